/*
 * Shows, for one class, the homework split across three tabs: not finished, submitted and
 * reviewed. Each tab shows one of three fragments kept in a fixed-order list, and the tab tag is
 * an index into that list. Every time the screen resumes, all three lists are cleared and reloaded
 * from the presenter, and each callback puts its results into the fragment at a fixed index. The
 * class id comes from the intent JSON, so it must be read before the first resume.
 */
package com.norderen.edu.my.activity.explainClass;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.widget.FrameLayout;

import baselib.base.BaseKitActivity;
import baselib.base.BaseKitFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.Gson;
import com.norderen.edu.R;
import com.norderen.edu.common.view.TitleBar;
import com.norderen.edu.home.bean.NewesCourseRsp;
import com.norderen.edu.my.activity.explainClass.workMngFragment.CheckedWorkFra;
import com.norderen.edu.my.activity.explainClass.workMngFragment.DoWorkListFra;
import com.norderen.edu.my.bean.ClassRceiced;
import com.norderen.edu.my.iview.ReceiveWorkIView;
import com.norderen.edu.my.presenter.ReceiveWorkPresenter;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.util.ArrayList;
import java.util.List;

public class ReceiveWorkActivity extends BaseKitActivity<ReceiveWorkPresenter> implements ReceiveWorkIView {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;

    /**
     * Order matters: index 0 backs tab tag 0 and getMyWorkSuccess, index 1 backs tag 1 and the
     * "add" callback, and index 2 backs tag 2 and the "read" callback.
     */
    ArrayList<BaseKitFragment> homeFragmnet = new ArrayList<BaseKitFragment>() {
        {
            add(DoWorkListFra.newInstance());
            add(CheckedWorkFra.newInstance(2));
            add(CheckedWorkFra.newInstance(3));
        }
    };
    private NewesCourseRsp.DataBean classInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.translucent(this);
        setContentView(R.layout.activity_receive_work);
        ButterKnife.bind(this);
        // The listener reads tab tags as indexes into homeFragmnet, so the tags set here must stay
        // 0 to 2.
        tabInit();
        initIntent();
        // The fragments are attached only when no DoWorkListFra is found. Recreated, the fragment
        // manager has restored the three in the order they were added, so those are the ones used.
        if (findFragment(DoWorkListFra.class) == null) {
            // Index 0, the first tab's fragment, is shown when the fragments are first attached.
            loadMultipleRootFragment(R.id.fl_container, 0, homeFragmnet.toArray(new BaseKitFragment[homeFragmnet.size()]));
        } else {
            for (int i = 0; i < homeFragmnet.size(); i++) {
                homeFragmnet.set(i, (BaseKitFragment) getSupportFragmentManager().getFragments().get(i));
            }
        }

    }

    @Override
    protected void onResume() {
        // Runs on every resume, so returning from another screen reloads all three lists.
        initPresenter();
        super.onResume();
    }

    private void initPresenter() {
        ((DoWorkListFra) homeFragmnet.get(0)).clearData();
        ((CheckedWorkFra) homeFragmnet.get(1)).clearData();
        ((CheckedWorkFra) homeFragmnet.get(2)).clearData();
        // Types 1 to 3 are each requested once with the current time, after the fragments were
        // cleared, so old rows are not repeated.
        getReleaseWorkeceived(1, TimeUtils.getNowMills());
        getReleaseWorkeceived(2, TimeUtils.getNowMills());
        getReleaseWorkeceived(3, TimeUtils.getNowMills());
    }

    private void initIntent() {
        String classData = getIntent().getStringExtra("classData");
        // classData must be present: every request reads classInfo.getId(), and this runs in
        // onCreate before the first onResume.
        classInfo = new Gson().fromJson(classData, NewesCourseRsp.DataBean.class);
    }


    public void getReleaseWorkeceived(int type, long time) {
        mPresenter.getReceivedWork(classInfo.getId(), type, time);
    }

    private void tabInit() {
        tab.addTab(tab.newTab().setText("未完成").setTag(0));
        tab.addTab(tab.newTab().setText("已提交").setTag(1));
        tab.addTab(tab.newTab().setText("已批阅").setTag(2));

        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tag is the Integer set in tabInit and is unboxed here; it is used directly
                // as the index of the fragment to show.
                int tag = (int) tab.getTag();
                showHideFragment(homeFragmnet.get(tag));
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
    protected ReceiveWorkPresenter getPresenter() {
        return new ReceiveWorkPresenter(this, this);
    }


    /**
     * Results for this callback go to the third fragment (index 2, reviewed tab).
     */
    @Override
    public void getReleaseWorkHaverReadSuccess(List<ClassRceiced.DataEntity> data) {
        ((CheckedWorkFra) homeFragmnet.get(2)).setReleaseWorkHaverReadSuccess(data);
    }

    /**
     * This also calls the fragment's "read" setter, but on index 1, the submitted tab.
     */
    @Override
    public void getReleaseWorkHaverAddSuccess(List<ClassRceiced.DataEntity> data) {
        ((CheckedWorkFra) homeFragmnet.get(1)).setReleaseWorkHaverReadSuccess(data);
    }

    /**
     * Results here fill the first fragment, the not-finished tab.
     */
    @Override
    public void getMyWorkSuccess(List<ClassRceiced.DataEntity> data) {
        ((DoWorkListFra) homeFragmnet.get(0)).setReleaseWorkByeacherSuccess(data);
    }
}
