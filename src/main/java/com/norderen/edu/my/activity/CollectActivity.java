/*
 * Shows the user's collected courses and collected activities on two tabs, each a RecyclerView
 * inside its own refresh layout, and the selected tab decides which layout is visible. Both lists
 * are paged by time. onResume clears them and asks the presenter for a first page using the
 * current time, load-more passes the createTime of the last row held, and the success callbacks
 * append what arrives. An activity can be removed from the collection through a confirm dialog,
 * and its row leaves the list only when the presenter reports success. Tapping an activity opens
 * its detail screen with the item serialized to JSON.
 */
package com.norderen.edu.my.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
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
import com.norderen.edu.common.view.TitleBar;
import com.norderen.edu.home.bean.ActionBean;
import com.norderen.edu.home.bean.NewesCourseRsp;
import com.norderen.edu.my.adpter.CollectClassAdpter;
import com.norderen.edu.my.iview.CollectIView;
import com.norderen.edu.my.presenter.CollectPresenter;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CollectActivity extends BaseKitActivity<CollectPresenter> implements CollectIView {


    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.rv_class)
    RecyclerView rvClass;
    @BindView(R.id.t_refresh_class)
    TwinklingRefreshLayout tRefreshClass;
    @BindView(R.id.t_refresh_class_aciton)
    TwinklingRefreshLayout tRefreshClassAciton;
    @BindView(R.id.rv_action)
    RecyclerView rvAction;
    private CollectClassAdpter collectClassAdpter;
    /**
     * The course adapter's backing list. Callbacks change it in place and then notify, so the
     * adapter never receives a new list.
     */
    private List<NewesCourseRsp.DataBean> mCollectClass = new ArrayList<>();
    private List<ActionBean.DataEntity> mActionList = new ArrayList<>();
    /**
     * Created in rvActioninit over mActionList; the delete callback and load-more both go through
     * this pair.
     */
    private ActionListAdpter mActionAdpter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.translucent(this);
        setContentView(R.layout.activity_collect);
        ButterKnife.bind(this);
        tabInit();
        rvInit();
        rvActioninit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so returning from a detail
        // screen reloads both tabs from their first page.
        initPresenter();
    }

    private void initPresenter() {
        // The lists are cleared because the success callbacks append. Without this, each resume
        // would duplicate entries. The adapters are told at once, so no list binds rows that are
        // gone.
        if (mCollectClass.size() >0){
            mCollectClass.clear();
            collectClassAdpter.notifyDataSetChanged();
        }
        if (mActionList.size() >0){
            mActionList.clear();
            mActionAdpter.notifyDataSetChanged();
        }
        // The current time is the cursor for the first page, the same parameter that load-more
        // later fills with a row's createTime.
        mPresenter.getCollectClass(TimeUtils.getNowMills());
        mPresenter.getActionList(TimeUtils.getNowMills());
    }

    private void tabInit() {
        // Tags 0 and 1 are stored as Integer and unboxed in onTabSelected, so every tab added here
        // needs an int tag for that cast to succeed.
        tab.addTab(tab.newTab().setText("课程").setTag(0));
        tab.addTab(tab.newTab().setText("活动").setTag(1));

        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int tag = (int) tab.getTag();
                switch (tag) {
                    case 0:

                        // Only visibility changes. Both lists stay loaded, so switching tabs sends
                        // no request.
                        tRefreshClassAciton.setVisibility(View.GONE);
                        tRefreshClass.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        tRefreshClass.setVisibility(View.GONE);
                        tRefreshClassAciton.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void rvInit() {
        rvClass.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 2, Color.parseColor("#cccccc")));
        rvClass.setLayoutManager(new LinearLayoutManager(mActivity));
        collectClassAdpter = new CollectClassAdpter(mCollectClass);
        rvClass.setAdapter(collectClassAdpter);
        collectClassAdpter.setEmptyView(R.layout.null_data,rvClass);
        // Pull-to-refresh is turned off for courses, leaving only load-more. The activity layout
        // gets no such call.
        tRefreshClass.setEnableRefresh(false);
        tRefreshClass.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // With an empty list there is no cursor, so load-more sends no request and the
                // spinner stops.
                if (mCollectClass.size() > 0) {
                    // The cursor is the last row's createTime. For example, rows created at 500
                    // and then 300 send 300 for the next page.
                    mPresenter.getCollectClass(mCollectClass.get(mCollectClass.size() - 1).getCreateTime());
                } else {
                    tRefreshClass.finishLoadmore();
                }

            }
        });
    }

    /**
     * 活动列表
     */
    private void rvActioninit() {
        rvAction.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 20, Color.parseColor("#fcfcfc")));
        rvAction.setLayoutManager(new LinearLayoutManager(this));
        mActionAdpter = new ActionListAdpter(mActionList);
        rvAction.setAdapter(mActionAdpter);
        mActionAdpter.setEmptyView(R.layout.null_data,rvAction);

        tRefreshClassAciton.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                if (mActionList.size() > 0){
                    // Same cursor rule as for courses: the last activity's createTime, or no
                    // request at all when the list is empty.
                    mPresenter.getActionList(mActionList.get(mActionList.size() - 1).getCreateTime());
                }else {
                    tRefreshClassAciton.finishLoadmore();
                }
            }
        });

    }

    @Override
    protected CollectPresenter getPresenter() {
        return new CollectPresenter(this, this);
    }


    @Override
    public void getCollectClass(List<NewesCourseRsp.DataBean> data) {

        // An empty page counts as the end only when rows already exist. With 10 rows and 0 new
        // ones, the toast shows and nothing is added. With 0 rows and 0 new ones, addAll adds
        // nothing and the empty view stays. The load-more spinner is stopped in every case.
        if (this.mCollectClass.size() != 0 && data.size() == 0){
            Toastshow("没有更多啦");
        }else {
            this.mCollectClass.addAll(data);
            collectClassAdpter.notifyDataSetChanged();
        }
        tRefreshClass.finishLoadmore();
    }

    @Override
    public void getActionListSuccess(List<ActionBean.DataEntity> data) {
        // Same end-of-list rule as getCollectClass, applied to the activity list and its own
        // refresh layout.
        if (this.mActionList.size() != 0 && data.size() == 0){
            Toastshow("没有更多啦");
        }else {
            this.mActionList.addAll(data);
            mActionAdpter.notifyDataSetChanged();
        }
        tRefreshClassAciton.finishLoadmore();
    }

    @Override
    public void deleteActivityCollectionSuccess(ActionBean.DataEntity item) {
        // List.remove(Object) drops the first element equal to item, and then the whole adapter is
        // refreshed.
        mActionList.remove(item);
        mActionAdpter.notifyDataSetChanged();

        Toastshow("取消成功");
    }

    /*
    * 删除活动
    * */
    private void deleteActivityBindDialog(final ActionBean.DataEntity item) {

        // The cancel action only closes the dialog. The delete action carries the item captured
        // when that row's close icon was tapped.
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage("确定要删除吗？")
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(0, "删除", QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        // The row goes and the toast shows only once the server has removed it,
                        // in deleteActivityCollectionSuccess.
                        mPresenter.deleteActivityCollection(item);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * An inner class, so row clicks can start screens from CollectActivity.this and open the
     * delete dialog that calls the presenter.
     */
    public class ActionListAdpter extends BaseQuickAdapter<ActionBean.DataEntity, BaseViewHolder> {

        public ActionListAdpter(@Nullable List<ActionBean.DataEntity> data) {
            super(R.layout.item_release_action, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final ActionBean.DataEntity item) {
            ImageView iv_img = helper.getView(R.id.iv_img);
            Glide.with(mContext).load(item.getActivityImg()).apply(App.getApp().getGlideoptions()).into(iv_img);
            helper.setText(R.id.tv_title, item.getActivityTitle());
            // A new formatter is built for each bound row. startTime is treated as milliseconds
            // and shown as year-month-day hour:minute in the device locale.
            DateFormat dateMMDDHHMM = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            helper.setText(R.id.tv_time, "时间:" + TimeUtils.millis2String(item.getStartTime(), dateMMDDHHMM));
            helper.setText(R.id.tv_address, "地点:" + item.getActivityAddress());
            helper.setText(R.id.tv_name, "发起人:" + item.getNickName());
            helper.setText(R.id.tv_p_num, "人数:" + item.getHasNum());
            View ll_class = helper.getView(R.id.ll_class);

            ImageView iv_close = helper.getView(R.id.iv_close);
            // Each bind sets the cancel icon and replaces both listeners, so a recycled row always
            // acts on the item it currently shows.
            iv_close.setImageResource(R.drawable.ic_cancel_action);
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteActivityBindDialog(item);
                }
            });
            ll_class.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(CollectActivity.this, ActionDetailActivity.class);
                    // The whole item is serialized with Gson and sent under the "actionData" key,
                    // so the detail screen gets every field, not just an id.
                    intent.putExtra("actionData",new Gson().toJson(item));
                    startActivity(intent);
                }
            });
        }
    }
}
