/*
 * Lists the user's medal types. onCreate requests the medals from the presenter and sets up a list
 * whose adapter is backed by userHasList. loadUserMedal appends the returned medal types to that
 * list and refreshes the adapter; an empty view shows while the list has no rows.
 */
package com.norderen.edu.my.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import baselib.base.BaseKitActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.wwah.ui.view.RecycleViewDivider;

import com.norderen.edu.R;
import com.norderen.edu.common.view.TitleBar;
import com.norderen.edu.my.adpter.MedalAdpter;
import com.norderen.edu.my.bean.MedalBean;
import com.norderen.edu.my.iview.MedalIView;
import com.norderen.edu.my.presenter.MedalPresenter;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.util.ArrayList;
import java.util.List;

public class MedalActivity extends BaseKitActivity<MedalPresenter> implements MedalIView {


    @BindView(R.id.title_bar)
    TitleBar titleBar;

    private MedalAdpter mMedalAdpter;
    @BindView(R.id.rv_medal)
    RecyclerView rvMedal;
    /**
     * Shared with mMedalAdpter. It is only ever appended to, once per loadUserMedal call.
     */
    private List<MedalBean.DataEntity.MedalTypeListEntity> userHasList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.translucent(this);
        setContentView(R.layout.activity_medal);
        ButterKnife.bind(this);
        initPresenter();
        initAdpter();
    }

    private void initPresenter() {
        mPresenter.getUserMedal();
    }

    private void initAdpter() {
        rvMedal.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.HORIZONTAL, 20, Color.parseColor("#f1f1f1")));
        rvMedal.setLayoutManager(new LinearLayoutManager(mActivity));
        mMedalAdpter = new MedalAdpter(userHasList);
        rvMedal.setAdapter(mMedalAdpter);
        mMedalAdpter.setEmptyView(R.layout.null_data, rvMedal);
    }


    @Override
    protected MedalPresenter getPresenter() {
        return new MedalPresenter(this, this);
    }

    @Override
    public void loadUserMedal(MedalBean.DataEntity data) {

        List<MedalBean.DataEntity.MedalTypeListEntity> medalTypeList = data.getMedalTypeList();
        // A null medal type list leaves the list unchanged, so the empty view stays.
        if (medalTypeList != null) {
            userHasList.addAll(medalTypeList);
            mMedalAdpter.notifyDataSetChanged();
        }
    }
}
