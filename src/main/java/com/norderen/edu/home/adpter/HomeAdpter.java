/*
 * Builds the home screen's single RecyclerView from four row types: a banner carousel, a grid of
 * first-level classes, a newest-courses grid, and a tabbed list of second-level class courses.
 * Each row type is backed by a nested adapter that is created on its first bind and then refilled
 * in place. Row data arrives on HomeBean items, and convert passes it into the loaders below,
 * while user actions send requests through HomePresenter. The second-level list is paged: the
 * shared TwinklingRefreshLayout's load-more asks for the page after the last shown course, keyed
 * by its update time. idFinCourse replaces or appends depending on whether currentTwoCourse was
 * reset, and switching tabs cancels the pending page and resets that list.
 */
package com.norderen.edu.home.adpter;

import com.norderen.edu.common.config.ServerApi;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import cn.wwah.ui.image.GlideImageLoader;
import cn.wwah.ui.view.RecycleViewDivider;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.norderen.edu.R;
import com.norderen.edu.common.view.Banner;
import com.norderen.edu.course.activity.CourseActivity;
import com.norderen.edu.home.activity.MainAct;
import com.norderen.edu.home.bean.BannerRsp;
import com.norderen.edu.home.bean.ClassEBean;
import com.norderen.edu.home.bean.HomeBean;
import com.norderen.edu.home.bean.ModularOneClassItem;
import com.norderen.edu.home.bean.ModularTwoClassItem;
import com.norderen.edu.home.bean.NewesCourseRsp;
import com.norderen.edu.home.presenter.HomePresenter;
import com.norderen.edu.other.activity.WebActivity;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: HomeAdpter
 * @Function: 首页大的RecycleView适配器
 */

public class HomeAdpter extends BaseMultiItemQuickAdapter<HomeBean, BaseViewHolder> {
    /**
     * Backs the first-level grid adapter; it becomes the first list delivered, and later
     * deliveries refill it in place.
     */
    private List<ModularOneClassItem.DataBean> homeModularItems;
    /**
     * Starts empty but is replaced by the first delivered list when the newest adapter is created;
     * later deliveries clear and refill it so the adapter keeps the same list object.
     */
    private List<NewesCourseRsp.DataBean> homeNewsData = new ArrayList<>();
    private HomeModularAdpter homeModularAdpter;
    private HomeNewsCourseAdpter homeNewsAdapter;
    /**
     * Last banner data loaded, kept so that rebinding the banner row with equal data doesn't
     * restart the carousel.
     */
    private HomeBean.HeadData mBanner;
    private HomeTwoClassCourseAdpter homeTwoClassCourseAdpter;
    HomePresenter mPresenter;
    /**
     * Id of the selected second-level class, sent with every page request; set from the first tab
     * and from each tab selection.
     */
    private int currentTwoItemClassId;
    /**
     * Null means the next delivered page is a first page and replaces the list; non-null means the
     * next page is appended to it.
     */
    List<NewesCourseRsp.DataBean> currentTwoCourse; //当前二级分类所拥有的课程
    /**
     * Shared pull layout: its load-more drives paging of the second-level list, and every page
     * delivery closes the load-more spinner.
     */
    TwinklingRefreshLayout refreshLayout;

    /**
     * initEvent attaches listeners to refreshLayout during construction, so refreshLayout must
     * already be non-null here.
     */
    public HomeAdpter(@Nullable List<HomeBean> data, HomePresenter mPresenter, TwinklingRefreshLayout refreshLayout) {
        super(data);
        this.mPresenter = mPresenter;
        this.refreshLayout = refreshLayout;

        addItemType(HomeBean.TypeBanner, R.layout.item_home_head);
        addItemType(HomeBean.TypeOneClass, R.layout.item_home_one_class);
        addItemType(HomeBean.TypeNewest, R.layout.item_home_newest);
        addItemType(HomeBean.TypeTwoClass, R.layout.item_home_foot);
        initEvent();
    }

    /**
     * Binds one row by its view type; the nested adapters live in fields so that a rebind refills
     * existing lists instead of rebuilding them.
     */
    @Override
    protected void convert(final BaseViewHolder helper, final HomeBean item) {
        switch (helper.getItemViewType()) {
            case HomeBean.TypeBanner:
                final Banner banner = helper.getView(R.id.banner);
                if (item.mBanner != null) {
                    // The banner is reconfigured only when the row carries data that differs, by
                    // equals, from what was loaded; a rebind with the same data leaves the running
                    // carousel alone.
                    if (mBanner == null || !mBanner.equals(item.mBanner)) {
                        mBanner = item.mBanner;
                        initBannerStyle(banner);
                        loadBanner(banner, mBanner);
                    }
                }

                break;

            case HomeBean.TypeOneClass:
                RecyclerView rvModular = helper.getView(R.id.rv_modular);
                // The 5-column layout manager is set on every bind, but the grid's adapter is
                // created only once, in loadOneClasslist.
                initModular(rvModular);
                if (item.modularItems != null) {
                    loadOneClasslist(rvModular, item.modularItems);
                }
                break;

            case HomeBean.TypeNewest:
                RecyclerView rvNewestRes = helper.getView(R.id.rv_newest_res);
                // Click listeners are set again on each bind, replacing any earlier ones on the
                // recycled views.
                helper.getView(R.id.rv_newest_random).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.loadNewestCourseRandom();
                    }
                });
                // Requires the adapter's context to be a MainAct, since it casts to it and passes
                // 1 to setHomeTabChek.
                helper.getView(R.id.rv_newest_all).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MainAct) mContext).setHomeTabChek(1);
                    }
                });

                if (item.mNewests != null) {
                    loadNewesCourse(rvNewestRes, item.mNewests);
                }

                break;

            case HomeBean.TypeTwoClass:
                TabLayout tabTwoClass = helper.getView(R.id.tab_two_class);
                // Tabs are built only while the strip is empty, so a rebind doesn't duplicate tabs
                // or listeners and doesn't re-request the first class's courses.
                if (tabTwoClass.getTabCount() == 0) {
                    if (item.modularTwoItem != null) {
                        loadTwoClasslist(tabTwoClass, item.modularTwoItem);
                    }
                }
                if (item.modularCourse != null) {
                    RecyclerView rvTwoClass = helper.getView(R.id.rv_two_class);
                    idFinCourse(rvTwoClass, item.modularCourse);
                    // A delivered page is applied once; a later rebind of this row leaves it.
                    item.modularCourse = null;
                }
                break;


        }

    }

    private void initEvent() {
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Pull-to-refresh reloads nothing; it only closes the refresh indicator after 2000
                // ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefreshing();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                if (currentTwoCourse != null && currentTwoCourse.size() > 0) {
                    // The paging cursor is the last loaded course's update time: with 10 courses
                    // shown, item 9's getUpdateTime() is sent as a string along with
                    // currentTwoItemClassId.
                    NewesCourseRsp.DataBean twoCourse = currentTwoCourse.get(currentTwoCourse.size() - 1);
                    mPresenter.idFinCourse(currentTwoItemClassId, String.valueOf(twoCourse.getUpdateTime()));
                } else {
                    // Nothing is loaded yet, so there is no cursor; the spinner is closed instead
                    // of sending a request.
                    refreshLayout.finishLoadmore();
                }
            }
        });
    }



    /*-----------------------------下面是列表的交付展示事件----------------------------*/
    public void loadTwoClasslist(TabLayout tabTwoClass, List<ModularTwoClassItem.DataBean> modularItems) {
        // The first class becomes the default selection and its first page is requested with a
        // null cursor; an empty list adds no tabs and requests nothing.
        if (modularItems.size() > 0) {
            currentTwoItemClassId = modularItems.get(0).getId();
            mPresenter.idFinCourse(currentTwoItemClassId, null); //获得默认第一项的课程信息
        }
        for (ModularTwoClassItem.DataBean modularItem : modularItems) {
            // Each tab carries its DataBean as the tag, so the selection listener can read the
            // class id back.
            tabTwoClass.addTab(tabTwoClass.newTab().setText(modularItem.getCourseClassName()).setTag(modularItem));
        }
        tabTwoClass.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabTwoClass.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Order matters here. The cancel tag is read from the last item of
                // currentTwoCourse, so the cancel must run before that list is cleared. Clearing
                // it makes the next delivery replace the list instead of appending to the previous
                // class's courses.
                cancelTwoClassUpData();
                ModularTwoClassItem.DataBean tag = (ModularTwoClassItem.DataBean) tab.getTag();
                currentTwoItemClassId = tag.getId();
                currentTwoCourse = null;
                mPresenter.idFinCourse(currentTwoItemClassId, null);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }

    /**
     * 装载最新课程的数据
     *
     * @param rvNewestRes
     */
    public void loadNewesCourse(RecyclerView rvNewestRes, List<NewesCourseRsp.DataBean> data) {

        // The first delivery adopts the given list as the adapter's backing list and sets up a
        // 2-column staggered grid.
        if (homeNewsAdapter == null) {
            homeNewsData = data;
            StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            rvNewestRes.setLayoutManager(manager);
            homeNewsAdapter = new HomeNewsCourseAdpter(homeNewsData);
            rvNewestRes.setAdapter(homeNewsAdapter);
        } else {
            // List.equals compares element by element, so an unchanged delivery skips the refill;
            // this also keeps clear() from emptying data when it is the same list as homeNewsData.
            if (!homeNewsData.equals(data)) {
                homeNewsData.clear();
                homeNewsData.addAll(data);
                homeNewsAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * 装载二级分类的定制课的课程数据
     *
     * @param rvTwoClass
     */
    public void idFinCourse(RecyclerView rvTwoClass, List<NewesCourseRsp.DataBean> data) {
        // First page, after construction or a tab switch: the delivered list itself becomes
        // currentTwoCourse, and a new adapter is set on it.
        if (currentTwoCourse == null) {

            currentTwoCourse = data;
            if (homeTwoClassCourseAdpter == null) {
                // The divider is added only before any adapter exists, so later tab switches don't
                // stack extra dividers on the view.
                rvTwoClass.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL,
                        2, Color.parseColor("#cccccc")));
            }

            homeTwoClassCourseAdpter = new HomeTwoClassCourseAdpter(currentTwoCourse);

            rvTwoClass.setLayoutManager(new LinearLayoutManager(mContext));
            rvTwoClass.setAdapter(homeTwoClassCourseAdpter);
        } else {
            // Later pages append into the list held by the adapter; an empty page marks the end
            // and only shows a toast.
            if (data.size() == 0) {
                ToastUtils.showLong("没有更多啦");
            } else {
                currentTwoCourse.addAll(data);
                homeTwoClassCourseAdpter.notifyDataSetChanged();
            }
        }
        // Runs on every path, so the spinner started by onLoadMore or by a tab's first request
        // always closes.
        refreshLayout.finishLoadmore();
    }

    /*-----------------------------上面是列表的交付展示事件----------------------------*/


    private void initModular(RecyclerView rvModular) {
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL);
        rvModular.setLayoutManager(manager);
    }

    private void loadOneClasslist(RecyclerView rvModular, List<ModularOneClassItem.DataBean> modularItems) {
        // Same pattern as the newest grid: the first list becomes the backing list, and later
        // lists refill it in place unless they are equal element by element.
        if (homeModularAdpter == null) {
            homeModularItems = modularItems;
            homeModularAdpter = new HomeModularAdpter(R.layout.item_modular, homeModularItems);
            rvModular.setAdapter(homeModularAdpter);
        } else {
            if (!homeModularItems.equals(modularItems)) {
                homeModularItems.clear();
                homeModularItems.addAll(modularItems);
                homeModularAdpter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Autoplay with a 4000 ms interval (4 * 1000), a zoom-out slide transition, and Glide as the
     * image loader.
     */
    private void initBannerStyle(Banner banner) {
        banner.setBannerStyle(1);
        banner.setIndicatorGravity(6);
        banner.setImageLoader(new GlideImageLoader());
        banner.setBannerAnimation(Transformer.ZoomOutSlide);
        banner.isAutoPlay(true);
        banner.setDelayTime(4 * 1000);
        banner.setIndicatorGravity(6);
    }

    /**
     * 装载banner图列表
     *
     * @param banner
     * @param mData
     */
    public void loadBanner(Banner banner, final HomeBean.HeadData mData) {
        // urls, titltes and mBanners are read by the same position, so a click at position p opens
        // mBanners entry p; the three lists must line up.
        banner.setImages(mData.urls);
        banner.setBannerTitles(mData.titltes);
        banner.start();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                final BannerRsp.DataBean dataBean = mData.mBanners.get(position);

                // Only the course and web targets act; any other value does nothing.
                switch (dataBean.getActivity()) {
                    case course:
                        // Fetches the course by skipId, parses the body with Gson, and opens
                        // CourseActivity with the course data as JSON under classDetail, but only
                        // when the response carries data.
                        OkGo.<String>get(ServerApi.getCourse)
                                .tag(this)
                                .params("courseId", dataBean.getSkipId())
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


                    case web:
                        // Opens WebActivity with the banner's url and title as extras.
                        Intent intent = new Intent(mContext, WebActivity.class);
                        intent.putExtra("url", dataBean.getUrl());
                        intent.putExtra("title", dataBean.getTitle());
                        mContext.startActivity(intent);
                        break;
                }
            }
        });
    }

    /**
     * Cancels OkGo requests tagged with the last loaded course's id and closes the load-more
     * spinner; with no courses loaded it only closes the spinner.
     */
    private void cancelTwoClassUpData() {

        if (currentTwoCourse != null && currentTwoCourse.size() != 0) {
            OkGo.getInstance().cancelTag(currentTwoCourse.get(currentTwoCourse.size() - 1).getId());
        }
        refreshLayout.finishLoadmore();
    }
}
