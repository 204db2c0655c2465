package com.norderen.edu.action.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norderen.edu.R;

public class ActionDetailFra_ViewBinding implements Unbinder {
  private ActionDetailFra target;

  @UiThread
  public ActionDetailFra_ViewBinding(ActionDetailFra target, View source) {
    this.target = target;

    // Throws at bind time if the layout lacks tv_detail or it is not a WebView.
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActionDetailFra target = this.target;
    // A second unbind throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDetail = null;
  }
}
