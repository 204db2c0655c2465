/*
 * Login screen with account-and-password login, links to registration, password recovery and quick
 * login, and WeChat or QQ authorisation through UMShareAPI. Password login shows a loading dialog
 * and calls LoginPresenter.login. The presenter answers with loginSucces, which stores the user in
 * App and closes the screen after a 1.5-second tip, or with loginError. Third-party login runs
 * through umAuthListener, which records the openid and platform and calls thirdLogin.
 * loginBindSucces then opens RegisterActivity with those values so the user can bind an account.
 * onActivityResult forwards results to UMShareAPI, which needs them to finish authorisation.
 */
package com.norderen.edu.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import baselib.base.BaseKitActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.norderen.edu.App;
import com.norderen.edu.R;
import com.norderen.edu.common.view.TitleBar;
import com.norderen.edu.login.bean.LoginRsp;
import com.norderen.edu.login.iview.LoginIView;
import com.norderen.edu.login.presenter.LoginPresenter;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;

import java.util.Map;

public class LoginAct extends BaseKitActivity<LoginPresenter> implements LoginIView {


    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_re)
    TextView tvRe;
    @BindView(R.id.ed_user_name)
    EditText edUserName;
    @BindView(R.id.ed_pwd)
    EditText edPwd;
    @BindView(R.id.bt_forget_pwd)
    TextView btForgetPwd;
    @BindView(R.id.bt_login)
    Button btLogin;
    @BindView(R.id.iv_wx)
    ImageView ivWx;
    @BindView(R.id.iv_qq)
    ImageView ivQq;
    private QMUITipDialog loginDialog;
    UMShareAPI mShareAPI;
    /**
     * The openid from the last successful third-party authorisation, read later by loginBindSucces
     * when it opens registration.
     */
    private String openid;
    @BindView(R.id.bt_quick_login)
    TextView btQuickLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.translucent(this);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        mShareAPI = UMShareAPI.get(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If App already holds a user, for example after a login finished on another screen, this
        // screen closes as soon as it returns to the front.
        if (App.getApp().getUserInfo() != null) {
            finish();
        }
    }

    @Override
    protected LoginPresenter getPresenter() {
        return new LoginPresenter(this, this);
    }

    @OnClick({R.id.tv_re, R.id.bt_login, R.id.bt_forget_pwd, R.id.bt_quick_login, R.id.iv_wx, R.id.iv_qq})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_re:
                intent = getMyIntent(RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.bt_login:
                login();
                break;
            case R.id.bt_forget_pwd:
                intent = getMyIntent(ChangePwdActivity.class);
                // The value 1 switches ChangePwdActivity into its forgot-password flow.
                intent.putExtra("forgotMode", 1);
                startActivity(intent);
                break;
            case R.id.bt_quick_login:
                intent = getMyIntent(QuickLoginActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_wx:
                SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
                mShareAPI.doOauthVerify(LoginAct.this, platform, umAuthListener);
                break;
            case R.id.iv_qq:
                SHARE_MEDIA platform_qq = SHARE_MEDIA.QQ;
                mShareAPI.doOauthVerify(LoginAct.this, platform_qq, umAuthListener);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMShareAPI receives the result of the authorisation screen here and uses it to finish
        // the doOauthVerify calls made in onViewClicked.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void loginSucces(LoginRsp.DataEntity data) {
        // The user is stored before the tip is shown, so the onResume check also sees the login.
        App.getApp().setUserInfo(data);
        // The field is null when login() has not run. Otherwise this closes the loading dialog
        // before the field is reused for the tip.
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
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
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
        loginDialog = new QMUITipDialog.Builder(mActivity)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                .setTipWord(message)
                .create();
        loginDialog.show();

        // The fail tip closes after 1.5 seconds and the screen stays open so the user can retry.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loginDialog.dismiss();
            }
        }, 1500);
    }

    /**
     * True for WeChat and false for QQ. It is set just before thirdLogin and passed to
     * RegisterActivity with the openid.
     */
    boolean iswx = true;

    @Override
    public void loginBindSucces(LoginRsp.DataEntity data) {
        Toastshow("请绑定账号");
        Intent intent = getMyIntent(RegisterActivity.class);
        intent.putExtra("openId", openid);
        intent.putExtra("iswx", iswx);
        // The bind reply is passed to registration as a JSON string, alongside the openid and
        // platform flag.
        intent.putExtra("bindwxModel", new Gson().toJson(data));
        startActivity(intent);
    }

    private void login() {
        String name = edUserName.getText().toString();
        String pwd = edPwd.getText().toString();
        if (StringUtils.isEmpty(name)) {
            Toastshow("请输入账号");
        } else if (StringUtils.isEmpty(pwd)) {
            Toastshow("请输入密码");
        } else {
            loginDialog = new QMUITipDialog.Builder(mActivity)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord("登录中")
                    .create();
            // The loading dialog stays open until loginSucces or loginError replaces it.
            loginDialog.show();
            mPresenter.login(name, pwd);
        }
    }


    private UMAuthListener umAuthListener = new UMAuthListener() {
        private String uid;

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // WeChat is sent to thirdLogin as type 1 and QQ as type 2. Either platform needs both
            // an openid and an access token; if one is missing, only a toast is shown and no
            // request is made. Other platforms match neither branch and are only logged.
            if (platform == SHARE_MEDIA.WEIXIN) {
                openid = data.get("openid");
                String accesstoken = data.get("access_token");
                if (StringUtils.isEmpty(openid) || StringUtils.isEmpty(accesstoken)) {
                    Toastshow("微信暂时无法登录");
                } else {
                    iswx = true;
                    mPresenter.thirdLogin(1, openid, accesstoken);
                }
            } else if (platform == SHARE_MEDIA.QQ) {
                openid = data.get("openid");
                String accesstoken = data.get("access_token");
                if (StringUtils.isEmpty(openid) || StringUtils.isEmpty(accesstoken)) {
                    Toastshow("QQ暂时无法登录");
                } else {
                    iswx = false;
                    mPresenter.thirdLogin(2, openid, accesstoken);

                }
            }
            // Only the field names are logged; the values hold the access token
            Log.d("user info", "user info:" + data.keySet());
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // A failed or cancelled authorisation only shows a toast and sends no login request.
            Toast.makeText(getApplicationContext(), "Authorize fail", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "Authorize cancel", Toast.LENGTH_SHORT).show();
        }
    };

}
