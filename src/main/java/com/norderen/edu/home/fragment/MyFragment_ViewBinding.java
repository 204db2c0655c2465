package com.norderen.edu.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norderen.edu.R;
import com.norderen.edu.common.view.MyItemView;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

/**
 * Connects MyFragment's view fields to the views in its layout. unbind clears them again when the
 * fragment's view is destroyed.
 */
public class MyFragment_ViewBinding implements Unbinder {
  private MyFragment target;

  /**
   * Every lookup is required, so the inflated layout must hold each id with a matching view type.
   * A missing or mismatched view fails here, at bind time. A new bound field needs both a lookup
   * here and a reset in unbind.
   */
  @UiThread
  public MyFragment_ViewBinding(MyFragment target, View source) {
    this.target = target;

    target.ivIco = Utils.findRequiredViewAsType(source, R.id.iv_ico, "field 'ivIco'", QMUIRadiusImageView.class);
    target.myWallet = Utils.findRequiredViewAsType(source, R.id.my_wallet, "field 'myWallet'", MyItemView.class);
    target.myMine = Utils.findRequiredViewAsType(source, R.id.my_mine, "field 'myMine'", MyItemView.class);
    target.myRegest = Utils.findRequiredViewAsType(source, R.id.my_regest, "field 'myRegest'", MyItemView.class);
    target.myTeacher = Utils.findRequiredViewAsType(source, R.id.my_teacher, "field 'myTeacher'", MyItemView.class);
    target.myHaveclass = Utils.findRequiredViewAsType(source, R.id.my_haveclass, "field 'myHaveclass'", MyItemView.class);
    target.myPulish = Utils.findRequiredViewAsType(source, R.id.my_pulish, "field 'myPulish'", MyItemView.class);
    target.myJoin = Utils.findRequiredViewAsType(source, R.id.my_join, "field 'myJoin'", MyItemView.class);
    target.myCollect = Utils.findRequiredViewAsType(source, R.id.my_collect, "field 'myCollect'", MyItemView.class);
    target.myInstall = Utils.findRequiredViewAsType(source, R.id.my_install, "field 'myInstall'", MyItemView.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    target.tvStudents = Utils.findRequiredViewAsType(source, R.id.tv_students, "field 'tvStudents'", TextView.class);
    target.tvCredit = Utils.findRequiredViewAsType(source, R.id.tv_credit, "field 'tvCredit'", TextView.class);
    target.tvIncome = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'tvIncome'", TextView.class);
    target.isLecturer = Utils.findRequiredViewAsType(source, R.id.is_lecturer, "field 'isLecturer'", QMUIRoundButton.class);
    target.tvForum = Utils.findRequiredViewAsType(source, R.id.tv_forum, "field 'tvForum'", MyItemView.class);
  }

  /**
   * The target is cleared first, so a second call throws instead of running silently. Nulling each
   * field drops the fragment's references to the destroyed view tree.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIco = null;
    target.myWallet = null;
    target.myMine = null;
    target.myRegest = null;
    target.myTeacher = null;
    target.myHaveclass = null;
    target.myPulish = null;
    target.myJoin = null;
    target.myCollect = null;
    target.myInstall = null;
    target.tvLogin = null;
    target.tvStudents = null;
    target.tvCredit = null;
    target.tvIncome = null;
    target.isLecturer = null;
    target.tvForum = null;
  }
}
