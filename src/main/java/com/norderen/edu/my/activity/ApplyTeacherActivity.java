/*
 * Collects a teacher application (name, phone, company and teaching content), checks each field
 * when save is tapped, and hands the values to the presenter to submit. The tap shows a loading
 * dialog held in mDialog. The presenter's answer arrives through chengeSuccess or chengeError, and
 * both dismiss that dialog, so they rely on a submit having run first. Success closes the screen
 * after a short tip, while failure shows the message and keeps the form open for another try.
 */
package com.norderen.edu.my.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import baselib.base.BaseKitActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.StringUtils;
import com.norderen.edu.R;
import com.norderen.edu.common.view.TitleBar;
import com.norderen.edu.my.iview.ApplyTeacherIView;
import com.norderen.edu.my.presenter.ApplyTeacherPresenter;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public class ApplyTeacherActivity extends BaseKitActivity<ApplyTeacherPresenter> implements ApplyTeacherIView {


    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_company)
    EditText etCompany;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.ll_edit)
    LinearLayout llEdit;
    /**
     * Created anew on each submit and read by both result callbacks to dismiss it.
     */
    private QMUITipDialog mDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.translucent(this);
        setContentView(R.layout.activity_apply_teacher);
        ButterKnife.bind(this);
    }

    @Override
    protected ApplyTeacherPresenter getPresenter() {
        return new ApplyTeacherPresenter(this,this);
    }


    @OnClick(R.id.tv_save)
    public void onViewClicked() {
        String name = etName.getText().toString();
        String phone = getPhoneNum();
        String company = etCompany.getText().toString();
        String content = etContent.getText().toString();

        // The phone is checked first. A null result means getPhoneNum has already shown its own
        // toast, so no other check runs and at most one prompt appears per tap. For example, an
        // empty phone and an empty name show only the phone prompt.
        if (phone != null) {
            if (StringUtils.isEmpty(name)) {
                Toastshow("请填写名称");
            } else if (StringUtils.isEmpty(company)) {
                Toastshow("请填写公司");
            } else if (StringUtils.isEmpty(content)) {
                Toastshow("请填写授课内容");
            } else {
                mDialog = new QMUITipDialog.Builder(mActivity).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord("请稍后").create();
                mDialog.show();
                mPresenter.CommitOfficalTeachApply(name,phone,company,content);
            }
        }
    }

    //    验证手机号码
    @Nullable
    private String getPhoneNum() {
        String phone = etPhone.getText().toString();

        // Either failure returns null after its toast: empty text, or text that fails
        // RegexUtils.isMobileExact, such as "12345". Otherwise the raw text is returned unchanged.
        if (StringUtils.isEmpty(phone)) {
            Toastshow("请输入手机号码");
            phone = null;
        } else if (!RegexUtils.isMobileExact(phone)) {
            Toastshow("请输入完整的手机号码");
            phone = null;
        }
        return phone;
    }

    @Override
    public void chengeSuccess() {
        mDialog.dismiss();
        final QMUITipDialog qmuiTipDialog = new QMUITipDialog.Builder(this).setTipWord("提交成功").setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS).create();
        qmuiTipDialog.show();
        // After 1500 ms the tip is dismissed and the activity finishes, so the user sees the
        // success state before leaving.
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
        mDialog.dismiss();
        final QMUITipDialog qmuiTipDialog = new QMUITipDialog.Builder(this).setTipWord(message).setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL).create();
        qmuiTipDialog.show();
        // Unlike success, only the tip is removed here, and the activity stays open with the
        // values already entered.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                qmuiTipDialog.dismiss();
            }
        }, 1500);
    }
}
