/*
 * Lists the activities returned by the presenter, loaded page by page with a creation-time cursor,
 * and offers actions for each row. onCreate sets up the list, then requests the first page with
 * the current time as the cursor. Each load-more sends the createTime of the last loaded item.
 * getActionListSuccess appends pages to mActionList, which the adapter displays, and
 * deleteActivitySuccess removes rows. A row tap opens the detail screen; the row's close icon
 * opens a sheet for registrations or deletion.
 */
package com.norderen.edu.my.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import baselib.base.BaseKitActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.wwah.ui.view.RecycleViewDivider;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.norderen.edu.App;
import com.norderen.edu.R;
import com.norderen.edu.action.activity.ActionDetailActivity;
import com.norderen.edu.common.view.MyBottomSheet;
import com.norderen.edu.common.view.TitleBar;
import com.norderen.edu.home.bean.ActionBean;
import com.norderen.edu.my.activity.explainClass.ActionRegistrationsActivity;
import com.norderen.edu.my.iview.ReleaseActionIView;
import com.norderen.edu.my.presenter.ReleaseActionPresenter;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ReleaseActionActivity extends BaseKitActivity<ReleaseActionPresenter> implements ReleaseActionIView {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_my_action)
    RecyclerView rvMyAction;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    private ActionListAdpter mActionAdpter;
    /**
     * Passed to the adapter and changed in place; every change here is followed by
     * notifyDataSetChanged so the list redraws.
     */
    private List<ActionBean.DataEntity> mActionList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.translucent(this);
        setContentView(R.layout.activity_release_action);
        ButterKnife.bind(this);
        rvinit();
        // The same presenter call serves the first page and load-more; here the cursor is the
        // current time in milliseconds.
        mPresenter.getActionList(TimeUtils.getNowMills());
    }

    @Override
    protected ReleaseActionPresenter getPresenter() {
        return new ReleaseActionPresenter(this, this);
    }

    private void rvinit() {
        // The divider and layout manager are set before the adapter so the first bind already uses
        // them.
        rvMyAction.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 20, Color.parseColor("#fcfcfc")));
        rvMyAction.setLayoutManager(new LinearLayoutManager(this));
        mActionAdpter = new ActionListAdpter(mActionList);
        rvMyAction.setAdapter(mActionAdpter);
        // This view shows while the list has no items, for example when the first page comes back
        // empty.
        mActionAdpter.setEmptyView(R.layout.null_data, rvMyAction);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // With an empty list there is no cursor to send, so load-more requests nothing
                // and the spinner stops.
                if (mActionList.size() > 0) {
                    mPresenter.getActionList(mActionList.get(mActionList.size() - 1).getCreateTime());
                } else {
                    refreshLayout.finishLoadmore();
                }
            }
        });
    }

    @Override
    public void getActionListSuccess(List<ActionBean.DataEntity> data) {
        // New items are appended unless the list already has items and the new page is empty. For
        // example, an empty first page on an empty list is "appended" (nothing is added and the
        // empty view stays). An empty page arriving with 10 items already loaded toasts the
        // no-more message instead.
        if (!(mActionList.size() != 0 && data.size() == 0)) {
            mActionList.addAll(data);
            mActionAdpter.notifyDataSetChanged();
        } else {
            Toastshow("没有更多啦");
        }
        // Stops the load-more spinner on every result, including the first-page response.
        refreshLayout.finishLoadmore();
    }

    @Override
    public void deleteActivitySuccess(ActionBean.DataEntity item, String message) {
        // Removes the item object that was passed to deleteActivity; List.remove finds it with
        // equals.
        mActionList.remove(item);
        mActionAdpter.notifyDataSetChanged();
        Toastshow(message);
    }

    /**
     * Binds each DataEntity to item_release_action. It shows the image, title, start time,
     * address, initiator and count, and sets two click targets.
     */
    public class ActionListAdpter extends BaseQuickAdapter<ActionBean.DataEntity, BaseViewHolder> {

        public ActionListAdpter(@Nullable List<ActionBean.DataEntity> data) {
            super(R.layout.item_release_action, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final ActionBean.DataEntity item) {
            ImageView iv_img = helper.getView(R.id.iv_img);
            Glide.with(mContext).load(item.getActivityImg()).apply(App.getApp().getGlideoptions()).into(iv_img);
            helper.setText(R.id.tv_title, item.getActivityTitle());
            // A fresh formatter is built per bind; startTime is shown as epoch milliseconds in the
            // default time zone.
            DateFormat dateMMDDHHMM = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            helper.setText(R.id.tv_time, "时间:" + TimeUtils.millis2String(item.getStartTime(), dateMMDDHHMM));
            helper.setText(R.id.tv_address, "地点:" + item.getActivityAddress());
            helper.setText(R.id.tv_name, "发起人:" + item.getNickName());
            helper.setText(R.id.tv_p_num, "人数:" + item.getHasNum());
            View ll_class = helper.getView(R.id.ll_class);
            View iv_close = helper.getView(R.id.iv_close);
            // Listeners are set again on every bind, replacing the old ones, so a recycled row
            // always acts on the item it currently shows.
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showSheetList(helper, item);
                }
            });
            ll_class.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ReleaseActionActivity.this, ActionDetailActivity.class);
                    // The whole item goes to the detail screen as JSON under the key "actionData".
                    intent.putExtra("actionData", new Gson().toJson(item));
                    startActivity(intent);
                }
            });
        }
    }

    private void showSheetList(final BaseViewHolder helper, final ActionBean.DataEntity item) {
        new MyBottomSheet.BottomListSheetBuilder(this)
                .addItem("报名记录")
                .addItem("删除活动")
                .addItem("取消", Color.RED)
                .setOnSheetItemClickListener(new MyBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(MyBottomSheet dialog, View itemView, int position, String tag) {
                        // Positions follow addItem order. 0 opens the registrations screen with
                        // the item id, 1 asks the presenter to delete, and 2 (cancel) only closes
                        // the sheet.
                        switch (position) {
                            case 0:
                                Intent intent = new Intent(ReleaseActionActivity.this, ActionRegistrationsActivity.class);
                                intent.putExtra("activityId", item.getId());
                                startActivity(intent);
                                break;
                            case 1:
                                // The row goes only once the server has deleted the activity, in
                                // deleteActivitySuccess.
                                mPresenter.deleteActivity(item);
                                break;
                            default:
                                break;
                        }
                        // The sheet is dismissed after every position, including cancel.
                        dialog.dismiss();
                    }
                })
                .build().show();
    }
}
