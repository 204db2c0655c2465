/*
 * Pull-to-refresh header for TwinklingRefreshLayout that consists only of a centred grey label.
 * The layout drives it through the IHeaderView callbacks. Pulling and releasing switch between the
 * pull and release texts depending on fraction, startAnim shows the refreshing text, and reset
 * returns to the pull text.
 */
package com.norderen.edu.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.OnAnimEndListener;

/**
 * TwinklingRefreshLayout 的下拉刷新头部：一行文字提示下拉、释放和正在刷新
 */
public class RefreshView extends FrameLayout implements IHeaderView {
    private static final String PULL_TEXT = "下拉刷新";
    private static final String RELEASE_TEXT = "释放刷新";
    private static final String REFRESHING_TEXT = "正在刷新";

    private final TextView tvRefresh;

    public RefreshView(Context context) {
        super(context);
        tvRefresh = new TextView(context);
        tvRefresh.setTextColor(Color.parseColor("#999999"));
        tvRefresh.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvRefresh.setText(PULL_TEXT);
        addView(tvRefresh, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        // fraction 达到 1 表示已拉过头部高度，松手即刷新
        tvRefresh.setText(fraction < 1f ? PULL_TEXT : RELEASE_TEXT);
    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {
        // While releasing, only a fraction below 1 resets the text. At 1 or more, the release text
        // stays until startAnim replaces it.
        if (fraction < 1f) {
            tvRefresh.setText(PULL_TEXT);
        }
    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
        tvRefresh.setText(REFRESHING_TEXT);
    }

    @Override
    public void onFinish(OnAnimEndListener animEndListener) {
        // There is no closing animation: the end callback fires at once so the layout can continue
        // immediately.
        animEndListener.onAnimEnd();
    }

    @Override
    public void reset() {
        tvRefresh.setText(PULL_TEXT);
    }
}
