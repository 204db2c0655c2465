/*
 * Lists a category's courses split into sub-class tabs, with a side drawer of filters (new or hot,
 * price order, free or paid) and paged pull-to-refresh. Intent extras give the class id, a status
 * and the title; status 2 is a free-course mode that forces the free filter and hides the filter
 * button. loadTab receives the sub-classes, picks the first one and requests its first page. Every
 * course request sends currentTwoItemClassId, a cursor (null for a first page, otherwise the last
 * item's update time) and the filter strings isFree, price and newes. Results return through
 * idFinCourse, which appends to currentTwoCourse, the list the adapter shows.
 */
package com.norderen.edu.home.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import baselib.base.BaseKitActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.wwah.ui.view.RecycleViewDivider;

import com.blankj.utilcode.util.ToastUtils;
import com.norderen.edu.R;
import com.norderen.edu.common.view.RefreshView;
import com.norderen.edu.home.adpter.HomeTwoClassCourseAdpter;
import com.norderen.edu.home.bean.ModularTwoClassItem;
import com.norderen.edu.home.bean.NewesCourseRsp;
import com.norderen.edu.home.iview.TwoColumnIView;
import com.norderen.edu.home.presenter.TwoColumnPresenter;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lzy.okgo.OkGo;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 类别
 */
public class TwoColumnActivity extends BaseKitActivity<TwoColumnPresenter>
        implements TwoColumnIView {
    @BindView(R.id.tab_two_class)
    TabLayout tabTwoClass;
    @BindView(R.id.rv_two_class)
    RecyclerView rvTwoClass;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_fiflter)
    TextView tvFiflter;
    @BindView(R.id.topbar)
    FrameLayout topbar;

    /**
     * Sub-class id sent with every course request; set from the first tab in loadTab and again on
     * each tab selection.
     */
    private int currentTwoItemClassId;
    private HomeTwoClassCourseAdpter homeTwoClassCourseAdpter;
    /**
     * Read from the intent with default 1; the value 2 switches on free-course mode.
     */
    private int status;
    /**
     * Filter strings, empty meaning unfiltered: price "asc" or "desc", isFree "1" for free and "2"
     * for paid, newes "1" for new and "2" for hot.
     */
    String price = "";
    String isFree = "";
    String newes = "";

    @BindView(R.id.rb_is_hot)
    RadioButton rbIsHot;
    @BindView(R.id.rb_is_new)
    RadioButton rbIsNew;
    @BindView(R.id.rg_is_pay)
    RadioButton rgIsPay;
    @BindView(R.id.rg_isfree)
    RadioButton rgIsfree;
    @BindView(R.id.rb_price_asc)
    RadioButton rbPriceAsc;
    @BindView(R.id.rb_price_desc)
    RadioButton rbPriceDesc;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.iv_back)
    FrameLayout ivBack;

    private List<NewesCourseRsp.DataBean> currentTwoCourse = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_column);
        QMUIStatusBarHelper.translucent(this);
        ButterKnife.bind(this);
        init();
    }

    @BindView(R.id.rg_is_new)
    RadioGroup rgIsNew;
    @BindView(R.id.rg_price)
    RadioGroup rgPrice;
    @BindView(R.id.rg_cost)
    RadioGroup rgCost;
    @BindView(R.id.bt_reset)
    Button btReset;
    @BindView(R.id.bt_ok)
    Button btOk;

    private void init() {
        // Defaults to 0 when the extra is absent; in free-course mode it is replaced by -1 before
        // loadTab.
        int classId = getIntent().getIntExtra("classId", 0);
        status = getIntent().getIntExtra("status", 1);
        String titele = getIntent().getStringExtra("titele");
        tvTitle.setText(titele);
        if (status == 2) {
            isFree = "1";
            classId = -1;
            currentTwoItemClassId = -1;
            tvFiflter.setVisibility(View.GONE);
        }

        // Only the tab list is requested here; the first course request waits for the loadTab
        // callback, since it needs a sub-class id.
        mPresenter.loadTab(classId);
        rvTwoClass.addItemDecoration(new RecycleViewDivider(mActivity,
                LinearLayoutCompat.HORIZONTAL, 2, Color.parseColor("#cccccc")));
        homeTwoClassCourseAdpter = new HomeTwoClassCourseAdpter(currentTwoCourse);
        rvTwoClass.setLayoutManager(new LinearLayoutManager(mActivity));
        rvTwoClass.setAdapter(homeTwoClassCourseAdpter);
        homeTwoClassCourseAdpter.setEmptyView(R.layout.null_data, rvTwoClass);

        initEvent();
    }

    private void initEvent() {
        RefreshView headerView = new RefreshView(this);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {


                // Refresh empties the list and reloads the first page of the current sub-class
                // with the current filters.
                currentTwoCourse.clear();
                homeTwoClassCourseAdpter.notifyDataSetChanged();
                mPresenter.idFinCourse(currentTwoItemClassId, null, isFree, price, newes);

            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {


                if (currentTwoCourse != null && currentTwoCourse.size() > 0) {
                    NewesCourseRsp.DataBean twoCourse = currentTwoCourse.get(currentTwoCourse.size() - 1);
                    mPresenter.idFinCourse(currentTwoItemClassId, String.valueOf(twoCourse.getUpdateTime()), isFree, price, newes);
                } else {
                    refreshLayout.finishLoadmore();
                }

            }
        });
        // The three group listeners only store filter values; nothing is fetched until OK or reset
        // is pressed. A cleared group reports -1, which matches no case and leaves the value as it
        // was.
        rgIsNew.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb_is_new:
                        newes = "1";
                        break;
                    case R.id.rb_is_hot:
                        newes = "2";
                        break;
                }
            }
        });
        rgPrice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                switch (i) {
                    case R.id.rb_price_asc:
                        price = "asc";
                        break;
                    case R.id.rb_price_desc:
                        price = "desc";
                        break;
                }
            }
        });
        rgCost.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                switch (i) {
                    case R.id.rg_isfree:
                        isFree = "1";
                        break;
                    case R.id.rg_is_pay:
                        isFree = "2";
                        break;
                }
            }
        });
        // Runs after the listeners are set, so the initial filter values, including the forced
        // free filter in free-course mode, survive the -1 callbacks.
        setCheckDefault();

    }

    private void setCheckDefault() {
        rgIsNew.clearCheck();
        rgPrice.clearCheck();
        rgCost.clearCheck();

    }


    @Override
    protected TwoColumnPresenter getPresenter() {
        return new TwoColumnPresenter(this, this);
    }


    @Override
    public void loadTab(List<ModularTwoClassItem.DataBean> modularItems) {


        // With no sub-classes no course request is sent and currentTwoItemClassId keeps its
        // earlier value.
        if (modularItems.size() > 0) {
            currentTwoItemClassId = modularItems.get(0).getId();
            mPresenter.idFinCourse(currentTwoItemClassId, null, isFree, price, newes);
        }

        for (ModularTwoClassItem.DataBean modularItem : modularItems) {
            // Each tab carries its bean as tag so that onTabSelected can read the id back.
            tabTwoClass.addTab(tabTwoClass.newTab().setText(modularItem.getCourseClassName()).setTag(modularItem));

        }

        tabTwoClass.setTabMode(TabLayout.MODE_SCROLLABLE);


        // Added after the tabs, so the automatic selection of the first added tab does not fire
        // it; the first page is requested above instead.
        tabTwoClass.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Stops the load-more spinner and cancels requests tagged with the last course's
                // id before the list is swapped to the new sub-class.
                cancelTwoClassUpData();
                ModularTwoClassItem.DataBean tag = (ModularTwoClassItem.DataBean) tab.getTag();
                currentTwoItemClassId = tag.getId();
                currentTwoCourse.clear();
                homeTwoClassCourseAdpter.notifyDataSetChanged();
                mPresenter.idFinCourse(currentTwoItemClassId, null, isFree, price, newes);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    public void idFinCourse(List<NewesCourseRsp.DataBean> data) {

        // On an empty list the page is taken as a first page and no toast is shown even when it is
        // empty, so the empty view appears; only on a non-empty list does an empty page mean
        // load-more has reached the end.
        if (currentTwoCourse.size() == 0) {
            currentTwoCourse.addAll(data);
        } else if (data.size() == 0) {
            ToastUtils.showLong("没有更多啦");
        } else {
            currentTwoCourse.addAll(data);
        }
        // One callback serves refresh, load-more and plain reloads, so both spinners are stopped
        // each time.
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
        homeTwoClassCourseAdpter.notifyDataSetChanged();
    }

    /**
     * Uses the id of the last shown course as the OkGo cancel tag; with an empty list nothing is
     * cancelled, but the load-more spinner is always stopped.
     */
    private void cancelTwoClassUpData() {
        if (currentTwoCourse.size() > 0) {
            OkGo.getInstance().cancelTag(currentTwoCourse.get(currentTwoCourse.size() - 1).getId());
        }
        refreshLayout.finishLoadmore();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelTwoClassUpData();
    }

    @OnClick({R.id.iv_back, R.id.bt_ok, R.id.tv_fiflter, R.id.bt_reset})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_reset:
                // The checks are cleared before the fields are reset: clearing a checked group
                // first reports the old button's id, which would set its value again.
                setCheckDefault();
                resetClassFilter();
                // resetClassFilter has already emptied the list, so this loads the first page with
                // only the defaults left.
                mPresenter.idFinCourse(currentTwoItemClassId, null, isFree, price, newes);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_ok:
                // Applies whatever the radio groups last stored by reloading the first page from
                // an empty list.
                currentTwoCourse.clear();
                homeTwoClassCourseAdpter.notifyDataSetChanged();
                mPresenter.idFinCourse(currentTwoItemClassId, null, isFree, price, newes);
                break;
            case R.id.tv_fiflter:
                drawerLayout.openDrawer(GravityCompat.END);//打开侧滑菜单
                break;
        }
    }

    /**
     * Puts every filter back to unfiltered and empties the list; the caller sends the new request.
     */
    private void resetClassFilter() {
        price = "";
        // Free-course mode keeps its forced free filter.
        isFree = status == 2 ? "1" : "";
        newes = "";
        currentTwoCourse.clear();
        homeTwoClassCourseAdpter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressedSupport() {
        // Pops a fragment from the back stack if there is one; otherwise the activity finishes
        // with its exit transition.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            pop();
        } else {
            ActivityCompat.finishAfterTransition(mActivity);
        }
    }
}
