/*
 * Shows two lists of what the user has joined, courses and activities, and a tab switches which of
 * the two list containers is visible. onCreate binds the views, builds the tabs and both adapters,
 * then asks the presenter for the first page of each list, using the current time as the cursor.
 * The presenter's success callbacks append to the lists that back the adapters and stop the
 * load-more spinner. Load-more asks for the next page using the create time of the last row held.
 * Leaving an activity goes from a confirm dialog to the presenter, and the row is removed in
 * deleteActivityBindSuccess.
 */
package com.norderen.edu.my.activity;

import android.content.Context;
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
import com.norderen.edu.my.adpter.JoinClassAdpter;
import com.norderen.edu.my.iview.JoinIView;
import com.norderen.edu.my.presenter.JoinPresenter;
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

public class JoinActivity extends BaseKitActivity<JoinPresenter> implements JoinIView {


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
    private JoinClassAdpter mJoinClassAdpter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.translucent(this);
        setContentView(R.layout.activity_join);
        ButterKnife.bind(this);
        // Views must be bound before the tabs and lists are set up. Both adapters must exist
        // before the first requests, because the success callbacks call notifyDataSetChanged on
        // them.
        tabInit();
        rvInit();
        rvActioninit();
        mPresenter.getJoinClass(TimeUtils.getNowMills());
        mPresenter.getActionList(TimeUtils.getNowMills());
    }

    private void tabInit() {
        // Tags 0 and 1 are the only values the switch below handles, and they are unboxed from
        // Integer at the cast.
        tab.addTab(tab.newTab().setText("课程").setTag(0));
        tab.addTab(tab.newTab().setText("活动").setTag(1));
        // The listener is added after both tabs exist, so the first tab's automatic selection does
        // not run it. The starting visibility therefore comes from the layout.
        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int tag = (int) tab.getTag();
                // Each case hides one container and shows the other, so only one list is visible
                // after any tab change.
                switch (tag) {
                    case 0:
                        tRefreshClassAciton.setVisibility(View.GONE);
                        tRefreshClass.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        tRefreshClass.setVisibility(View.GONE);
                        tRefreshClassAciton.setVisibility(View.VISIBLE);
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
        rvClass.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.VERTICAL, 2, Color.parseColor("#cccccc")));
        rvClass.setLayoutManager(new LinearLayoutManager(mActivity));
        // mJoinClass is a field initialiser, so it already holds an empty list when onCreate
        // reaches this line. The adapter holds that same list, and later addAll calls show up
        // after a notify.
        mJoinClassAdpter = new JoinClassAdpter(mJoinClass);
        rvClass.setAdapter(mJoinClassAdpter);
        mJoinClassAdpter.setEmptyView(R.layout.null_data, rvClass);
        // Pull-down refresh is off for courses, so this list grows only through load-more.
        tRefreshClass.setEnableRefresh(false);
        tRefreshClass.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // An empty list has no cursor to page from, so no request is sent and the
                // spinner stops.
                if (mJoinClass.size() > 0) {
                    mPresenter.getJoinClass(mJoinClass.get(mJoinClass.size() - 1).getCreateTime());
                } else {
                    tRefreshClass.finishLoadmore();
                }

            }
        });

    }

    /**
     * Backs mJoinClass's adapter and also supplies the paging cursor. Its last element's create
     * time is the next request's argument.
     */
    List<NewesCourseRsp.DataBean> mJoinClass = new ArrayList<>();//列表数据
    private List<ActionBean.DataEntity> mActionList = new ArrayList<>();
    private ActionListAdpter mActionAdpter;


    private void rvActioninit() {
        rvAction.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.HORIZONTAL, 20, Color.parseColor("#fcfcfc")));
        rvAction.setLayoutManager(new LinearLayoutManager(this));
        mActionAdpter = new ActionListAdpter(mActionList);
        rvAction.setAdapter(mActionAdpter);
        mActionAdpter.setEmptyView(R.layout.null_data, rvAction);
        tRefreshClassAciton.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                if (mActionList.size() > 0) {
                    // Each page is requested from the create time of the last row held. If the
                    // list is empty there is no cursor, so the spinner is stopped instead.
                    mPresenter.getActionList(mActionList.get(mActionList.size() - 1).getCreateTime());
                } else {
                    tRefreshClassAciton.finishLoadmore();
                }
            }
        });
    }

    @Override
    protected JoinPresenter getPresenter() {
        return new JoinPresenter(this, this);
    }

    @Override
    public void getJoinClassSuccess(List<NewesCourseRsp.DataBean> data) {
        // Every page is appended as it comes, including an empty one. The empty view shows while
        // the list has no rows.
        mJoinClass.addAll(data);
        mJoinClassAdpter.notifyDataSetChanged();
        tRefreshClass.finishLoadmore();
    }

    @Override
    public void getActionListSuccess(List<ActionBean.DataEntity> data) {
        // An empty page after rows are already shown means the end was reached, so a no-more toast
        // appears and nothing is added. An empty first page is "added", which leaves the empty
        // view showing.
        if (mActionList.size() != 0 && data.size() == 0) {
            Toastshow("没有更多啦");
        } else {
            mActionList.addAll(data);
            mActionAdpter.notifyDataSetChanged();
        }
        // Runs on both branches so the spinner always stops after a response.
        tRefreshClassAciton.finishLoadmore();
    }

    @Override
    public void deleteActivityBindSuccess(ActionBean.DataEntity item) {
        // Removes by equals, using the same instance that was bound to the row and passed through
        // the dialog and presenter.
        mActionList.remove(item);
        mActionAdpter.notifyDataSetChanged();
        Toastshow("取消活动成功");
    }

    /**
     * Inner class so its click listeners can reach deleteActivityBindDialog and start activities
     * on this JoinActivity.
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
            // A new formatter is made for each bound row. It turns the start time in milliseconds
            // into the "yyyy-MM-dd HH:mm" pattern in the device locale.
            DateFormat dateMMDDHHMM = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm", Locale.getDefault());
            helper.setText(R.id.tv_time, "时间:" + TimeUtils.millis2String(item.getStartTime(), dateMMDDHHMM));
            helper.setText(R.id.tv_address, "地点:" + item.getActivityAddress());
            helper.setText(R.id.tv_name, "发起人:" + item.getNickName());
            helper.setText(R.id.tv_p_num, "人数:" + item.getHasNum());
            ImageView iv_close = helper.getView(R.id.iv_close);
            iv_close.setImageResource(R.drawable.ic_cancel_action);
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteActivityBindDialog(item);
                }
            });
            View ll_class = helper.getView(R.id.ll_class);
            ll_class.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(JoinActivity.this, ActionDetailActivity.class);
                    // The detail screen receives the whole item as a Gson JSON string under the
                    // "actionData" key, not as an id.
                    intent.putExtra("actionData", new Gson().toJson(item));
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 取消报名确认弹窗
     */
    private void deleteActivityBindDialog(final ActionBean.DataEntity item) {
        // The cancel action only dismisses the dialog. The confirm action is styled with the
        // negative property and hands the item to the presenter.
        new QMUIDialog.MessageDialogBuilder(JoinActivity.this)
                .setTitle("提示")
                .setMessage("退出该活动成功后钱将返回您的账户中,确定要退出参与该活动吗?")
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        // The row goes only once the server has cancelled, in
                        // deleteActivityBindSuccess.
                        mPresenter.deleteActivityBind(item);
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
