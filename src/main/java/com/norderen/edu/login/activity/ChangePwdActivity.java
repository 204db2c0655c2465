/*
 * Screen that sets a new password from a verification code, either as a change or, when started
 * with forgotMode 1, as a forgotten-password reset that also needs the phone. The code button
 * checks the phone and asks ChangePwdPresenter for a code. On reply, verificationCodeResponse
 * locks the button into a 60-second countdown run by a self-reposting runnable on the activity
 * handler. The enter button checks the fields, shows a loading dialog and calls the presenter.
 * chengeSuccess or chengeError then swaps that dialog for a 1.5-second tip, and success also
 * closes the screen.
 */
package com.norderen.edu.login.activity;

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
import com.norderen.edu.App;
import com.norderen.edu.R;
import com.norderen.edu.common.view.TitleBar;
import com.norderen.edu.login.iview.ChangePwdIView;
import com.norderen.edu.login.presenter.ChangePwdPresenter;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class ChangePwdActivity extends BaseKitActivity<ChangePwdPresenter> implements ChangePwdIView {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_86)
    TextView tv86;
    @BindView(R.id.tv_ic)
    ImageView tvIc;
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
    @BindView(R.id.bt_enter)
    Button btEnter;
    private QMUITipDialog registeronDialog;
    /**
     * A value of 1 selects the forgot-password flow: a new title, a required phone and a
     * forgotpassword request. Any other value, including the default 0 when the extra is missing,
     * selects changePwd. LoginAct passes 1 from its forgot-password button.
     */
    private int forgotMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.translucent(this);
        setContentView(R.layout.activity_change_pwd);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        forgotMode = getIntent().getIntExtra("forgotMode", 0);
        if (forgotMode==1){
            titleBar.setText("忘记密码");
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected ChangePwdPresenter getPresenter() {
        return new ChangePwdPresenter(this, this);
    }


    @Override
    public void verificationCodeResponse() {
        // The runnable is created once and reused, so removeCallbacks(runnable) inside the
        // countdown refers to the instance that was actually posted.
        if (runnable == null) {
            runnable = codeCountRnnable();
        }
        // The first label comes from App's code count, and each later tick shows this activity's
        // own codeCount field.
        btGetCode.setText(String.valueOf(App.getApp().getCodeCount()));
        btGetCode.setEnabled(false);
        // This App-wide flag stays true until the countdown reaches zero and clears it.
        App.getApp().setCodeVerifyMode(true);
        getHandler().postDelayed(runnable, 1000);

    }

    @Override
    public void chengeError(final String message) {
        // Closes the loading dialog opened in changePwdAndForgotpassword before the failure tip
        // replaces it; a failed code request comes before any dialog is shown.
        if (registeronDialog != null) {
            registeronDialog.dismiss();
        }
        // The fail tip is built in a posted runnable and replaces registeronDialog. The delayed
        // dismiss therefore closes the tip, not the loading dialog.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                registeronDialog = new QMUITipDialog.Builder(ChangePwdActivity.this)
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                        .setTipWord(message)
                        .create();
                registeronDialog.show();
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        registeronDialog.dismiss();

                    }
                }, 1500);
            }
        });
    }

    @Override
    public void chengeSuccess() {
        // No null check here: this assumes the loading dialog from changePwdAndForgotpassword
        // exists, so success must only follow that request.
        registeronDialog.dismiss();
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                registeronDialog = new QMUITipDialog.Builder(ChangePwdActivity.this)
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                        .setTipWord("操作成功")
                        .create();
                registeronDialog.show();
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        registeronDialog.dismiss();
                        // The screen closes only after the success tip has shown for 1.5 seconds.
                        finish();

                    }
                }, 1500);
            }
        });
    }


    /**
     * Seconds left on the code button. It is reset to 60 at zero, so the next request starts a
     * full countdown.
     */
    int codeCount = 60;
    private Runnable runnable;

    @NonNull
    private Runnable codeCountRnnable() {
        return new Runnable() {
            @Override
            public void run() {
                // Trace: starting at 60, the first tick shows 59 and reposts. The tick that
                // reaches 0 takes the else branch, so the button comes back after 60 one-second
                // ticks.
                codeCount--;
                btGetCode.setText(String.valueOf(codeCount));
                if (codeCount > 0) {
                    getHandler().postDelayed(this, 1000);
                } else {
                    // Drops any pending copy of the runnable before the button is unlocked and the
                    // verify-mode flag is cleared.
                    getHandler().removeCallbacks(runnable);
                    App.getApp().setCodeVerifyMode(false);
                    codeCount = 60;
                    btGetCode.setText("获取验证码");
                    btGetCode.setEnabled(true);
                }

            }
        };
    }

    @Nullable
    private String getPhoneNum() {
        String phone = etPhone.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            Toastshow("请输入手机号码");
            return null;
        } else if (!RegexUtils.isMobileExact(phone)) {
            Toastshow("请输入完整的手机号码");
            return null;
        }
        return phone;
    }

    private void changePwdAndForgotpassword() {
        String phone = getPhoneNum();
        // In change mode the phone is still read, so getPhoneNum may show its toast, but the
        // request goes on without the phone.
        String code = edCode.getText().toString();
        String pwd = edPwd.getText().toString();
        if (forgotMode == 1 && phone == null) {
            // getPhoneNum has shown its toast; the forgot-password request needs the phone.
            return;
        }
        if (StringUtils.isEmpty(code)) {
            Toastshow("请输入验证码");
        } else if (StringUtils.isEmpty(pwd)) {
            Toastshow("请输入密码");
        } else {
            // This loading dialog stays open until chengeSuccess or chengeError dismisses it.
            registeronDialog = new QMUITipDialog.Builder(mActivity)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord("请稍后")
                    .create();
            registeronDialog.show();
            if (forgotMode==1){
                mPresenter.forgotpassword(phone,code,pwd);
            }else {
                mPresenter.changePwd(code, pwd);
            }
        }
    }

    private void getCationCode() {
        String phone = getPhoneNum();
        if (phone != null) {
            mPresenter.getVerificationCode(phone);
        }
    }

    @OnClick({R.id.bt_get_code, R.id.bt_enter})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_get_code:
                getCationCode();
                break;
            case R.id.bt_enter:
                changePwdAndForgotpassword();
                break;
        }
    }
}
