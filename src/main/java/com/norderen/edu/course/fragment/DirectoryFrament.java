/*
 * Lists a course's directory entries vertically with divider lines, showing each entry's title and
 * update time. The fragment owns one list that the inner adapter is built on, and seDirectorytData
 * adds to that list in place before notifying the adapter. Tapping a row posts its entry on the
 * default EventBus, and whatever subscriber is registered decides what happens next.
 */
package com.norderen.edu.course.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.norderen.edu.R;
import com.norderen.edu.course.bean.ClassDirectory;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class DirectoryFrament extends BaseKitFragment {
    @BindView(R.id.rv_directory)
    RecyclerView rvDirectory;
    Unbinder unbinder;
    /**
     * The adapter is built on this very list, which is why new data is added into it rather than
     * assigned as a new list.
     */
    private List<ClassDirectory.DataEntity> mDirectory = new ArrayList<>();
    /**
     * Both fields are created with the fragment instance, before any view exists. Entries added
     * before onCreateView are kept and shown once init attaches the adapter.
     */
    private DirectoryAdpter directoryAdpter = new DirectoryAdpter(mDirectory);

    public static Fragment newInstance() {
        Bundle args = new Bundle();
        DirectoryFrament fragment = new DirectoryFrament();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fra_class_directory, container, false);
        unbinder = ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        // Runs on every onCreateView against the newly bound RecyclerView, so each view gets one
        // decoration and the shared adapter.
        rvDirectory.addItemDecoration(new RecycleViewDivider(
                _mActivity, LinearLayoutManager.HORIZONTAL, 2, Color.parseColor("#cccccc")));
        rvDirectory.setLayoutManager(new LinearLayoutManager(_mActivity));
        rvDirectory.setAdapter(directoryAdpter);
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }


    /**
     * Appends and never replaces, so calling this twice with the same entries shows them twice.
     */
    public void seDirectorytData(List<ClassDirectory.DataEntity> mDirectory) {
        this.mDirectory.addAll(mDirectory);
        // A full refresh rebinds every row, including the entries that were already shown.
        directoryAdpter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    class DirectoryAdpter extends BaseQuickAdapter<ClassDirectory.DataEntity, BaseViewHolder> {
        public DirectoryAdpter(@Nullable List<ClassDirectory.DataEntity> data) {
            super(R.layout.item_class_directory, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final ClassDirectory.DataEntity item) {
            helper.setText(R.id.tv_class_title, item.getCourseName());
            // Only month, day, hour and minute are shown, so entries from different years format
            // the same way.
            DateFormat dateMMDDHHMM = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
            helper.setText(R.id.tv_time, TimeUtils.millis2String(item.getUpdateTime(), dateMMDDHHMM));
            // The click listener is replaced on each bind, and each one captures the entry bound
            // at that time.
            helper.getView(R.id.ll_parent).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The posted event is the entry object itself.
                    EventBus.getDefault().post(item);
                }
            });
        }
    }
}
