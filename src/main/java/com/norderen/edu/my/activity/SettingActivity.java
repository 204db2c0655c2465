/*
 * Settings screen with links to notifications and help, and a logout button that goes through the
 * presenter.
 */
package com.norderen.edu.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import baselib.base.BaseKitActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norderen.edu.App;
import com.norderen.edu.R;
import com.norderen.edu.common.view.MyItemViewComm;
import com.norderen.edu.common.view.TitleBar;
import com.norderen.edu.home.activity.NotificationActivity;
import com.norderen.edu.my.iview.SettingIView;
import com.norderen.edu.my.presenter.SettingPresenter;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

public class SettingActivity extends BaseKitActivity<SettingPresenter> implements SettingIView {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_notification)
    MyItemViewComm tvNotification;
    @BindView(R.id.tv_help)
    MyItemViewComm tvHelp;
    @BindView(R.id.bt_q_login)
    Button btQLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.translucent(this);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
    }

    @Override
    protected SettingPresenter getPresenter() {
        return new SettingPresenter(this,this);
    }

    @OnClick({R.id.tv_notification, R.id.tv_help,R.id.bt_q_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_notification:
                // Notifications open through a plain explicit Intent, while help uses the base
                // class's getMyIntent helper.
                Intent intent = new Intent(this, NotificationActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_help:
                Intent helpIntent = getMyIntent(HelpActivity.class);
                startActivity(helpIntent);
                break;

            case R.id.bt_q_login:
                // The app's user info is cleared and the screen finished right after the request
                // is sent. Local logout therefore does not wait on or depend on the server reply.
                mPresenter.loginOut();
                App.getApp().setUserInfo(null);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void loginOutSuccess() {
        // Only shows a toast when the logout reply arrives; by then this screen may already be
        // finishing.
        Toastshow("已退出");
    }
}
