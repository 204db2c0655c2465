/*
 * Manages the homework published for one class, in three tabs backed by three fragments. The tab
 * tag is the index into homeFragmnet: 0 is the work sets, 1 is unmarked, 2 is marked. On every
 * resume all three fragments are cleared and all three lists are requested again with the current
 * time as the cursor. Each presenter callback casts the fragment at its fixed index and hands it
 * the data, so the list order must match the casts.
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
import com.norderen.edu.my.activity.explainClass.workMngFragment.CheckedWorkFra;
import com.norderen.edu.my.activity.explainClass.workMngFragment.NoneCheckWorkFra;
import com.norderen.edu.my.activity.explainClass.workMngFragment.PublishListWorkFra;
import com.norderen.edu.my.bean.ClassRceiced;
import com.norderen.edu.my.bean.MyClassBean;
import com.norderen.edu.my.iview.MyPublshWorkMannageIView;
import com.norderen.edu.my.presenter.MyPublshWorkMannagePresenter;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 我发布的作业
 */
public class MyPublshWorkMannageActivity extends BaseKitActivity<MyPublshWorkMannagePresenter> implements MyPublshWorkMannageIView {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    private MyClassBean.DataEntity classInfo;
    /**
     * The order here is relied on by the tab tags, by the casts in initPresenter, and by every
     * success callback.
     */
    ArrayList<BaseKitFragment> homeFragmnet = new ArrayList<BaseKitFragment>() {
        {
            add(PublishListWorkFra.newInstance());//作业集
            add(NoneCheckWorkFra.newInstance());//未批阅
            // The 3 passed here is the same value used as the type for the marked list in
            // getReleaseWorkeceived.
            add(CheckedWorkFra.newInstance(3));//已批阅
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.translucent(this);
        setContentView(R.layout.activity_my_publsh_work_mannage);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume. It clears all three fragments and then requests the work
        // sets, type 2 (unmarked) and type 3 (marked), each with TimeUtils.getNowMills() as the
        // cursor. classInfo must already be set, which init guarantees because onCreate comes
        // first.
        initPresenter();
        super.onResume();
    }

    private void init() {
        tabInit();
        // The tabs are added before classInfo is parsed; both happen before any request, because
        // requests start only in onResume.
        initIntent();
        // A missing PublishListWorkFra means a first launch, so the three new fragments are loaded
        // into the container.
        if (findFragment(PublishListWorkFra.class) == null) {
            loadMultipleRootFragment(R.id.fl_container, 0,
                    homeFragmnet.toArray(new BaseKitFragment[homeFragmnet.size()]));
        } else {
            // Recreated: the fragment manager has restored the three, so those are the ones used.
            homeFragmnet.set(0, findFragment(PublishListWorkFra.class));
            homeFragmnet.set(1, findFragment(NoneCheckWorkFra.class));
            homeFragmnet.set(2, findFragment(CheckedWorkFra.class));
        }
    }

    /**
     * 网络访问
     */
    private void initPresenter() {
        ((PublishListWorkFra) homeFragmnet.get(0)).clearData();
        ((NoneCheckWorkFra) homeFragmnet.get(1)).clearData();
        ((CheckedWorkFra) homeFragmnet.get(2)).clearData();
        //作业集
        getReleaseWorkByeacher(TimeUtils.getNowMills());
        //未批阅
        getReleaseWorkeceived(2, TimeUtils.getNowMills());
        //已批阅
        getReleaseWorkeceived(3, TimeUtils.getNowMills());
    }

    /**
     * Public, taking the cursor from the caller; the class id always comes from classInfo.
     */
    public void getReleaseWorkByeacher(long time) {
        mPresenter.getReleaseWorkByeacher(classInfo.getId(), time);
    }

    /**
     * The type picks which list is fetched; this file uses 2 and 3, and their replies arrive
     * through separate callbacks.
     */
    public void getReleaseWorkeceived(int type, long time) {
        mPresenter.getReleaseWorkeceived(classInfo.getId(), type, time);
    }

    private void initIntent() {
        String changeClassInfo =
                getIntent().getStringExtra("changeClassInfo");
        // Reads the "changeClassInfo" extra, not the "ClassInfo" extra used by the registrations
        // screen.
        classInfo = new Gson().fromJson(
                changeClassInfo, MyClassBean.DataEntity.class);
    }

    private void tabInit() {
        tab.addTab(tab.newTab().setText("作业集").setTag(0));
        tab.addTab(tab.newTab().setText("未批阅").setTag(1));
        tab.addTab(tab.newTab().setText("已批阅").setTag(2));
        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tag was set as an Integer in tabInit, so the unboxing cast gives a valid
                // index from 0 to 2.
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
    public MyPublshWorkMannagePresenter getPresenter() {
        return new MyPublshWorkMannagePresenter(this, this);
    }

    /**
     * Sends the work-set page to the fragment at index 0.
     */
    @Override
    public void getReleaseWorkByeacherSuccess(List<ClassRceiced.DataEntity> data) {
        ((PublishListWorkFra) homeFragmnet.get(0)).setReleaseWorkByeacherSuccess(data);
    }

    /**
     * Sends the type 2 reply to the fragment at index 1.
     */
    @Override
    public void getReleaseWorkNotReadSuccess(List<ClassRceiced.DataEntity> data) {
        ((NoneCheckWorkFra) homeFragmnet.get(1)).setReleaseWorkNotReadSuccess(data);
    }

    /**
     * Sends the type 3 reply to the fragment at index 2.
     */
    @Override
    public void getReleaseWorkHaverReadSuccess(List<ClassRceiced.DataEntity> data) {
        ((CheckedWorkFra) homeFragmnet.get(2)).setReleaseWorkHaverReadSuccess(data);
    }
}
