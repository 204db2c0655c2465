/*
 * Lists the classes this user lectures, loaded page by page. The pull-down refresh is turned off,
 * so the list grows only through load-more. Each load-more sends the updateTime of the last loaded
 * class as its cursor, and the first request sends 0L. Course-deletion results come back through
 * delCourseSuccess and delCourseError, which only show a toast.
 */
package com.norderen.edu.my.activity.explainClass;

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
import com.norderen.edu.my.adpter.MyClassAdpter;
import com.norderen.edu.my.bean.MyClassBean;
import com.norderen.edu.my.iview.MyExplainClassIView;
import com.norderen.edu.my.presenter.MyExplainClassPresenter;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 我开讲课信息
 */

public class MyExplainClassActivity extends BaseKitActivity<MyExplainClassPresenter> implements MyExplainClassIView {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_my_class)
    RecyclerView rvMyClass;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    /**
     * The adapter shares this list; pages are appended and the list is never cleared.
     */
    private List<MyClassBean.DataEntity> mClassDates = new ArrayList<>();
    private MyClassAdpter mMyClassAdpter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.translucent(this);
        setContentView(R.layout.activity_my_explain_class);
        ButterKnife.bind(this);
        // init builds the adapter before sending the first request, so the reply has a list to
        // fill.
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        initAdpter();
        initPresenter();
    }

    /**
     * 开讲课列表
     */
    private void initPresenter() {
        mPresenter.getMyClasss(0L);
    }

    /**
     * 初始化适配器
     */
    private void initAdpter() {
        // The activity reference comes from the base class as mActivity.
        rvMyClass.addItemDecoration(new RecycleViewDivider(mActivity, LinearLayoutManager.HORIZONTAL, 1, Color.parseColor("#cccccc")));
        // getPresenter() builds a new presenter with this activity as its view, so the adapter's
        // calls report back through this activity's callbacks.
        mMyClassAdpter = new MyClassAdpter(mClassDates, getPresenter());
        rvMyClass.setLayoutManager(new LinearLayoutManager(mActivity));
        rvMyClass.setAdapter(mMyClassAdpter);
        mMyClassAdpter.setEmptyView(R.layout.null_data, rvMyClass);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                if (mClassDates.size() > 0) {
                    mPresenter.getMyClasss(mClassDates.get(mClassDates.size() - 1).getUpdateTime());
                } else {
                    // No class loaded means no cursor, so the load-more spinner just stops.
                    refreshLayout.finishLoadmore();
                }
            }
        });
        // With refresh off, load-more is the only gesture that fetches data.
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    protected MyExplainClassPresenter getPresenter() {
        return new MyExplainClassPresenter(this, this);
    }

    @Override
    public void getMyClasssSuccess(List<MyClassBean.DataEntity> data) {
        // The toast is shown for any empty page, including an empty first load; the append and
        // notify still run afterwards.
        if (data.size() == 0) {
            Toastshow("没有更多啦");
        }
        mClassDates.addAll(data);
        mMyClassAdpter.notifyDataSetChanged();
        refreshLayout.finishLoadmore();
    }

    @Override
    public void delCourseSuccess() {
        // Only a toast is shown; mClassDates is left as it is here.
        Toastshow("删除成功");
    }

    @Override
    public void delCourseError(String message) {
        Toastshow(message);
    }
}
