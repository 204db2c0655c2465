/*
 * Shows the home screen as one vertical list of four sections, each filled on its own by a
 * presenter callback, with header buttons that open publishing, notifications or search.
 * onCreateView binds the views, builds the fixed list and its adapter, and only then asks the
 * presenter for all four loads, because every callback indexes mHomeData and calls mHomeadapter.
 * Each callback stores its result in its own slot and refreshes just that row, passing a payload
 * named after the callback so the adapter can tell which update arrived. Publishing and
 * notifications need a logged-in user and send anyone else to the login screen.
 */
package com.norderen.edu.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import baselib.base.BaseKitFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.norderen.edu.App;
import com.norderen.edu.R;
import com.norderen.edu.common.view.RefreshView;
import com.norderen.edu.course.activity.PublishClassMainActivity;
import com.norderen.edu.home.activity.NotificationActivity;
import com.norderen.edu.home.activity.SearchActivity;
import com.norderen.edu.home.adpter.HomeAdpter;
import com.norderen.edu.home.bean.BannerRsp;
import com.norderen.edu.home.bean.HomeBean;
import com.norderen.edu.home.bean.ModularOneClassItem;
import com.norderen.edu.home.bean.ModularTwoClassItem;
import com.norderen.edu.home.bean.NewesCourseRsp;
import com.norderen.edu.home.iview.HomeIView;
import com.norderen.edu.home.presenter.HomePresenter;
import com.norderen.edu.login.activity.LoginAct;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseKitFragment<HomePresenter> implements HomeIView {
  @BindView(R.id.iv_add)
  ImageView ivAdd;
  @BindView(R.id.rv_home)
  RecyclerView rvHome;
  @BindView(R.id.refreshLayout)
  TwinklingRefreshLayout refreshLayout;
  @BindView(R.id.ll_search)
  LinearLayout llSearch;
  /**
   * Built on the same mHomeData list, so slot writes made by the callbacks are what it draws once
   * notified; it also receives the presenter and the refresh layout.
   */
  private HomeAdpter mHomeadapter;
  List<HomeBean> mHomeData = new ArrayList<>();
  private List<NewesCourseRsp.DataBean> currentTwoCourse;
  Unbinder unbinder;

  /**
   * Arguments are an empty Bundle; the fragment takes no parameters.
   */
  public static HomeFragment newInstance() {
    Bundle args = new Bundle();
    HomeFragment fragment = new HomeFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fra_home, container, false);
    // Kept so onDestroyView can release the bindings made here.
    unbinder = ButterKnife.bind(this, view);
    // Must come before init, since the loads started there can call back into mHomeData.get(n) and
    // mHomeadapter.
    initHomeView();
    init();
    return view;
  }


  private void init() {
    initLoadData();
  }

  private void initHomeView() {
    RefreshView headerView = new RefreshView(_mActivity);
    refreshLayout.setHeaderView(headerView);
    // These four slots must exist before any callback arrives, since the callbacks write to get(0)
    // to get(3) directly. Slot 0 is the banner, 1 is the first-level classes, 2 is the newest
    // courses, and 3 holds both the second-level classes and their courses. A view made again for
    // the same fragment starts from four new slots.
    mHomeData.clear();
    mHomeData.add(new HomeBean(HomeBean.TypeBanner));
    mHomeData.add(new HomeBean(HomeBean.TypeOneClass));
    mHomeData.add(new HomeBean(HomeBean.TypeNewest));
    mHomeData.add(new HomeBean(HomeBean.TypeTwoClass));
    rvHome.setLayoutManager(new LinearLayoutManager(_mActivity));
    // The adapter keeps a reference to mHomeData instead of a copy of the rows, so later writes
    // into the slots appear after a notifyItemChanged.
    mHomeadapter = new HomeAdpter(mHomeData, mPresenter, refreshLayout);
    rvHome.setAdapter(mHomeadapter);
  }

  private void initLoadData() {
    // Each result lands in its own slot, or in its own field of slot 3, so no callback relies on
    // another having run first.
    mPresenter.loadOneClasslist();
    mPresenter.loadTwoClasslist();
    mPresenter.loadBannerData();
    mPresenter.loadNewestCourse();
  }

  @Override
  public void loadBanner(List<BannerRsp.DataBean> mBanners, List<String> urls, List<String> titltes) {
    HomeBean.HeadData bannerData = new HomeBean.HeadData(mBanners, urls, titltes);
    mHomeData.get(0).mBanner = bannerData;
    // The payload string reaches the adapter's bind call for row 0 only, so the other sections are
    // not rebound.
    mHomeadapter.notifyItemChanged(0, "loadBanner");
  }

  @Override
  public void loadOneClasslist(List<ModularOneClassItem.DataBean> modularItems) {
    mHomeData.get(1).modularItems = modularItems;
    mHomeadapter.notifyItemChanged(1, "loadOneClasslist");
  }

  @Override
  public void loadNewesCourse(List<NewesCourseRsp.DataBean> data) {
    mHomeData.get(2).mNewests = data;
    mHomeadapter.notifyItemChanged(2, "loadNewesCourse");
  }

  @Override
  public void loadTwoClasslist(List<ModularTwoClassItem.DataBean> modularItems) {
    // Shares slot 3 with idFinCourse but writes a different field, so neither overwrites the
    // other's data.
    mHomeData.get(3).modularTwoItem = modularItems;
    mHomeadapter.notifyItemChanged(3, "loadTwoClasslist");
  }

  @Override
  public void idFinCourse(List<NewesCourseRsp.DataBean> data) {
    // Same row as loadTwoClasslist; the differing payload lets the adapter tell the class list
    // update from the course list update.
    mHomeData.get(3).modularCourse = data;
    mHomeadapter.notifyItemChanged(3, "idFinCourse");
  }


  @Override
  protected HomePresenter getPresenter() {
    // Gives the presenter this fragment as its view, which is how the load callbacks above get
    // called.
    return new HomePresenter(_mActivity, this);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Runs after super so the base class finishes its own teardown while the bound views are still
    // set.
    unbinder.unbind();
  }

  @OnClick({R.id.iv_add, R.id.iv_notification, R.id.ll_search})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_add:
        // A null user info means nobody is logged in, so the login screen opens instead of
        // publishing.
        if (App.getApp().getUserInfo() != null) {
          Intent intent = new Intent(_mActivity, PublishClassMainActivity.class);
          startActivity(intent);
        } else {
          Intent intent = new Intent(_mActivity, LoginAct.class);
          startActivity(intent);
        }
        break;
      case R.id.ll_search:
        //搜索
        Intent intentSearch =new Intent(_mActivity, SearchActivity.class);
        startActivity(intentSearch);
        break;
      case R.id.iv_notification:
        //通知
        if (App.getApp().getUserInfo() != null) {
          Intent intent = new Intent(_mActivity, NotificationActivity.class);
          startActivity(intent);
        } else {
          Intent intent = new Intent(_mActivity, LoginAct.class);
          startActivity(intent);
        }
        break;
    }
  }
}
