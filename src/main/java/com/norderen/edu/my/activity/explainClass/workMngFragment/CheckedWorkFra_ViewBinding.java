package com.norderen.edu.my.activity.explainClass.workMngFragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norderen.edu.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * Fills the two annotated fields of CheckedWorkFra; unbind nulls them again.
 */
public class CheckedWorkFra_ViewBinding implements Unbinder {
  private CheckedWorkFra target;

  @UiThread
  public CheckedWorkFra_ViewBinding(CheckedWorkFra target, View source) {
    this.target = target;

    // Throws if the view is missing from the layout or has a different type.
    target.rvListWork = Utils.findRequiredViewAsType(source, R.id.rv_list_work, "field 'rvListWork'", RecyclerView.class);
    target.tRefreshClass = Utils.findRequiredViewAsType(source, R.id.t_refresh_class, "field 'tRefreshClass'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckedWorkFra target = this.target;
    // Unbinding twice throws. onDestroyView calls unbind once for each bind made in onCreateView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvListWork = null;
    target.tRefreshClass = null;
  }
}
