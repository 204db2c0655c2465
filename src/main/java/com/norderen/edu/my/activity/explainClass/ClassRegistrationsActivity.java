/*
 * Shows the students signed up for one class in a paged list. The class arrives as JSON in the
 * "ClassInfo" intent extra, and its id keys every request. The first request passes cursor 0L.
 * Each load-more passes the createTime of the last row as the cursor. The presenter calls back
 * into getCourseStudentCountSuccess, which appends the rows to the list shared with the adapter
 * and then stops the load-more spinner.
 */
package com.norderen.edu.my.activity.explainClass;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.norderen.edu.common.util.TimeUtil;
import com.norderen.edu.common.view.TitleBar;
import com.norderen.edu.my.bean.MyClassBean;
import com.norderen.edu.my.bean.StudentBean;
import com.norderen.edu.my.iview.ClassRegistrationsIView;
import com.norderen.edu.my.presenter.ClassRegistrationsPresenter;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 班级报名
 */

public class ClassRegistrationsActivity extends BaseKitActivity<ClassRegistrationsPresenter> implements ClassRegistrationsIView {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    /**
     * The same list object is handed to the adapter, so new rows appear by appending here and then
     * notifying the adapter; it is never replaced or cleared.
     */
    private List<StudentBean.DataEntity> StudentLists = new ArrayList<>();
    private StdudentListAdpter mStdudentListAdpter;
    /**
     * Set once in initData; null until then, so nothing may use it before that call.
     */
    private MyClassBean.DataEntity classInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The setup order matters: views exist only after setContentView, so ButterKnife.bind must
        // follow it. initData must run before initPresenter because the request reads
        // classInfo.getId(). The adapter is built before the request so results have somewhere to
        // go.
        QMUIStatusBarHelper.translucent(this);
        setContentView(R.layout.activity_class_registrations);
        ButterKnife.bind(this);
        initData();
        initAdpter();
        initPresenter();
    }

    /**
     * 网络请求
     */
    private void initPresenter() {
        // Sends the starting cursor 0L; later pages send a student's createTime instead.
        mPresenter.getCourseStudentCount(classInfo.getId(), 0L);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        String classInfoString =
                getIntent().getStringExtra("ClassInfo");
        // Expects the extra to hold a JSON object in the shape of MyClassBean.DataEntity.
        classInfo = new Gson().fromJson(
                classInfoString, MyClassBean.DataEntity.class);
    }

    /**
     * 初始化适配器
     */
    private void initAdpter() {
        // Adds a 1-thick divider between rows, in the colour given.
        rv.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 1,
                Color.parseColor("#f1f1f1")));
        rv.setLayoutManager(new LinearLayoutManager(this));
        mStdudentListAdpter = new StdudentListAdpter(StudentLists);
        rv.setAdapter(mStdudentListAdpter);
        // The null_data layout stands in for the list while StudentLists is empty.
        mStdudentListAdpter.setEmptyView(R.layout.null_data, rv);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // The cursor is taken from the last item, so load-more only sends a request once
                // at least one student is loaded; before that the spinner just stops.
                if (StudentLists.size() > 0) {
                    mPresenter.getCourseStudentCount(classInfo.getId(),
                            StudentLists.get(StudentLists.size() - 1).getCreateTime());
                } else {
                    refresh.finishLoadmore();
                }
            }
        });
    }

    @Override
    protected ClassRegistrationsPresenter getPresenter() {
        return new ClassRegistrationsPresenter(this, this);
    }

    @Override
    public void getCourseStudentCountSuccess(List<StudentBean.DataEntity> data) {
        // Takes the "no more" branch only when rows already exist and the page came back empty:
        // with 20 rows and an empty reply it shows a toast and leaves the list as it is. With 0
        // rows and an empty reply it goes to the else branch, which adds nothing, so the empty
        // view stays.
        if (StudentLists.size() != 0 && data.size() == 0) {
            Toastshow("没有更多啦");
        } else {
            StudentLists.addAll(data);
            mStdudentListAdpter.notifyDataSetChanged();
        }
        // Runs on both branches, so the spinner stops whether or not data arrived.
        refresh.finishLoadmore();
    }

    /**
     * 报名学生列表适配器
     */
    public class StdudentListAdpter extends BaseQuickAdapter<StudentBean.DataEntity, BaseViewHolder> {
        public StdudentListAdpter(@Nullable List<StudentBean.DataEntity> data) {
            super(R.layout.item_sign_up, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, StudentBean.DataEntity item) {
            ImageView iv_img = helper.getView(R.id.iv_img);
            // Loads the photo with the app-wide Glide options.
            Glide.with(mContext).load(item.getPhoto())
                    .apply(App.getApp().getGlideoptions()).into(iv_img);
            // The shared row layout has a phone field that this screen keeps hidden.
            helper.setVisible(R.id.tv_phone,false);
            helper.setText(R.id.tv_name, item.getNickName());
            // createTime is epoch milliseconds; it is turned into a Date and then into text after
            // the "报名时间:" label.
            Date date = TimeUtils.millis2Date(item.getCreateTime());
            helper.setText(R.id.tv_data, "报名时间:" + TimeUtil.getTimeFormatText(date));
        }
    }

}
