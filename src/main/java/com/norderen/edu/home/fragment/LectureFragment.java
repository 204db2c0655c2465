/*
 * Lists courses for one chosen class with paging, a side drawer of sort, price and cost filters,
 * and a dropdown of first- and second-level class tabs. The query state lives in fields (courseId,
 * price, isFree, newes and the paging cursor upDataTime), and every fetch passes all of them to
 * mPresenter.finCourse, whose finCourse callback appends rows to currentCourse for the course
 * adapter. Load-more sends the last row's update time as the cursor, while the confirm button,
 * reset and tab picks clear the rows and the cursor first. The radio groups only change the filter
 * strings; no query runs until confirm is pressed. Tab data arrives through loadOneTablist and
 * loadTwoTablist and is shown in one shared dropdown list when a tab header is toggled.
 */
package com.norderen.edu.home.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import baselib.base.BaseKitFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.wwah.ui.view.RecycleViewDivider;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norderen.edu.App;
import com.norderen.edu.R;
import com.norderen.edu.common.view.RefreshView;
import com.norderen.edu.course.activity.PublishClassMainActivity;
import com.norderen.edu.home.adpter.HomeTwoClassCourseAdpter;
import com.norderen.edu.home.bean.ModularOneClassItem;
import com.norderen.edu.home.bean.NewesCourseRsp;
import com.norderen.edu.home.bean.TabSlectBean;
import com.norderen.edu.home.iview.LectureIView;
import com.norderen.edu.home.presenter.LecturePresenter;
import com.norderen.edu.login.activity.LoginAct;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class LectureFragment extends BaseKitFragment<LecturePresenter> implements LectureIView {
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.rv_class)
    RecyclerView rvClass;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.tab_all)
    TextView tabAll;
    @BindView(R.id.tab_two)
    TextView tabTwo;
    @BindView(R.id.rg_is_new)
    RadioGroup rgIsNew;
    @BindView(R.id.rg_price)
    RadioGroup rgPrice;
    @BindView(R.id.rg_cost)
    RadioGroup rgCost;
    @BindView(R.id.bt_ok)
    Button btOk;
    @BindView(R.id.bt_reset)
    Button btReset;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.rv_select_class_tab)
    RecyclerView rvSelectClassTab;
    @BindView(R.id.ff_class_tab)
    FrameLayout ffClassTab;
    @BindView(R.id.tv_add_class)
    TextView tvAddClass;
    @BindView(R.id.tv_fiflter_class)
    TextView tvFiflterClass;
    private int currentPostion = -1;
    /**
     * Backing list of the course adapter; it is cleared and appended to in place and never
     * replaced, so the adapter keeps drawing this same list.
     */
    private List<NewesCourseRsp.DataBean> currentCourse = new ArrayList<>();

    /**
     * Backing list of the dropdown adapter; setTabData copies the entries of oneTab or twoTab into
     * it, so both hold the same TabSlectBean objects and a check flag set here is still set in the
     * source list.
     */
    List<TabSlectBean> mSelectTabs = new ArrayList<>();
    Unbinder unbinder;
    /**
     * The three filter strings start empty, are set only by the radio listeners, and go back to
     * empty in resetClassFilter.
     */
    String price = "";
    String isFree = "";
    String newes = "";
    /**
     * Stays -1 until a tab is picked and is sent to finCourse as it is; resetClassFilter does not
     * touch it.
     */
    int courseId = -1;
    /**
     * Paging cursor: null asks for the first page; otherwise it holds the update time of the last
     * course already shown.
     */
    String upDataTime = null;
    private HomeTwoClassCourseAdpter adapter;
    /**
     * These two flags are never both true, since toggling one header clears the other flag, so at
     * most one tab list is open.
     */
    boolean tabOneShow = false;
    boolean tabTwoShow = false;
    List<TabSlectBean> oneTab = new ArrayList<>();
    List<TabSlectBean> twoTab = new ArrayList<>();
    private BaseQuickAdapter<TabSlectBean, BaseViewHolder> selectClassTabAdpter;

    public static LectureFragment newInstance() {
        Bundle args = new Bundle();
        LectureFragment fragment = new LectureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fra_lecture, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Order matters: the course adapter must exist before the first fetch so the finCourse
        // callback can notify it, and initTab builds selectClassTabAdpter, which setTabData needs
        // before any header tap.
        super.onActivityCreated(savedInstanceState);
        initAdpter();
        initPresenter();
        initTab();
        initEvent();
    }

    private void initEvent() {
        // Cleared before the listeners are attached, so no listener runs here. Clearing a checked
        // group first reports the old button's id, so resetClassFilter clears the checks before it
        // resets the filter strings.
        setCheckDefault();
        rgIsNew.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Ids outside the two cases, such as the -1 a group reports when cleared, leave
                // newes as it was.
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
    }


    private void initAdpter() {
        RefreshView headerView = new RefreshView(_mActivity);
        refreshLayout.setHeaderView(headerView);
        rvClass.setLayoutManager(new LinearLayoutManager(_mActivity));
        adapter = new HomeTwoClassCourseAdpter(currentCourse);
        rvClass.setAdapter(adapter);
        // The empty layout shows whenever currentCourse has no rows, including after a first page
        // that returned nothing.
        adapter.setEmptyView(R.layout.null_data, rvClass);
        rvClass.addItemDecoration(new RecycleViewDivider(_mActivity, LinearLayoutManager.HORIZONTAL, 2, Color.parseColor("#cccccc")));
        // Pull-down refresh is turned off, but the listener below still handles load-more and ends
        // its spinner.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Starts over from the first page, clearing the old rows before the query.
                upDataTime = null;
                currentCourse.clear();
                mPresenter.finCourse(courseId, upDataTime, price, isFree, newes);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Pages from the last loaded row; for example, if the last course's update time is
                // 1500, upDataTime becomes "1500" and the next page follows it. With no rows there
                // is nothing to page from, so the spinner just stops.
                if (currentCourse != null && currentCourse.size() > 0) {
                    NewesCourseRsp.DataBean twoCourse = currentCourse.get(currentCourse.size() - 1);
                    upDataTime = String.valueOf(twoCourse.getUpdateTime());
                    mPresenter.finCourse(courseId, upDataTime, price, isFree, newes);
                } else {
                    refreshLayout.finishLoadmore();
                }
            }
        });

    }


    private void initPresenter() {
        // A view made again for the same fragment starts from the first page.
        upDataTime = null;
        currentCourse.clear();
        // The first query uses courseId -1 and empty filters; the first-level tabs load alongside
        // it.
        mPresenter.finCourse(courseId, upDataTime, price, isFree, newes);
        mPresenter.loadOneClasslist();
    }

    private void initTab() {
        rvSelectClassTab.setLayoutManager(new LinearLayoutManager(_mActivity));
        selectClassTabAdpter = new BaseQuickAdapter<TabSlectBean, BaseViewHolder>(R.layout.item_tab_course, mSelectTabs) {
            @Override
            protected void convert(BaseViewHolder helper, TabSlectBean item) {
                helper.setText(R.id.tv_tab_text, item.text);
                // The colour follows isCheck, so after the list is redrawn only the picked row is
                // green.
                if (item.isCheck) {
                    helper.setTextColor(R.id.tv_tab_text, _mActivity.getResources().getColor(R.color.more_gree));
                } else {
                    helper.setTextColor(R.id.tv_tab_text, _mActivity.getResources().getColor(R.color.text_black));
                }
                helper.getView(R.id.tv_tab_text).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Colours the tapped row at once; the flag changes and
                        // notifyDataSetChanged below then recolour every row.
                        helper.setTextColor(R.id.tv_tab_text, _mActivity.getResources().getColor(R.color.more_gree));

                        for (TabSlectBean mSelectTab : mSelectTabs) {
                            mSelectTab.isCheck = false;
                        }
                        item.isCheck = true;
                        // A first-level pick loads that class's second-level tabs into twoTab and
                        // resets the second header label, since any earlier second-level choice no
                        // longer fits.
                        if (tabOneShow) {
                            //点击的是一级栏目
                            mPresenter.loadTwoTablist(item.id);
                            tabAll.setText(item.text);
                            tabTwo.setText("请选择二级栏目");
                        }
                        if (tabTwoShow) {
                            tabTwo.setText(item.text);
                        }
                        // Safe to parse because each id was built with String.valueOf of a numeric
                        // id in loadOneTablist or loadTwoTablist.
                        courseId = Integer.parseInt(item.id);
                        // Clears rows, cursor and filter strings, so the new class is fetched from
                        // the first page with no filters.
                        resetClassFilter();
                        setCheckDefault();
                        mPresenter.finCourse(courseId, upDataTime, price, isFree, newes);
                        // Called inside the anonymous adapter, so it redraws the tab list and not
                        // the course list.
                        notifyDataSetChanged();

                        //收起所有选项
                        hideTab();
                    }
                });
            }
        };
        rvSelectClassTab.setAdapter(selectClassTabAdpter);
        rvSelectClassTab.addItemDecoration(new RecycleViewDivider(_mActivity, LinearLayoutManager.HORIZONTAL, 2, Color.parseColor("#f7f7f7")));
    }


    @Override
    protected LecturePresenter getPresenter() {
        return new LecturePresenter(_mActivity, this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void finCourse(List<NewesCourseRsp.DataBean> mData) {
        // Three cases: a first page (null cursor) with no rows adds nothing and shows no message,
        // letting the empty view show; a later page with no rows shows the no-more message; any
        // non-empty result is appended. Callers clear currentCourse before a first-page query, so
        // appending never mixes old and new results.
        if (upDataTime != null || mData.size() != 0) {
            if (mData.size() == 0) {
                ToastUtils.showLong("没有更多啦");
            } else {
                currentCourse.addAll(mData);
            }
        }

        //刷新页面
        adapter.notifyDataSetChanged();
        // Both spinners are ended, since this callback cannot tell whether a refresh or a
        // load-more started the query.
        refreshLayout.finishLoadmore();
        refreshLayout.finishRefreshing();
    }


    @Override
    public void loadOneTablist(List<ModularOneClassItem.DataBean> data) {
        // Rebuilt on every call, so the dropdown shows the latest list the next time the first
        // header is opened.
        oneTab.clear();
        for (ModularOneClassItem.DataBean dataBean : data) {
            TabSlectBean tabSlectBean = new TabSlectBean();
            tabSlectBean.id = String.valueOf(dataBean.getId());
            tabSlectBean.text = dataBean.getCourseClassName();
            oneTab.add(tabSlectBean);
        }
    }

    @Override
    public void loadTwoTablist(List<ModularOneClassItem.DataBean> data) {
        // Filled after a first-level pick; it reaches the dropdown only when the second header is
        // toggled, through setTabData.
        twoTab.clear();
        for (ModularOneClassItem.DataBean dataBean : data) {
            TabSlectBean tabSlectBean = new TabSlectBean();
            tabSlectBean.id = String.valueOf(dataBean.getId());
            tabSlectBean.text = dataBean.getCourseClassName();
            twoTab.add(tabSlectBean);
        }
    }

    @OnClick({R.id.iv_add, R.id.bt_ok, R.id.bt_reset, R.id.tv_add_class, R.id.tv_fiflter_class, R.id.tab_all, R.id.tab_two, R.id.ff_class_tab})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_ok:
                // Clears the rows and the cursor so the confirmed filters are fetched from the
                // first page.
                currentCourse.clear();
                adapter.notifyDataSetChanged();
                upDataTime = null;
                mPresenter.finCourse(courseId, upDataTime, price, isFree, newes);
                break;
            case R.id.iv_add:
                GoPublishClass();
                break;
            case R.id.bt_reset:
                // resetClassFilter already clears the rows and the cursor and keeps courseId, so
                // this asks again for the current class's first page without filters.
                resetClassFilter();
                setCheckDefault();
                mPresenter.finCourse(courseId, upDataTime, price, isFree, newes);
                break;
            case R.id.tv_add_class:
                GoPublishClass();
                break;
            case R.id.tv_fiflter_class://打开抽屉View
                drawerLayout.openDrawer(Gravity.END);
                break;
            case R.id.tab_all:
                // Example: tapping the first header while the second list is open sets tabOneShow
                // true and tabTwoShow false, keeps the frame visible, and swaps the dropdown rows
                // for oneTab. Tapping it again hides the frame, though the rows are still
                // refilled.
                tabOneShow = !tabOneShow;
                if (tabTwoShow) {
                    tabTwoShow = false;
                }
                rvSelectSwich();
                setTabData(oneTab);
                //展开一级栏目
                break;
            case R.id.tab_two:
                tabTwoShow = !tabTwoShow;
                if (tabOneShow) {
                    tabOneShow = false;
                }
                rvSelectSwich();
                setTabData(twoTab);
                //展开二级栏目
                break;
            case R.id.ff_class_tab:
                //收起栏目列表
                hideTab();
                break;
        }
    }

    private void GoPublishClass() {
        if (App.getApp().getUserInfo() != null) {
            Intent intent = new Intent(_mActivity, PublishClassMainActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(_mActivity, LoginAct.class);
            startActivity(intent);
        }
    }


    private void resetClassFilter() {
        // Leaves courseId alone, so the current class stays selected while the filters and the
        // loaded rows are dropped.
        rgIsNew.clearCheck();
        rgPrice.clearCheck();
        rgCost.clearCheck();
        price = "";
        isFree = "";
        newes = "";
        upDataTime = null;
        currentCourse.clear();
        adapter.notifyDataSetChanged();
    }

    private void setCheckDefault() {
        //清空所有选中
        rgIsNew.clearCheck();
        rgPrice.clearCheck();
        rgCost.clearCheck();
    }

    private void hideTab() {
        tabTwoShow = false;
        tabOneShow = false;
        rvSelectSwich();
    }


    /**
     * The parameter hides the field of the same name; its entries are copied into the adapter's
     * own list instead of swapping references, because the adapter keeps drawing this.mSelectTabs.
     * A null list leaves the dropdown unchanged.
     */
    private void setTabData(List<TabSlectBean> mSelectTabs) {
        if (mSelectTabs != null) {
            this.mSelectTabs.clear();
            this.mSelectTabs.addAll(mSelectTabs);
            selectClassTabAdpter.notifyDataSetChanged();
            rvSelectClassTab.scrollToPosition(0);
        }
    }

    private void rvSelectSwich() {
        // The frame holding the dropdown is visible while either list is open and gone once both
        // flags are false.
        if (tabOneShow || tabTwoShow) {
            ffClassTab.setVisibility(View.VISIBLE);
        } else {
            ffClassTab.setVisibility(View.GONE);
        }
    }

}
