package com.norderen.edu.course.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norderen.edu.R;

public class DirectoryFrament_ViewBinding implements Unbinder {
  private DirectoryFrament target;

  @UiThread
  public DirectoryFrament_ViewBinding(DirectoryFrament target, View source) {
    this.target = target;

    // Throws if the layout has no rv_directory or it is not a RecyclerView.
    target.rvDirectory = Utils.findRequiredViewAsType(source, R.id.rv_directory, "field 'rvDirectory'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DirectoryFrament target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDirectory = null;
  }
}
