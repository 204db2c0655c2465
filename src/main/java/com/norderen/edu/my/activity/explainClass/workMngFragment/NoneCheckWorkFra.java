/*
 * Shows a scrollable, page-by-page list of submitted work, with each row giving the course name,
 * creation time, submitted text and user nickname. The fragment does not load data itself. When
 * the user scrolls to load more, it asks the host activity for the next page, passing the last
 * item's updateTime. The host then pushes the results back through setReleaseWorkNotReadSuccess,
 * which appends them and stops the spinner. The fragment and its adapter share one list. Tapping a
 * row opens TWorkDetailActivity in teacherCheck mode with the item as JSON. clearData and
 * setReleaseWorkNotReadSuccess need the adapter, which exists only once onCreateView has run.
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
import com.norderen.edu.my.activity.explainClass.MyPublshWorkMannageActivity;
import com.norderen.edu.my.activity.explainClass.TWorkDetailActivity;
import com.norderen.edu.my.bean.ClassRceiced;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NoneCheckWorkFra extends BaseKitFragment {

   @BindView(R.id.rv_list_work)
   RecyclerView rvListWork;
   @BindView(R.id.t_refresh_class)
   TwinklingRefreshLayout tRefreshClass;
   Unbinder unbinder;

   /**
    * The adapter is built on this same list object, so it is changed only in place (clear,
    * addAll). Assigning a new list here would leave the adapter showing the old one.
    */
   private List<ClassRceiced.DataEntity> releaseWorkNotReadSuccess = new ArrayList<>();
   private NoneWorkListAdpter workListAdpter;

   public NoneCheckWorkFra() {
   }

   /**
    * The Bundle is empty and the fragment reads no arguments from it.
    */
   public static NoneCheckWorkFra newInstance() {

      Bundle args = new Bundle();
      NoneCheckWorkFra fragment = new NoneCheckWorkFra();
      fragment.setArguments(args);
      return fragment;
   }

   @Nullable
   @Override
   public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fra_publish_list_work, container, false);
      // The Unbinder is kept so the bound views can be released in onDestroyView.
      unbinder = ButterKnife.bind(this, view);
      // This must run after ButterKnife.bind, because it uses rvListWork and tRefreshClass, which
      // are null until bound.
      initAdpter();
      return view;
   }

   private void initAdpter() {
      rvListWork.addItemDecoration(new RecycleViewDivider(_mActivity, LinearLayoutManager.HORIZONTAL, 20, Color.parseColor("#f1f1f1")));
      rvListWork.setLayoutManager(new LinearLayoutManager(_mActivity));

      workListAdpter = new NoneWorkListAdpter(releaseWorkNotReadSuccess);
      rvListWork.setAdapter(workListAdpter);
      // The null_data layout shows in place of rows whenever the backing list is empty, for
      // example before the first page arrives.
      workListAdpter.setEmptyView(R.layout.null_data,rvListWork);
      // Only load-more is enabled. Pull-to-refresh is off, so the list grows only by appending.
      tRefreshClass.setEnableRefresh(false);
      tRefreshClass.setOnRefreshListener(new RefreshListenerAdapter() {
         @Override
         public void onLoadMore(TwinklingRefreshLayout refreshLayout) {

            // With no items there is no last updateTime to page from, so nothing is requested
            // and the spinner stops.
            if (releaseWorkNotReadSuccess.size()>0){
               // The host must be MyPublshWorkMannageActivity, or this cast throws
               // ClassCastException.
               // The last item's updateTime is the cursor for the next page.
               ((MyPublshWorkMannageActivity) _mActivity).getReleaseWorkeceived(2,releaseWorkNotReadSuccess.get(releaseWorkNotReadSuccess.size()-1).getUpdateTime());
            }else{
               tRefreshClass.finishLoadmore();
            }
         }
      });
   }

   /**
    * There is no presenter. Data comes in through the public setters called by the host activity.
    */
   @Override
   protected BasePresenter getPresenter() {
      return null;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      unbinder.unbind();
   }

   /**
    * Empties the backing list and tells the adapter, so it binds no rows that are gone.
    */
   public void clearData() {
      releaseWorkNotReadSuccess.clear();
      workListAdpter.notifyDataSetChanged();
   }

   /**
    * If the list already has items and an empty page arrives, the end of data has been reached: a
    * toast shows and the list is left as is. Otherwise the page is appended. For example, with 10
    * items and 5 incoming the list becomes 15, while an empty first page adds nothing and leaves
    * the empty view showing. A null argument throws on size().
    */
   public void setReleaseWorkNotReadSuccess(List<ClassRceiced.DataEntity> releaseWorkNotReadSuccess) {

      if (this.releaseWorkNotReadSuccess.size()!=0&& releaseWorkNotReadSuccess.size()==0){

         Toastshow("没有更多啦");
      }else {

         this.releaseWorkNotReadSuccess.addAll(releaseWorkNotReadSuccess);
         workListAdpter.notifyDataSetChanged();
      }
      // This runs on every path, so the load-more spinner stops whether the page had data or not.
      tRefreshClass.finishLoadmore();
   }


   /**
    * Binds one item_work_list row per DataEntity in the shared list.
    */
   class NoneWorkListAdpter extends BaseQuickAdapter<ClassRceiced.DataEntity, BaseViewHolder> {


      public NoneWorkListAdpter(@Nullable List<ClassRceiced.DataEntity> data) {
         super(R.layout.item_work_list, data);
      }

      @Override
      protected void convert(BaseViewHolder helper, final ClassRceiced.DataEntity item) {
         helper.setText(R.id.class_title, item.getCourseName());
         // The format is built on each bind and uses the device locale. It gives minute precision,
         // with createTime read as epoch milliseconds.
         DateFormat dateMMDDHHMM = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
         helper.setText(R.id.time, TimeUtils.millis2String(item.getCreateTime(), dateMMDDHHMM));
         helper.setText(R.id.content, item.getSubmitWork());
         helper.setText(R.id.name, item.getUserNickName());
         // The listener is set again on each bind, so a recycled row opens the item it now shows,
         // not the one it held before.
         helper.getView(R.id.ll_wrok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The whole entity is passed as a Gson JSON string under "work", and the mode is
               // passed as the enum constant's name.
               String workData=new Gson().toJson(item);
               Intent intent =new Intent(_mActivity, TWorkDetailActivity.class);
               intent.putExtra("work",workData);
               intent.putExtra("mode", TWorkDetailActivity.WorkState.teacherCheck.toString());
               _mActivity.startActivity(intent);
            }
         });

      }
   }
}
