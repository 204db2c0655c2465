/*
 * Shows who has registered for one activity and pages through them in a list. onCreate reads the
 * activity id from the intent, wires the RecyclerView, adapter and refresh layout, and only then
 * asks the presenter for the first page, using the current time as the cursor. The presenter
 * reports back through activityBindUserListSuccess, which appends rows to mActions, the list the
 * adapter shares. Each load-more request passes the creation time of the last row so far as its
 * cursor.
 */
package com.norderen.edu.my.activity.explainClass;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import baselib.base.BaseKitActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.wwah.ui.view.RecycleViewDivider;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norderen.edu.App;
import com.norderen.edu.R;
import com.norderen.edu.common.util.TimeUtil;
import com.norderen.edu.common.view.TitleBar;
import com.norderen.edu.my.bean.ActionList;
import com.norderen.edu.my.iview.ActionRegistrationsIView;
import com.norderen.edu.my.presenter.ActionRegistrationsPresenter;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActionRegistrationsActivity extends BaseKitActivity<ActionRegistrationsPresenter> implements ActionRegistrationsIView {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    /**
     * Comes from the "activityId" intent extra, or -1 if the extra is missing, and is sent with
     * every page request.
     */
    private int activityId;
    /**
     * Holds every page loaded so far. The adapter renders this same list, so rows are appended
     * here and the adapter is then notified.
     */
    private List<ActionList.DataEntity> mActions = new ArrayList<>();
    private ActionListAdpter mActionAdpter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.translucent(this);
        setContentView(R.layout.activity_class_registrations);
        // Views must be bound before initAdpter touches rv and refresh.
        ButterKnife.bind(this);
        // initData must run before initPresenter, because the first request needs activityId.
        initData();
        initAdpter();
        initPresenter();
    }

    private void initPresenter() {
        // The current time in milliseconds is the cursor for the first page, so that page starts
        // from the newest entries.
        mPresenter.activityBindUserList(activityId, TimeUtils.getNowMills());
    }

    private void initData() {
        activityId = getIntent().getIntExtra("activityId",-1);
    }

    private void initAdpter() {
        rv.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, Color.parseColor("#f1f1f1")));
        rv.setLayoutManager(new LinearLayoutManager(this));
        mActionAdpter = new ActionListAdpter(mActions);
        rv.setAdapter(mActionAdpter);
        // When mActions is empty, for example after a first page with no rows, the adapter shows
        // the null_data layout instead.
        mActionAdpter.setEmptyView(R.layout.null_data, rv);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Page by the creation time of the last loaded entry; with none there is no
                // cursor, so the load-more spinner just stops.
                if (mActions.size() > 0) {
                    mPresenter.activityBindUserList(activityId, mActions.get(mActions.size() - 1).getCreateTime());
                } else {
                    refresh.finishLoadmore();
                }
            }
        });
    }


    @Override
    protected ActionRegistrationsPresenter getPresenter() {
        return new ActionRegistrationsPresenter(this, this);
    }

    @Override
    public void activityBindUserListSuccess(List<ActionList.DataEntity> data) {
        // An empty page only counts as "no more" once something is already loaded. An empty first
        // page falls through to addAll, which adds nothing and leaves the empty view showing.
        if (mActions.size() != 0 && data.size() == 0) {
            Toastshow("没有更多啦");
        } else {
            mActions.addAll(data);
            mActionAdpter.notifyDataSetChanged();
        }
        // Runs on both branches so the load-more spinner always stops after a response.
        refresh.finishLoadmore();

    }



    /**
     * Binds one registration per row of item_sign_up: avatar, nickname, registration time and
     * phone.
     */
    public class ActionListAdpter extends BaseQuickAdapter<ActionList.DataEntity, BaseViewHolder> {

        public ActionListAdpter(@Nullable List<ActionList.DataEntity> data) {
            super(R.layout.item_sign_up, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ActionList.DataEntity item) {
            ImageView iv_img = helper.getView(R.id.iv_img);
            // Loads the photo URL into the avatar using the app-wide Glide request options.
            Glide.with(mContext).load(item.getPhoto()).apply(App.getApp().getGlideoptions()).into(iv_img);
            helper.setText(R.id.tv_name, item.getNickName());

            // The row's createTime, in epoch milliseconds, is turned into a Date and formatted by
            // TimeUtil; the same field is the paging cursor.
            Date date = TimeUtils.millis2Date(item.getCreateTime());

            helper.setText(R.id.tv_data, "报名时间:" + TimeUtil.getTimeFormatText(date));
            helper.setText(R.id.tv_phone, "联系方式:" + item.getPhone());

        }
    }
}
