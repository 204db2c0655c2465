/*
 * Screen for editing course detail text. It fills the editor from the incoming extra and returns
 * the edited text to the caller on save.
 */
package com.norderen.edu.course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import baselib.base.BaseKitActivity;
import baselib.presenter.BasePresenter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norderen.edu.R;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

/**
 * 编辑课程详情。打开时带 extra "content"（已有的详情），保存后以 resultCode 33 返回，
 * intent 带 "content" 为编辑后的文字。
 */
public class AddClassDetails extends BaseKitActivity {

    @BindView(R.id.et_content)
    EditText etContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.translucent(this);
        setContentView(R.layout.activity_add_class_details);
        ButterKnife.bind(this);
        String content = getIntent().getStringExtra("content");
        if (content != null) {
            etContent.setText(content);
            // Puts the cursor after the existing text so typing continues at the end; for example,
            // a 12-character content leaves the caret at position 12.
            etContent.setSelection(content.length());
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        // No presenter is needed because the page makes no requests, so mPresenter stays null.
        return null;
    }

    @OnClick(R.id.tv_save)
    public void onViewClicked() {
        Intent intent = new Intent();
        intent.putExtra("content", etContent.getText().toString());
        // Returns code 33 whatever the text is, even when it is empty. Leaving with back sets no
        // result, so the caller gets the default cancelled result.
        setResult(33, intent);
        finish();
    }
}
