/*
 * Runs a phone-number and SMS-code login screen. Button clicks are checked here and handed to
 * QuickLoginPresenter, which answers through verificationCodeResponse, loginSucces or loginError.
 * After a code is sent, a Runnable is reposted on the base activity's handler once a second to
 * count the code button down, and App's code-verify mode stays true until the count reaches zero.
 * The loading, success and failure tips all share the loginDialog field, so each callback
 * dismisses whatever tip is showing before it builds the next one.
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
import com.norderen.edu.login.bean.LoginRsp;
import com.norderen.edu.login.iview.QuickLoginIView;
import com.norderen.edu.login.presenter.QuickLoginPresenter;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class QuickLoginActivity extends BaseKitActivity<QuickLoginPresenter> implements QuickLoginIView {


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
    @BindView(R.id.bt_login)
    Button btLogin;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    /**
     * Seconds left on the code button: it starts at 60, drops by one per tick and goes back to 60
     * when it reaches zero.
     */
    int codeCount = 60;
    /**
     * Countdown task, built on the first successful code request and reused for later ones.
     */
    private Runnable runnable;
    private QMUITipDialog loginDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.translucent(this);
        setContentView(R.layout.activity_quick_login);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // runnable stays null until a code has been requested, so there may be nothing to cancel;
        // removing a pending tick stops it from touching views after destroy.
        if (runnable != null) {
            getHandler().removeCallbacks(runnable);
        }
        super.onDestroy();
    }

    @Override
    protected QuickLoginPresenter getPresenter() {
        return new QuickLoginPresenter(this, this);

    }


    @OnClick({R.id.bt_get_code, R.id.bt_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_get_code:
                getCationCode();
                break;
            case R.id.bt_login:
                login();
                break;
        }
    }

    /**
     * Checks the phone number first and then that the code is non-empty; either failure shows a
     * toast and sends nothing. The loading dialog appears only when both checks pass, and it stays
     * up until loginSucces or loginError replaces it.
     */
    private void login() {
        String phone = getPhoneNum();
        if (phone != null) {
            String code = edCode.getText().toString();
            if (StringUtils.isEmpty(code)) {
                Toastshow("请输入验证码");
            } else {
                loginDialog = new QMUITipDialog.Builder(mActivity)
                        .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                        .setTipWord("登录中")
                        .create();
                loginDialog.show();
                mPresenter.phoneLogin(phone, code);

            }
        }

    }

    private void getCationCode() {
        String phone = getPhoneNum();
        if (phone != null) {
            mPresenter.getVerificationCode(phone);

        }
    }

    @NonNull
    private Runnable codeCountRnnable() {
        return new Runnable() {
            @Override
            public void run() {
                // Example: the first tick turns 60 into 59 and the button shows 59; the sixtieth
                // tick, about a minute later, reaches 0 and takes the else branch.
                codeCount--;
                btGetCode.setText(String.valueOf(codeCount));
                if (codeCount > 0) {
                    getHandler().postDelayed(this, 1000);
                } else {
                    // The else branch does not repost, so the reset restores the label, the field
                    // and App's flag, and the next request starts a fresh 60.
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
            phone = null;

        } else {
            if (!RegexUtils.isMobileSimple(phone)) {
                Toastshow("请输入完整的手机号码");
                phone = null;

            }


        }
        return phone;
    }

    @Override
    public void verificationCodeResponse() {
        if (runnable == null) {
            runnable = codeCountRnnable();
        }
        // The first label comes from App's stored count, while the ticks that follow show this
        // activity's own codeCount.
        btGetCode.setText(String.valueOf(App.getApp().getCodeCount()));
        btGetCode.setEnabled(false);
        App.getApp().setCodeVerifyMode(true);
        // The first decrement comes one second after the server answers.
        getHandler().postDelayed(runnable, 1000);


    }

    @Override
    public void loginSucces(LoginRsp.DataEntity data) {
        // User info is stored in App before the success tip is shown; that tip closes itself and
        // this screen after 1500 ms.
        App.getApp().setUserInfo(data);
        loginDialog.dismiss();

        loginDialog = new QMUITipDialog.Builder(mActivity)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .setTipWord("登录成功")
                .create();
        loginDialog.show();
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loginDialog.dismiss();
                finish();

            }
        }, 1500);
    }

    @Override
    public void loginError(String message) {
        // A failed code request comes before any loading dialog is shown.
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
        loginDialog = new QMUITipDialog.Builder(mActivity)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                .setTipWord(message)
                .create();
        loginDialog.show();
        // The failure tip closes itself after 1500 ms, and the activity stays open so the user can
        // try again.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loginDialog.dismiss();

            }
        }, 1500);
    }
}
