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
 * Binds the two views of DoWorkListFra and clears them on unbind.
 */
public class DoWorkListFra_ViewBinding implements Unbinder {
  private DoWorkListFra target;

  @UiThread
  public DoWorkListFra_ViewBinding(DoWorkListFra target, View source) {
    this.target = target;

    target.rvListWork = Utils.findRequiredViewAsType(source, R.id.rv_list_work, "field 'rvListWork'", RecyclerView.class);
    target.tRefreshClass = Utils.findRequiredViewAsType(source, R.id.t_refresh_class, "field 'tRefreshClass'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoWorkListFra target = this.target;
    // Each binding can be unbound once; target is nulled first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvListWork = null;
    target.tRefreshClass = null;
  }
}
