package com.norderen.edu.course.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norderen.edu.R;

public class InfoDFrament_ViewBinding implements Unbinder {
  private InfoDFrament target;

  @UiThread
  public InfoDFrament_ViewBinding(InfoDFrament target, View source) {
    this.target = target;

    // Each of the three views is required. A missing id or wrong type throws here.
    target.tvCourseUrl = Utils.findRequiredViewAsType(source, R.id.tv_course_url, "field 'tvCourseUrl'", TextView.class);
    target.tvPwd = Utils.findRequiredViewAsType(source, R.id.tv_pwd, "field 'tvPwd'", TextView.class);
    target.btCopy = Utils.findRequiredViewAsType(source, R.id.bt_copy, "field 'btCopy'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoDFrament target = this.target;
    // A second unbind throws, because target is cleared on the first, before the views are
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCourseUrl = null;
    target.tvPwd = null;
    target.btCopy = null;
  }
}
