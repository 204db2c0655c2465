/*
 * Edits one long text field of the user's profile, either the introduction or the address, chosen
 * by the "title" extra matching an entry of actionName. The "text" extra prefills the editor.
 * Saving rejects empty input, sends the text to the matching presenter method and shows a loading
 * dialog. chengeSuccess and chengeError replace that dialog with a result dialog that closes after
 * 1500 ms, and on success the screen also finishes.
 */
package com.norderen.edu.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import baselib.base.BaseKitActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.StringUtils;
import com.norderen.edu.R;
import com.norderen.edu.common.view.TitleBar;
import com.norderen.edu.my.iview.LongCommitIView;
import com.norderen.edu.my.presenter.LongCommitPresenter;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public class LongCommitActivity extends BaseKitActivity<LongCommitPresenter> implements LongCommitIView {
    /**
     * Callers pass one of these as the "title" extra. Index 0 routes saving to
     * cheangeuserIntroduce and index 1 to cheangeAddress.
     */
    public static final String[] actionName = new String[]{"个人简介", "联系地址"};
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_save)
    TextView tvSave;
    private String text;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.translucent(this);
        setContentView(R.layout.activity_long_commit);
        ButterKnife.bind(this);
        initIntent();
    }

    private void initIntent() {
        Intent intent = getIntent();
        text = intent.getStringExtra("text");
        title = intent.getStringExtra("title");
        etContent.setText(text);
        titleBar.setText(title);

    }


    @Override
    protected LongCommitPresenter getPresenter() {
        return new LongCommitPresenter(this, this);
    }

    /**
     * Holds the loading dialog. Both presenter callbacks dismiss it, so they rely on onViewClicked
     * having created it first.
     */
    private QMUITipDialog qmuiTipDialog;

    @OnClick(R.id.tv_save)
    public void onViewClicked() {
        String text = etContent.getText().toString();
        if (StringUtils.isEmpty(text)) {
            Toastshow("请输入内容");
            return;
        }
        // The title is compared by string value against the shared actionName entries.
        if (title.equals(actionName[0])) {
            mPresenter.cheangeuserIntroduce(text);
        }
        if (title.equals(actionName[1])) {
            mPresenter.cheangeAddress(text);
        }
        qmuiTipDialog = new QMUITipDialog.Builder(this)
                .setTipWord("请稍后")
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create();
        qmuiTipDialog.show();


    }

    @Override
    public void chengeSuccess() {
        qmuiTipDialog.dismiss();
        // This local shadows the field, so the delayed runnable dismisses the success dialog
        // rather than the loading one.
        final QMUITipDialog qmuiTipDialog = new QMUITipDialog.Builder(this)
                .setTipWord("保存成功")
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .create();
        qmuiTipDialog.show();
        // After 1500 ms the success dialog closes and the editor finishes, returning to the
        // previous screen.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                qmuiTipDialog.dismiss();
                finish();
            }
        }, 1500);

    }

    @Override
    public void chengeError(String message) {
        qmuiTipDialog.dismiss();
        final QMUITipDialog qmuiTipDialog = new QMUITipDialog.Builder(this)
                .setTipWord(message)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                .create();
        qmuiTipDialog.show();
        // Unlike success, failure only closes the message, so the user stays in the editor with
        // their text.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                qmuiTipDialog.dismiss();
            }
        }, 1500);
    }
}
