/*
 * Shows a paged list of activities under a banner header and lets a logged-in user go on to create
 * one. On view creation the list and banner are set up first, then the presenter is asked for
 * banner data and the first page. The callbacks loadBanner and getActionListSuccess then fill the
 * banner and append to mActionList, the list the adapter shows. Pulling up for more sends the last
 * item's createTime as the next cursor. Tapping an item or an activity banner opens the detail
 * screen with the activity as JSON.
 */
package com.norderen.edu.home.fragment;

import com.norderen.edu.common.config.ServerApi;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import baselib.base.BaseKitFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.wwah.ui.image.GlideImageLoader;
import cn.wwah.ui.view.RecycleViewDivider;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.norderen.edu.App;
import com.norderen.edu.R;
import com.norderen.edu.action.activity.ActionDetailActivity;
import com.norderen.edu.action.activity.AddActionActivity;
import com.norderen.edu.common.view.Banner;
import com.norderen.edu.home.bean.ActionBean;
import com.norderen.edu.home.bean.ActionEBean;
import com.norderen.edu.home.bean.BannerRsp;
import com.norderen.edu.home.iview.ActionIView;
import com.norderen.edu.home.presenter.ActionPresenter;
import com.norderen.edu.login.activity.LoginAct;
import com.norderen.edu.other.activity.WebActivity;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ActionFragment extends BaseKitFragment<ActionPresenter> implements ActionIView {

    @BindView(R.id.iv_add_action)
    ImageView ivAddAction;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.tv_add_action)
    TextView tvAddAction;
    @BindView(R.id.rv_action)
    RecyclerView rvAction;
    Unbinder unbinder;
    private ActionListAdpter mActionAdpter;
    /**
     * The adapter shows this same list, so every change must be followed by a notify call. Apart
     * from the clear on view creation, the list only grows.
     */
    private List<ActionBean.DataEntity> mActionList = new ArrayList<>();
    /**
     * Assigned in rvinit from the inflated header, so it is null until then. initBannerStyle and
     * loadBanner depend on rvinit having run.
     */
    Banner banner;

    public static ActionFragment newInstance() {
        Bundle args = new Bundle();
        ActionFragment fragment = new ActionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fra_action, container, false);
        // Bind first, because rvinit uses rvAction and refreshLayout. initView comes before
        // initPresenter so that the banner and the adapter exist before any data is requested.
        unbinder = ButterKnife.bind(this, view);
        initView();
        initPresenter();
        return view;
    }

    private void initPresenter() {
        mPresenter.loadBannerData();
        // The first page is requested with the current time as the cursor; later pages pass the
        // last item's createTime instead. A view made again for the same fragment starts over.
        mActionList.clear();
        mPresenter.getActionList(TimeUtils.getNowMills());
    }

    private void initView() {
        rvinit();
        // Must follow rvinit, which is where banner is assigned.
        initBannerStyle(banner);
    }

    private void rvinit() {
        // Inflated with no parent and then added as the adapter's header, so the banner scrolls
        // with the list rather than sitting above it.
        LinearLayout fra_action_heand = (LinearLayout) LayoutInflater.from(_mActivity).
                inflate(R.layout.fra_action_heand, null, false);
        banner = (Banner) fra_action_heand.findViewById(R.id.banner);
        rvAction.addItemDecoration(new RecycleViewDivider(
                _mActivity, HORIZONTAL_LIST, 20, Color.parseColor("#fcfcfc")));
        rvAction.setLayoutManager(new LinearLayoutManager(_mActivity));
        mActionAdpter = new ActionListAdpter(mActionList);
        rvAction.setAdapter(mActionAdpter);
        mActionAdpter.setEmptyView(R.layout.null_data, rvAction);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {

                // Guards get(size - 1), which would throw on an empty list; with nothing loaded the
                // load-more just ends.
                if (mActionList.size() > 0) {
                    mPresenter.getActionList(mActionList.get(mActionList.size() - 1).getCreateTime());
                } else {
                    refreshLayout.finishLoadmore();
                }

            }
        });
        // Load-more starts off so that no further page can be asked for before the first one
        // arrives. getActionListSuccess turns it on once a page is appended.
        refreshLayout.setEnableLoadmore(false);
        mActionAdpter.addHeaderView(fra_action_heand);
    }
    /**
     * Only sets display options. Images arrive later in loadBanner, which also starts playback.
     */
    private void initBannerStyle(Banner banner) {
        banner.setBannerStyle(3);
        banner.setIndicatorGravity(6);
        banner.setImageLoader(new GlideImageLoader());
        banner.setBannerAnimation(Transformer.ZoomOutSlide);
        banner.isAutoPlay(true);
        banner.setDelayTime(4000);
        banner.setIndicatorGravity(6);
    }
    @Override
    protected ActionPresenter getPresenter() {
        return new ActionPresenter(_mActivity, this);
    }

    /**
     * Binds each ActionBean.DataEntity to item_action_home. It is given mActionList itself, which
     * is why the fragment appends to that list and then calls notifyDataSetChanged.
     */
    public class ActionListAdpter extends BaseQuickAdapter<ActionBean.DataEntity, BaseViewHolder> {
        public ActionListAdpter(@Nullable List<ActionBean.DataEntity> data) {
            super(R.layout.item_action_home, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final ActionBean.DataEntity item) {
            ImageView iv_img = helper.getView(R.id.iv_img);
            Glide.with(mContext).load(item.getActivityImg()).apply(App.getApp().getGlideoptions()).into(iv_img);
            helper.setText(R.id.tv_title, item.getActivityTitle());
            helper.setText(R.id.tv_price, "¥ " + item.getActivityMoney());
            // The start time is shown as year-month-day hour:minute in the device time zone. For
            // example, a start time of 0 shows as 1970-01-01 00:00 under UTC.
            DateFormat dateMMDDHHMM = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            helper.setText(R.id.tv_time, TimeUtils.millis2String(item.getStartTime(), dateMMDDHHMM));
            // These labels mean location, initiator and number of participants, each followed by
            // the raw value.
            helper.setText(R.id.tv_address, "地点:" + item.getActivityAddress());
            helper.setText(R.id.tv_name, "发起人:" + item.getNickName());
            helper.setText(R.id.tv_join, "参与人数:" + item.getHasNum());
            View ll_class = helper.getView(R.id.ll_class);
            ll_class.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(_mActivity, ActionDetailActivity.class);
                    // The whole item goes over as JSON under actionData, the same key the banner
                    // path uses, so ActionDetailActivity receives one format from both paths.
                    intent.putExtra("actionData", new Gson().toJson(item));
                    startActivity(intent);
                }
            });
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private final static int HORIZONTAL_LIST = LinearLayout.HORIZONTAL;

    @Override
    public void loadBanner(final List<BannerRsp.DataBean> data, ArrayList<String> urls, ArrayList<String> titles) {
        // A position in urls is used to index data on click, so both lists must be in the same
        // order and data must be at least as long as urls.
        banner.setImages(urls);
        banner.setBannerTitles(titles);
        banner.start();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                BannerRsp.DataBean dataBean = data.get(position);
                // Only the activity and web cases act, so any other value makes the tap do
                // nothing.
                switch (dataBean.getActivity()) {
                    case activity:
                        OkGo.get(ServerApi.getActivityInfo)
                                .tag(this)
                                .params("id", dataBean.getSkipId())
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        respneseData(response);
                                    }

                                    private void respneseData(Response<String> response) {
                                        ActionEBean mActionEBean = new Gson().fromJson(response.body(), ActionEBean.class);
                                        // The detail screen opens only when the response carries
                                        // data; otherwise the tap has no visible effect.
                                        if (mActionEBean.getData() != null) {
                                            Intent intent = new Intent(_mActivity, ActionDetailActivity.class);
                                            intent.putExtra("actionData", new Gson().toJson(mActionEBean.getData()));
                                            startActivity(intent);
                                        }
                                    }
                                });
                        break;
                    case web:
                        Intent intent = new Intent(_mActivity, WebActivity.class);
                        intent.putExtra("url", dataBean.getUrl());
                        intent.putExtra("title", dataBean.getTitle());
                        _mActivity.startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void getActionListSuccess(List<ActionBean.DataEntity> data) {
        // If the list already has items and the page is empty, the end has been reached: a toast
        // says there is no more and load-more stays as it was. In every other case the page is
        // appended and load-more is enabled. For example, a first page of 10 gives 10 items, and
        // the next pull sends the tenth item's createTime. If that reply is empty, only the toast
        // shows. A first page of 0 also takes the append branch, leaving the list empty.
        if (mActionList.size() != 0 && data.size() == 0) {
            Toastshow("没有更多啦");
        } else {
            refreshLayout.setEnableLoadmore(true);
            mActionList.addAll(data);
            mActionAdpter.notifyDataSetChanged();
        }
        // Runs on both branches so the load-more spinner always stops.
        refreshLayout.finishLoadmore();
    }

    @OnClick({R.id.iv_add_action, R.id.tv_add_action})
    public void onViewClicked(View view) {
        // Without user info the tap goes to login instead. Both views start the same
        // AddActionActivity.
        if (App.getApp().getUserInfo() == null) {
            goLogin();
        } else {
            Intent mAddActionActivity = new Intent(_mActivity, AddActionActivity.class);
            switch (view.getId()) {
                case R.id.iv_add_action:
                    startActivity(mAddActionActivity);
                    break;
                case R.id.tv_add_action:
                    startActivity(mAddActionActivity);
                    break;
            }
        }
    }

    private void goLogin() {
        Intent loginActyntent = new Intent(_mActivity, LoginAct.class);
        startActivity(loginActyntent);
    }
}
