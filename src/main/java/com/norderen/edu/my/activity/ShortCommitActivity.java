/*
 * Edits one short text passed in by the caller: the intent's "text" fills the input box and
 * "title" fills the title bar. On save, non-empty input goes to the presenter as a nickname change
 * only when the title equals actionName[0], and a loading dialog opens. chengeSuccess and
 * chengeError close that dialog through the qmuiTipDialog field. Success also stores the new
 * nickname in the app's user info and closes the screen after 1500 ms, while an error leaves the
 * screen open for another try.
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
import com.norderen.edu.App;
import com.norderen.edu.R;
import com.norderen.edu.common.view.TitleBar;
import com.norderen.edu.my.iview.ShortCommitIView;
import com.norderen.edu.my.presenter.ShortCommitPresenter;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

//昵称等短文本编辑界面
public class ShortCommitActivity extends BaseKitActivity<ShortCommitPresenter> implements ShortCommitIView {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_save)
    TextView tvSave;

    private String text, title;
    /**
     * The title doubles as the action key: a title equal to element 0 selects the nickname path in
     * onViewClicked and chengeSuccess.
     */
    public static String[] actionName = {"昵称"};
    private QMUITipDialog qmuiTipDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //沉浸式状态栏
        QMUIStatusBarHelper.translucent(this);
        setContentView(R.layout.activity_short_commit);
        // Binding must follow setContentView so the views exist, and initIntent must follow
        // binding because it writes into etContent and titleBar.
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
    protected ShortCommitPresenter getPresenter() {

        return new ShortCommitPresenter(this, this);
    }


    @OnClick(R.id.tv_save)
    public void onViewClicked() {
        String text = etContent.getText().toString();
        // StringUtils.isEmpty is true only for null or zero length, so input made only of spaces
        // still goes on to be saved.
        if (StringUtils.isEmpty(text)){
            Toastshow("请输入内容");
        }else {
            //昵称
           if (title.equals(actionName[0])){
               mPresenter.cheangeNickName(text);
           }
            // Kept in the field so the later result callback can dismiss it.
            qmuiTipDialog = new QMUITipDialog.Builder(this)
                    .setTipWord("请稍后")
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .create();
            qmuiTipDialog.show();

        }
    }

    @Override
    public void chengeSuccess() {
        qmuiTipDialog.dismiss();
        if (title.equals(actionName[0])){
            App.getApp().getUserInfo().setNickName(etContent.getText().toString());
        }


        // This local shadows the field, so the delayed runnable dismisses the success dialog, not
        // the loading one closed above.
        final QMUITipDialog qmuiTipDialog = new QMUITipDialog.Builder(this)
                .setTipWord("保存成功")
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .create();
        qmuiTipDialog.show();
       getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                qmuiTipDialog.dismiss();
                finish();
            }
        },1500);

    }

    @Override
    public void chengeError(String message) {
        qmuiTipDialog.dismiss();
        final QMUITipDialog   qmuiTipDialog = new QMUITipDialog.Builder(this)
                .setTipWord(message)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                .create();
        qmuiTipDialog.show();
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only the tip closes; the screen stays so the text can be changed and saved
                // again.
                qmuiTipDialog.dismiss();

            }
        },1500);

    }
}
