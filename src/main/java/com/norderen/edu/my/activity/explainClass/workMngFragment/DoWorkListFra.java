/*
 * Shows the assignments a student has received in a RecyclerView that loads more when pulled up at
 * the bottom. The host appends pages through setReleaseWorkByeacherSuccess and empties the list
 * with clearData. Reaching the bottom asks it for the page after the last row's updateTime, always
 * with type 1. Tapping a row opens TWorkDetailActivity in studentLook mode with that row as JSON,
 * and from there the student can start the work.
 */
package com.norderen.edu.my.activity.explainClass.workMngFragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import baselib.base.BaseKitFragment;
import baselib.presenter.BasePresenter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.wwah.ui.view.RecycleViewDivider;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.norderen.edu.R;
import com.norderen.edu.my.activity.explainClass.ReceiveWorkActivity;
import com.norderen.edu.my.activity.explainClass.TWorkDetailActivity;
import com.norderen.edu.my.bean.ClassRceiced;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * List of work for a student to do. Paging is done by ReceiveWorkActivity, which must host this
 * fragment.
 */
public class DoWorkListFra extends BaseKitFragment  {

    @BindView(R.id.rv_list_work)
    RecyclerView rvListWork;
    @BindView(R.id.t_refresh_class)
    TwinklingRefreshLayout tRefreshClass;
    Unbinder unbinder;
    private TWorkListAdpter workListAdpter;
    /**
     * The same list object the adapter is built on; it is only appended to or cleared, so
     * notifyDataSetChanged keeps the rows in step.
     */
    private List<ClassRceiced.DataEntity> releaseWorkByeacherSuccess = new ArrayList<>();

    /**
     * The Bundle stays empty, because this fragment reads nothing from its arguments.
     */
    public static DoWorkListFra newInstance() {
        Bundle args = new Bundle();

        DoWorkListFra fragment = new DoWorkListFra();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fra_publish_list_work, container, false);
        unbinder = ButterKnife.bind(this, view);
        initAdpter();
        return view;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }



    private void initAdpter() {
        rvListWork.addItemDecoration(new RecycleViewDivider(
                _mActivity, LinearLayoutManager.HORIZONTAL,
                20, Color.parseColor("#f1f1f1")));
        rvListWork.setLayoutManager(new LinearLayoutManager(_mActivity));
        workListAdpter = new TWorkListAdpter(releaseWorkByeacherSuccess);
        rvListWork.setAdapter(workListAdpter);
        // null_data shows whenever the list has no rows. Refresh is turned off next, so only
        // load-more fetches data.
        workListAdpter.setEmptyView(R.layout.null_data, rvListWork);
        tRefreshClass.setEnableRefresh(false);
        tRefreshClass.setOnRefreshListener(new RefreshListenerAdapter() {
            // Unlike CheckedWorkFra, the type sent is fixed at 1 and the host is always cast to
            // ReceiveWorkActivity.
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // The updateTime of the last row is the paging cursor. With an empty list there is
                // no cursor, so the host must request the first page itself and the spinner stops.
                if (releaseWorkByeacherSuccess.size() > 0) {
                    ((ReceiveWorkActivity) _mActivity).getReleaseWorkeceived(1, releaseWorkByeacherSuccess.get(releaseWorkByeacherSuccess.size() - 1).getUpdateTime());
                } else {
                    tRefreshClass.finishLoadmore();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings once the view is destroyed.
        unbinder.unbind();
    }

    /**
     * Empties the list and tells the adapter, so it binds no rows that are gone.
     */
    public void clearData() {
        releaseWorkByeacherSuccess.clear();
        workListAdpter.notifyDataSetChanged();
    }



    /**
     * An empty page when rows already exist is taken as the end: a toast is shown and nothing is
     * added. Otherwise the page is appended, so an empty first page leaves the empty view showing.
     * finishLoadmore runs on both paths to stop the spinner. For example, 8 rows plus a page of 8
     * gives 16 rows.
     */
    public void setReleaseWorkByeacherSuccess(List<ClassRceiced.DataEntity> releaseWorkByeacherSuccess) {
        if (this.releaseWorkByeacherSuccess.size() != 0 && releaseWorkByeacherSuccess.size() == 0) {
            Toastshow("没有更多啦");
        } else {
            this.releaseWorkByeacherSuccess.addAll(releaseWorkByeacherSuccess);
            workListAdpter.notifyDataSetChanged();
        }
        tRefreshClass.finishLoadmore();
    }

    /**
     * Rows show the course name, creation time and the assignment's own content, without a name.
     */
    class TWorkListAdpter extends BaseQuickAdapter<ClassRceiced.DataEntity, BaseViewHolder> {

        public TWorkListAdpter(@Nullable List<ClassRceiced.DataEntity> data) {
            super(R.layout.item_work_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ClassRceiced.DataEntity item) {
            helper.setText(R.id.class_title, item.getCourseName());
            DateFormat dateMMDDHHMM = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            helper.setText(R.id.time, TimeUtils.millis2String(item.getCreateTime(), dateMMDDHHMM));
            helper.setText(R.id.content, item.getWorkContent());
            // Set again on each bind, replacing the old listener, so a recycled row opens the item
            // it now holds.
            helper.getView(R.id.ll_wrok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String workData = new Gson().toJson(item);
                    Intent intent = new Intent(_mActivity, TWorkDetailActivity.class);
                    intent.putExtra("work", workData);
                    // studentLook makes TWorkDetailActivity show the assignment and offer the
                    // button for doing it.
                    intent.putExtra("mode", TWorkDetailActivity.WorkState.studentLook.toString());
                    _mActivity.startActivity(intent);
                }
            });
        }
    }
}
