package com.norderen.edu.course.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norderen.edu.R;

public class DetailFrament_ViewBinding implements Unbinder {
  private DetailFrament target;

  @UiThread
  public DetailFrament_ViewBinding(DetailFrament target, View source) {
    this.target = target;

    // Throws if the layout has no tv_detail or it is not a WebView.
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailFrament target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDetail = null;
  }
}
