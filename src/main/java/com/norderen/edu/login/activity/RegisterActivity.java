/*
 * Registers an account from a phone number, an SMS code and a password typed twice, and can also
 * bind a third-party id passed in through the Intent. initData reads openId, the iswx flag and a
 * Gson-encoded profile from the extras. registerUser then uses these values to choose between
 * RegisterPresenter's register, registerWxBind and registerQQBind. The presenter replies through
 * verificationCodeResponse, registeron or registerError. One Runnable reposted each second counts
 * the code button down, and a single tip-dialog field is reused for the loading, success and
 * failure tips.
 */
package com.norderen.edu.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import baselib.base.BaseKitActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.norderen.edu.App;
import com.norderen.edu.R;
import com.norderen.edu.common.bean.BaseBean;
import com.norderen.edu.common.view.TitleBar;
import com.norderen.edu.login.bean.LoginRsp;
import com.norderen.edu.login.iview.RegisterIView;
import com.norderen.edu.login.presenter.RegisterPresenter;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class RegisterActivity extends BaseKitActivity<RegisterPresenter> implements RegisterIView {

    @BindView(R.id.tv_ic)
    ImageView tvIc;
    @BindView(R.id.tv_86)
    TextView tv86;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.bt_get_code)
    QMUIRoundButton btGetCode;
    @BindView(R.id.ed_code)
    EditText edCode;
    @BindView(R.id.tv_pwd)
    ImageView tvPwd;
    @BindView(R.id.ed_pwd)
    EditText edPwd;
    @BindView(R.id.ed_confirm_pwd)
    EditText edConfirmPwd;
    @BindView(R.id.bt_register)
    Button btRegister;
    @BindView(R.id.title_bar)
    TitleBar titleBar;


    /**
     * Seconds left on the code button: 60 at rest, one less per tick, and back to 60 at zero.
     */
    int codeCount = 60;
    private Runnable runnable;
    private QMUITipDialog registeronDialog;
    /**
     * Null or empty when the screen is opened without a third-party id, which selects plain
     * registration.
     */
    private String openId;
    /**
     * Defaults to false, so an openId that arrives without the iswx extra goes to registerQQBind.
     */
    private boolean isWx;
    /**
     * Profile whose nickname, photo and sex are sent with either bind call.
     */
    private LoginRsp.DataEntity bindwxModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.translucent(this);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        openId = intent.getStringExtra("openId");
        isWx = intent.getBooleanExtra("iswx", false);
        String bindwxModelString = intent.getStringExtra("bindwxModel");
        // Gson returns null for a null string, so this field is null when the bindwxModel extra is
        // absent. Both bind branches dereference it, so a caller that passes openId must also pass
        // this extra.
        bindwxModel = new Gson().fromJson(bindwxModelString,LoginRsp.DataEntity.class);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending tick so it cannot update the button after destroy; a null runnable
        // means no code was ever requested.
        if (runnable != null) {
            getHandler().removeCallbacks(runnable);
        }
        super.onDestroy();
    }

    @Override
    protected RegisterPresenter getPresenter() {
        return new RegisterPresenter(this, this);
    }


    @OnClick({R.id.bt_get_code, R.id.bt_register})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_get_code:
                getCationCode();
                break;
            case R.id.bt_register:
                registerUser();
                break;
        }
    }

    /**
     * All four fields are read first, and the checks then run in order: valid phone, non-empty
     * code, non-empty password, then matching confirmation. The first failure shows its toast and
     * stops. Only an empty password is rejected, so a one-character password that matches its
     * confirmation is sent.
     */
    private void registerUser() {
        String phone = getPhoneNum();
        String code = edCode.getText().toString();
        String pwd = edPwd.getText().toString();
        String ConfirmPwd = edConfirmPwd.getText().toString();
        if (phone != null) {
            if (StringUtils.isEmpty(code)) {
                Toastshow("请输入验证码");
            } else {
                if (StringUtils.isEmpty(pwd)) {
                    Toastshow("请输入密码");
                }else {
                    if (!pwd.equals(ConfirmPwd)){
                        Toastshow("请确认两次密码是否一致");
                    }else {
                        registeronDialog = new QMUITipDialog.Builder(mActivity)
                                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                                .setTipWord("请稍后")
                                .create();
                        registeronDialog.show();
                        // Example: openId "abc" with iswx true goes to registerWxBind, while an
                        // empty openId goes to register whatever isWx holds.
                        if (StringUtils.isEmpty(openId)){
                            mPresenter.register(phone,code,pwd);
                        }else if (isWx){
                            mPresenter.registerWxBind(phone,code,pwd,bindwxModel.getNickName(), bindwxModel.getPhoto(), bindwxModel.getSex(),openId);

                        }else {
                            mPresenter.registerQQBind(phone,code,pwd,bindwxModel.getNickName(), bindwxModel.getPhoto(), bindwxModel.getSex(),openId);

                        }
                    }
                }
            }
        }
    }

    @NonNull
    private Runnable codeCountRnnable() {
        return new Runnable() {
            @Override
            public void run() {
                // The first tick turns 60 into 59; the sixtieth reaches 0 and takes the reset
                // branch, which re-enables the button and clears App's code-verify mode.
                codeCount--;
                btGetCode.setText(String.valueOf(codeCount));
                if (codeCount > 0) {
                    getHandler().postDelayed(this, 1000);
                } else {
                    getHandler().removeCallbacks(runnable);
                    App.getApp().setCodeVerifyMode(false);
                    codeCount = 60;
                    btGetCode.setText("获取验证码");
                    btGetCode.setEnabled(true);
                }
            }
        };
    }

    private void getCationCode() {
        String phone = getPhoneNum();
        if (phone != null) {
            mPresenter.getVerificationCode(phone);

        }
    }

    @Nullable
    private String getPhoneNum() {
        String phone = etPhone.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            Toastshow("请输入手机号码");
            phone = null;

        } else {
            if (!RegexUtils.isMobileExact(phone)) {
                Toastshow("请输入完整的手机号码");
                phone = null;

            }


        }
        return phone;
    }

    @Override
    public void verificationCodeResponse() {
        // Built once and reused, so repeated requests share one countdown object.
        if (runnable == null) {
            runnable = codeCountRnnable();
        }
        // The label starts from App's stored count, while later ticks show this activity's
        // codeCount.
        btGetCode.setText(String.valueOf(App.getApp().getCodeCount()));
        btGetCode.setEnabled(false);
        App.getApp().setCodeVerifyMode(true);
        getHandler().postDelayed(runnable, 1000);
    }

    @Override
    public void registeron(BaseBean register) {
        registeronDialog.dismiss();
        // A status of 1 counts as success; any other value is shown as a failure with the server's
        // message through registerError.
        if (register.getStatus()==1) {
            registeronDialog = new QMUITipDialog.Builder(mActivity)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                    .setTipWord("注册成功")
                    .create();
            registeronDialog.show();
            // After 1500 ms the success tip closes and the screen finishes.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    registeronDialog.dismiss();
                    finish();

                }
            }, 1500);
        }else {
            registerError(register.getMessage());
        }
    }

    @Override
    public void registerError(String message) {
        // A failed code request comes before any loading dialog is shown.
        if (registeronDialog != null) {
            registeronDialog.dismiss();
        }
        registeronDialog = new QMUITipDialog.Builder(mActivity)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                .setTipWord(message)
                .create();
        registeronDialog.show();
        // The failure tip closes after 1500 ms, and the form stays open for another try.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                registeronDialog.dismiss();

            }
        }, 1500);
    }
}
