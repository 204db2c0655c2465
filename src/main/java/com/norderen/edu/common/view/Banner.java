/*
 * Thin subclass of the library banner that adds only the two constructors, so it can be created in
 * code or inflated from layouts.
 */
package com.norderen.edu.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 首页和活动页头部的轮播图，用在 item_home_head 和 fra_action_heand 布局里
 */
public class Banner extends com.youth.banner.Banner {

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
