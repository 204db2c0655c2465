/*
 * Searches courses by a typed name and shows the matches in a paged list with pull-to-refresh and
 * load-more. A keyboard search action or a refresh starts a fresh query; load-more sends the
 * update time of the last shown item as a cursor for the next page. Results come back through
 * nameFinCourse, which appends to currentTwoCourse, the list handed to the adapter. pName keeps
 * the last searched term so that refresh and load-more repeat it.
 */
package com.norderen.edu.home.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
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
import com.norderen.edu.home.bean.NewesCourseRsp;
import com.norderen.edu.home.iview.SearchView;
import com.norderen.edu.home.presenter.SearchPresenter;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseKitActivity<SearchPresenter> implements SearchView {


    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.rv)
    RecyclerView rv;
    private HomeTwoClassCourseAdpter courseAdpter;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;

    /**
     * Handed to the adapter in initView and only ever cleared or appended in place, each change
     * followed by notifyDataSetChanged.
     */
    List<NewesCourseRsp.DataBean> currentTwoCourse = new ArrayList<>();
    /**
     * Empty until the first search, so a refresh before any search only shows the prompt toast.
     */
    private String pName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.translucent(this);
        setContentView(R.layout.fra_search);
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        initView();
        initEvent();
    }

    private void initView() {
        rv.addItemDecoration(new RecycleViewDivider(mActivity, LinearLayoutCompat.HORIZONTAL, 2,
                Color.parseColor("#cccccc")));
        courseAdpter = new HomeTwoClassCourseAdpter(currentTwoCourse);
        rv.setLayoutManager(new LinearLayoutManager(mActivity));
        rv.setAdapter(courseAdpter);
        courseAdpter.setEmptyView(R.layout.null_data, rv);
    }

    private void initEvent() {
        RefreshView headerView = new RefreshView(this);
        refreshLayout.setHeaderView(headerView);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                currentTwoCourse.clear();
                search(pName, null);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {

                // The cursor is the update time of the last loaded item, e.g. getUpdateTime() 1500
                // is sent as "1500"; with nothing loaded there is no cursor, so the load-more
                // spinner is simply closed.
                if (currentTwoCourse != null && currentTwoCourse.size() > 0) {
                    NewesCourseRsp.DataBean twoCourse = currentTwoCourse.get(currentTwoCourse.size() - 1);
                    search(pName, String.valueOf(twoCourse.getUpdateTime()));
                } else {
                    refreshLayout.finishLoadmore();
                }

            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    String name = etSearch.getText().toString();
                    search(name, null);
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });

    }

    /**
     * A null time means a new first page, so the list is emptied and redrawn before the request; a
     * non-null time is a load-more cursor and the current items stay. pName is stored even when
     * the name is empty.
     */
    private void search(String name, String time) {
        pName = name;
        if (time == null) {
            currentTwoCourse.clear();
            courseAdpter.notifyDataSetChanged();
        }
        if (!TextUtils.isEmpty(name)) {
            mPresenter.nameFinCourse(name, time);
        } else {
            ToastUtils.showShort("请输入条件后搜索");
            // No request goes out, so a pull-to-refresh ends here.
            refreshLayout.finishRefreshing();
        }
    }

    @Override
    protected SearchPresenter getPresenter() {
        return new SearchPresenter(this, this);
    }

    @OnClick(R.id.tv_cancel)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void nameFinCourse(List<NewesCourseRsp.DataBean> data) {

        // An empty page on an empty list means no match at all; on a non-empty list it means
        // load-more has reached the end.
        if (data.size() == 0) {
            if (currentTwoCourse.size() == 0) {
                ToastUtils.showLong("换个关键字试试吧");
            } else {
                ToastUtils.showLong("没有更多啦");
            }
        } else {
            currentTwoCourse.addAll(data);
            courseAdpter.notifyDataSetChanged();
        }
        // The same callback answers both refresh and load-more, so both spinners are stopped
        // whichever one is running.
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
    }
}
