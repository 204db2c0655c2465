/*
 * Feedback form: when OK is tapped it checks name, phone and question text in that order and
 * toasts the first problem found. If all pass, it sends the three values to the presenter, and
 * applyhelpSuccess thanks the user and closes the screen.
 */
package com.norderen.edu.my.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import baselib.base.BaseKitActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.StringUtils;
import com.norderen.edu.R;
import com.norderen.edu.common.view.TitleBar;
import com.norderen.edu.my.iview.HelpIView;
import com.norderen.edu.my.presenter.HelpPresenter;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

public class HelpActivity extends BaseKitActivity<HelpPresenter> implements HelpIView {


    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_cotent)
    EditText etCotent;
    @BindView(R.id.bt_ok)
    Button btOk;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.translucent(this);
        setContentView(R.layout.activity_help);
        ButterKnife.bind(this);
    }

    @Override
    protected HelpPresenter getPresenter() {
        return new HelpPresenter(this, this);
    }

    @OnClick(R.id.bt_ok)
    public void onViewClicked() {
        String name = etName.getText().toString();
        String phone = etPhone.getText().toString();
        String cotent = etCotent.getText().toString();


        if (StringUtils.isEmpty(name)){
            Toastshow("请输入姓名");
        }else if (StringUtils.isEmpty(phone)){
            Toastshow("请输入手机号码");
        }else if (!RegexUtils.isMobileSimple(phone)){
            Toastshow("请输入完整的手机号码");
        }else if (StringUtils.isEmpty(cotent)){
            Toastshow("请输入您的问题");
        }else {
            // No loading indicator is shown here. Only applyhelpSuccess reacts to the result, and
            // the form stays as filled until it is called.
            mPresenter.applyhelp(name,phone,cotent);
        }


    }

    @Override
    public void applyhelpSuccess() {

        Toastshow("提交成功,感谢您的反馈!");
        finish();
    }
}
