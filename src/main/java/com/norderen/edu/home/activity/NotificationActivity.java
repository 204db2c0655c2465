/*
 * Shows the user's past push messages in a list, loaded page by page from the server, and opens
 * the matching screen when one is tapped. getData fetches a page keyed by a createTime cursor: the
 * first call uses the current time, and each load-more passes the createTime of the last item
 * already in mMsg. The results are appended and the adapter refreshed. Tapping an item parses its
 * stored transmission JSON and dispatches on cmdId the same way the push service does: 2 opens a
 * web page, while 3 and 4 fetch a course or activity and open its detail screen. Every response
 * path ends with finishLoadmore, so the refresh layout leaves its loading state.
 */
package com.norderen.edu.home.activity;

import com.norderen.edu.common.config.ServerApi;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import baselib.base.BaseKitActivity;
import baselib.presenter.BasePresenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.wwah.ui.view.RecycleViewDivider;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.norderen.edu.R;
import com.norderen.edu.action.activity.ActionDetailActivity;
import com.norderen.edu.common.view.TitleBar;
import com.norderen.edu.course.activity.CourseActivity;
import com.norderen.edu.home.bean.ActionEBean;
import com.norderen.edu.home.bean.ClassEBean;
import com.norderen.edu.home.bean.NotiFiMsg;
import com.norderen.edu.home.bean.NotiFiMsgTransmission;
import com.norderen.edu.other.activity.WebActivity;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NotificationActivity extends BaseKitActivity {

    @BindView(R.id.rv_no)
    RecyclerView rvNo;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    /**
     * Backing list shared with the adapter. It is only ever appended to, and its last element
     * supplies the paging cursor.
     */
    List<NotiFiMsg.DataEntity> mMsg = new ArrayList<>();
    private BaseQuickAdapter<NotiFiMsg.DataEntity, BaseViewHolder> baseQuickAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fra_notification);
        ButterKnife.bind(this);
        QMUIStatusBarHelper.translucent(this);
        init();
        getData(TimeUtils.getNowMills());
    }

    private void init() {
        baseQuickAdapter = new BaseQuickAdapter<NotiFiMsg.DataEntity, BaseViewHolder>(R.layout.item_notification, mMsg) {
            @Override
            protected void convert(BaseViewHolder helper, NotiFiMsg.DataEntity item) {
                helper.setText(R.id.tv_hint, item.getMsgBody());
                helper.setText(R.id.tv_title, item.getMsgTitle());
                // The creation time in milliseconds is shown as month-day hour:minute, e.g. "03-07
                // 14:05".
                DateFormat dateMMDDHHMM = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                helper.setText(R.id.tv_time, TimeUtils.millis2String(item.getCreateTime(), dateMMDDHHMM));
                // The listener is set again on every bind, so a recycled row always opens the item
                // it currently shows.
                helper.getView(R.id.ll_modular).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String transmission = item.getTransmission();
                        NotiFiMsgTransmission mNotiFiMsgTransmission = null;
                        // Transmission text that does not parse leaves null, and the tap then does
                        // nothing.
                        try {
                            mNotiFiMsgTransmission = new Gson().fromJson(transmission, NotiFiMsgTransmission.class);
                        } catch (Exception e) {
                        }
                        if (mNotiFiMsgTransmission != null) {
                            switch (mNotiFiMsgTransmission.getCmdId()) {
                                case "2":
                                    Intent intent = new Intent(NotificationActivity.this, WebActivity.class);
                                    intent.putExtra("url", mNotiFiMsgTransmission.getBody());
                                    // Unlike the push path, the message title is passed as well,
                                    // and no NEW_TASK flag is needed when starting from an
                                    // activity.
                                    intent.putExtra("title", item.getMsgTitle());
                                    startActivity(intent);
                                    break;
                                case "3":
                                    // body is the course id. The course screen opens only if the
                                    // server returns data, which is passed along as JSON under
                                    // classDetail.
                                    OkGo.<String>get(ServerApi.getCourse)
                                            .tag(this)
                                            .params("courseId", mNotiFiMsgTransmission.getBody())
                                            .execute(new StringCallback() {

                                                @Override
                                                public void onSuccess(Response<String> response) {
                                                    respneseData(response);
                                                }

                                                private void respneseData(Response<String> response) {
                                                    ClassEBean mClassEBean = new Gson().fromJson(response.body(), ClassEBean.class);
                                                    if (mClassEBean.getData() != null) {
                                                        Intent intent = new Intent(mContext, CourseActivity.class);
                                                        intent.putExtra("classDetail", new Gson().toJson(mClassEBean.getData()));
                                                        mContext.startActivity(intent);
                                                    }


                                                }
                                            });
                                    break;
                                case "4":

                                    // body is the activity id. The returned record goes to
                                    // ActionDetailActivity as JSON under actionData.
                                    OkGo.<String>get(ServerApi.getActivityInfo)
                                            .tag(this)
                                            .params("id", mNotiFiMsgTransmission.getBody())
                                            .execute(new StringCallback() {

                                                @Override
                                                public void onSuccess(Response<String> response) {
                                                    respneseData(response);
                                                }

                                                private void respneseData(Response<String> response) {
                                                    ActionEBean mActionEBean = new Gson().fromJson(response.body(), ActionEBean.class);
                                                    if (mActionEBean.getData() != null) {
                                                        Intent intent = new Intent(NotificationActivity.this, ActionDetailActivity.class);
                                                        intent.putExtra("actionData", new Gson().toJson(mActionEBean.getData()));
                                                        NotificationActivity.this.startActivity(intent);
                                                    }


                                                }

                                            });

                                    break;
                            }
                        }
                    }
                });
            }
        };
        // Draws a thin divider in #f1f1f1 between rows.
        rvNo.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, Color.parseColor("#f1f1f1")));
        rvNo.setLayoutManager(new LinearLayoutManager(this));
        rvNo.setAdapter(baseQuickAdapter);
        // Shown while mMsg is empty, i.e. until a page actually returns rows.
        baseQuickAdapter.setEmptyView(R.layout.null_data, rvNo);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // With items loaded, the last item's createTime is the cursor for the next page: a
                // last item with createTime T sends createTime=T. With no items there is nothing
                // to page from, so the spinner is just stopped.
                if (mMsg.size() > 0) {
                    getData(mMsg.get(mMsg.size() - 1).getCreateTime());
                } else {
                    refreshLayout.finishLoadmore();
                }
            }
        });
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    /**
     * createTime is sent as a query parameter and serves as the page cursor.
     */
    public void getData(long createTime) {
        OkGo.<String>get(ServerApi.getPushMsg)
                .tag(this)
                .params("createTime", createTime)
                .execute(new StringCallback() {
                    // Cached bodies are handled exactly like network ones.
                    @Override
                    public void onCacheSuccess(Response<String> response) {
                        respneseData(response);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        respneseData(response);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On failure the load-more spinner is stopped and the list stays as it
                        // was.
                        refreshLayout.finishLoadmore();
                    }

                    private void respneseData(Response<String> response) {

                        NotiFiMsg mNotiFiMsg = new Gson().fromJson(response.body(), NotiFiMsg.class);
                        // Only status 1 adds data. Any other status still reaches finishLoadmore
                        // below.
                        if (mNotiFiMsg.getStatus() == 1) {
                            List<NotiFiMsg.DataEntity> data = mNotiFiMsg.getData();
                            // An empty page after earlier pages means the history has run out, and
                            // a "no more" toast is shown. An empty first page adds nothing, so the
                            // empty view stays.
                            if (mMsg.size() != 0 && data.size() == 0) {
                                Toastshow("没有更多啦");
                            } else {
                                mMsg.addAll(data);
                                baseQuickAdapter.notifyDataSetChanged();
                            }
                        }
                        refreshLayout.finishLoadmore();
                    }
                });
    }
}
