/*
 * Hosts the five main tabs (home, lecture, forum, action, my) as fragments in one container,
 * showing one and hiding the rest. homeFragmnet holds them in tab order, and currentTabIndex
 * tracks the visible one. Both the tab listener and setHomeTabChek show the new fragment and hide
 * the one at currentTabIndex before updating it, so the index must always match what is on screen.
 * Activity results are forwarded to the My tab.
 */
package com.norderen.edu.home.activity;

import android.content.Intent;
import android.os.Bundle;

import baselib.base.BaseKitActivity;
import baselib.base.BaseKitFragment;
import baselib.presenter.BasePresenter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norderen.edu.R;
import com.norderen.edu.home.fragment.ActionFragment;
import com.norderen.edu.home.fragment.ForumFragment;
import com.norderen.edu.home.fragment.HomeFragment;
import com.norderen.edu.home.fragment.LectureFragment;
import com.norderen.edu.home.fragment.MyFragment;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.yinglan.alphatabs.AlphaTabsIndicator;
import com.yinglan.alphatabs.OnTabChangedListner;

import java.util.ArrayList;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * 主页面管理类  分别为，首页 视频  微论坛  实战  我的
 */
public class MainAct extends BaseKitActivity {
    @BindView(R.id.home_tab)
    AlphaTabsIndicator homeTab;
    /**
     * The list order must match the tab order of home_tab, because tab numbers index straight into
     * it and onActivityResult casts element 4 to MyFragment.
     */
    ArrayList<BaseKitFragment> homeFragmnet = new ArrayList<BaseKitFragment>() {
        {
            add(HomeFragment.newInstance());
            add(LectureFragment.newInstance());
            add(ForumFragment.newInstance());
            add(ActionFragment.newInstance());
            add(MyFragment.newInstance());
        }
    };
    int currentTabIndex = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.translucent(this);
        setContentView(R.layout.act_mian);
        ButterKnife.bind(this);
        framentInit();
        tabsEvnt();
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    private void framentInit() {
        // No HomeFragment in the fragment manager means a fresh start. All five fragments are
        // added and the one at position 0 is shown.
        if (findFragment(HomeFragment.class) == null) {
            loadMultipleRootFragment(R.id.fl_container, 0, homeFragmnet.toArray(new BaseKitFragment[homeFragmnet.size()]));
        } else {
            // Recreated: the fragment manager has restored the tabs, so the list takes those, and
            // the shown one is the current tab.
            for (int i = 0; i < homeFragmnet.size(); i++) {
                homeFragmnet.set(i, findFragment(homeFragmnet.get(i).getClass()));
                if (!homeFragmnet.get(i).isHidden()) {
                    currentTabIndex = i;
                }
            }
        }
    }

    private void tabsEvnt() {
        homeTab.setOnTabChangedListner(new OnTabChangedListner() {
            @Override
            public void onTabSelected(int tabNum) {
                // The hide uses the old index, so this call must run before currentTabIndex is
                // updated.
                showHideFragment(homeFragmnet.get(tabNum), homeFragmnet.get(currentTabIndex));
                currentTabIndex = tabNum;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result this activity receives is passed on to MyFragment, whatever its request
        // code.
        MyFragment myFragment = (MyFragment) homeFragmnet.get(4);
        myFragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Switches tabs from code and moves the indicator to match. For example, setHomeTabChek(3)
     * shows ActionFragment, hides the current fragment and highlights the fourth tab.
     */
    public void setHomeTabChek(int tabNum) {
        showHideFragment(homeFragmnet.get(tabNum), homeFragmnet.get(currentTabIndex));
        currentTabIndex = tabNum;
        homeTab.setTabCurrenItem(tabNum);
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        //设置横向动画
        return new DefaultHorizontalAnimator();
    }
}
