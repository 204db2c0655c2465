/*
 * Profile menu that shows the user's id and nickname and opens an editor or sub-screen for each
 * row. The user info is read again from App in every onResume, so a change made in an editor shows
 * when the user returns here. Name edits go to ShortCommitActivity with the current nickname.
 * Introduction and address go to LongCommitActivity with the actionName entry that picks which
 * field it saves. Medal and safety rows open their screens with no extras.
 */
package com.norderen.edu.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import baselib.base.BaseKitActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norderen.edu.App;
import com.norderen.edu.R;
import com.norderen.edu.common.view.MyItemViewComm;
import com.norderen.edu.common.view.TitleBar;
import com.norderen.edu.login.bean.LoginRsp;
import com.norderen.edu.my.iview.MyIView;
import com.norderen.edu.my.presenter.MyPresenter;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

public class MyInfoActity extends BaseKitActivity<MyPresenter> implements MyIView {


    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_id)
    MyItemViewComm tvId;
    @BindView(R.id.tv_name)
    MyItemViewComm tvName;
    @BindView(R.id.tv_user_nfo)
    MyItemViewComm tvUserNfo;
    @BindView(R.id.tv_medal)
    MyItemViewComm tvMedal;
    @BindView(R.id.tv_addr)
    MyItemViewComm tvAddr;
    @BindView(R.id.tv_safety)
    MyItemViewComm tvSafety;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.translucent(this);
        setContentView(R.layout.activity_my_info);
        ButterKnife.bind(this);
    }

    private LoginRsp.DataEntity userInfo;

    @Override
    protected void onResume() {
        // Read in onResume rather than onCreate so values saved by the child editors appear on
        // return.
        userInfo = App.getApp().getUserInfo();
        tvId.setContentText(String.valueOf(userInfo.getId()));
        tvName.setContentText(userInfo.getNickName());
        super.onResume();
    }

    @Override
    protected MyPresenter getPresenter() {
        return new MyPresenter(this, this);
    }

    @OnClick({R.id.tv_name, R.id.tv_user_nfo, R.id.tv_medal, R.id.tv_addr, R.id.tv_safety})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_name:
                // Passes the nickname to prefill the editor and ShortCommitActivity's first
                // actionName entry as its title.
                intent = getMyIntent(ShortCommitActivity.class);
                intent.putExtra("text", App.getApp().getUserInfo().getNickName());
                intent.putExtra("title", ShortCommitActivity.actionName[0]);
                startActivity(intent);
                break;
            case R.id.tv_user_nfo:
                intent = getMyIntent(LongCommitActivity.class);
                // The title must be LongCommitActivity.actionName[0] exactly, because
                // LongCommitActivity compares it to pick the introduction call.
                intent.putExtra("title", LongCommitActivity.actionName[0]);
                startActivity(intent);
                break;
            case R.id.tv_medal:
                intent = getMyIntent(MedalActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_addr:
                intent = getMyIntent(LongCommitActivity.class);
                // actionName[1] makes LongCommitActivity save through cheangeAddress.
                intent.putExtra("title", LongCommitActivity.actionName[1]);
                startActivity(intent);
                break;
            case R.id.tv_safety:
                intent = getMyIntent(AsafetyActivity.class);
                startActivity(intent);
                break;
        }
    }
}
