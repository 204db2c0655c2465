package com.norderen.edu.action.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norderen.edu.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class ActionPracticeFrament_ViewBinding implements Unbinder {
  private ActionPracticeFrament target;

  @UiThread
  public ActionPracticeFrament_ViewBinding(ActionPracticeFrament target, View source) {
    this.target = target;

    // Both views are required; a missing id or a wrong type throws at bind.
    target.rvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rvComment'", RecyclerView.class);
    target.tRefresh = Utils.findRequiredViewAsType(source, R.id.t_refresh, "field 'tRefresh'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActionPracticeFrament target = this.target;
    // A second unbind throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the fragment keeps no view references after its view is destroyed.
    target.rvComment = null;
    target.tRefresh = null;
  }
}
