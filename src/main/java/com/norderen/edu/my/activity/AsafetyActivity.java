/*
 * Account-security screen that opens the password-change screen or starts a WeChat or QQ OAuth
 * authorization through the Umeng share SDK to bind that account. Both bind rows share
 * umAuthListener. When authorization completes, it reads the openid from the returned map, passes
 * it to the matching presenter call and closes the screen. onActivityResult forwards every result
 * to UMShareAPI, which is how the SDK gets the answer from the third-party login screen and
 * reaches the listener.
 */
package com.norderen.edu.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import baselib.base.BaseKitActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.StringUtils;
import com.norderen.edu.R;
import com.norderen.edu.common.view.MyItemViewComm;
import com.norderen.edu.common.view.TitleBar;
import com.norderen.edu.login.activity.ChangePwdActivity;
import com.norderen.edu.my.iview.AsafetyIView;
import com.norderen.edu.my.presenter.AsafetyPresenter;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;

import java.util.Map;

public class AsafetyActivity extends BaseKitActivity<AsafetyPresenter> implements AsafetyIView {


    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.change_pwd)
    MyItemViewComm changePwd;
    @BindView(R.id.bind_wx)
    MyItemViewComm bindWx;
    @BindView(R.id.bind_qq)
    MyItemViewComm bindQq;
    /**
     * Obtained in onCreate, and the bind click handlers use it, so they depend on onCreate having
     * run.
     */
    UMShareAPI mShareAPI;
    /**
     * Holds the last openid received from either platform; each completed authorization overwrites
     * it.
     */
    private String openid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.translucent(this);
        setContentView(R.layout.activity_asafety);
        ButterKnife.bind(this);
        mShareAPI = UMShareAPI.get(this);
    }

    @Override
    protected AsafetyPresenter getPresenter() {
        return new AsafetyPresenter(this, this);
    }

    @OnClick({R.id.change_pwd, R.id.bind_wx, R.id.bind_qq})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.change_pwd:
                Intent myIntent = getMyIntent(ChangePwdActivity.class);
                startActivity(myIntent);
                break;
            case R.id.bind_wx:
                SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
                // Starts WeChat authorization. The outcome comes back later to umAuthListener, not
                // as a return value.
                mShareAPI.doOauthVerify(this, platform, umAuthListener);
                break;
            case R.id.bind_qq:
                SHARE_MEDIA platform_QQ = SHARE_MEDIA.QQ;
                mShareAPI.doOauthVerify(this, platform_QQ, umAuthListener);
                break;
            default:
                break;
        }
    }


    private UMAuthListener umAuthListener = new UMAuthListener() {
        private String uid;

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Both branches read the same "openid" key. A missing or empty value shows a failure
            // toast and keeps the screen open. Otherwise the presenter is told and the activity
            // finishes right after the call, without waiting for a result. Any other platform
            // reaches neither branch, and only the key set is logged.
            if (platform == SHARE_MEDIA.WEIXIN) {
                openid = data.get("openid");
                if (!StringUtils.isEmpty(openid)) {
                    mPresenter.wxOpenChange(openid);
                    AsafetyActivity.this.finish();
                } else {
                    Toastshow("微信授权失败");
                }
            } else if (platform == SHARE_MEDIA.QQ) {
                openid = data.get("openid");
                if (!StringUtils.isEmpty(openid)) {
                    mPresenter.qqOpenChange(openid);
                    AsafetyActivity.this.finish();
                } else {
                    Toastshow("QQ授权失败");
                }
            }

            // Log only the keys; the values carry OAuth tokens
            Log.d("user info", "user info:" + data.keySet());
        }


        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Failure and cancel only show a toast; nothing goes to the presenter and the screen
            // stays open.
            Toast.makeText(getApplicationContext(), "Authorize fail", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "Authorize cancel", Toast.LENGTH_SHORT).show();
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Fetches the instance through UMShareAPI.get rather than mShareAPI and passes all three
        // values through unchanged.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
