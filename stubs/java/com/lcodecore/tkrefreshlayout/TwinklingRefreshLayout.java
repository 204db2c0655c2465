// Stand-in for TwinklingRefreshLayout: a FrameLayout around the content (usually a RecyclerView).
// Pulling the content down from its top (or startRefresh) shows the header view and calls
// onRefresh; pulling it up at its end, scrolling the first RecyclerView inside to its end, or
// startLoadMore calls onLoadMore. Each stays busy until finishRefreshing / finishLoadmore.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class TwinklingRefreshLayout extends FrameLayout {
    private RefreshListenerAdapter mRefreshListener;
    private IHeaderView mHeaderView;
    private RecyclerView mRecyclerView;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean refreshing;
    private boolean loadingMore;

    private final int touchSlop;
    private final float headHeight;
    private final float maxHeadHeight;
    private float downY;
    private float pulled;
    /** 1 while the content is pulled down, -1 while it is pulled up, 0 otherwise. */
    private int dragDirection;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The 80 dp and 120 dp heights are fixed here, and none of the library's tr_ layout
        // attributes are read, so heights or enable flags set in XML have no effect in this stub.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
        maxHeadHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        mRefreshListener = refreshListener;
    }

    public void setHeaderView(IHeaderView headerView) {
        if (mHeaderView != null) {
            removeView(mHeaderView.getView());
        }
        mHeaderView = headerView;
        View view = headerView.getView();
        view.setVisibility(GONE);
        addView(view, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) headHeight, Gravity.TOP));
    }

    public void setEnableRefresh(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
    }

    public void setEnableLoadmore(boolean enableLoadmore) {
        this.enableLoadmore = enableLoadmore;
    }

    public void startRefresh() {
        if (!enableRefresh || refreshing) {
            return;
        }
        refreshing = true;
        moveContent(headHeight);
        if (mHeaderView != null) {
            mHeaderView.startAnim(maxHeadHeight, headHeight);
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    public void finishRefreshing() {
        refreshing = false;
        // With no header view set, the content never moves in this stub, unlike the library, which
        // supplies a default header when none is set.
        if (mHeaderView == null) {
            moveContent(0);
            return;
        }
        mHeaderView.onFinish(new OnAnimEndListener() {
            @Override
            public void onAnimEnd() {
                mHeaderView.reset();
                moveContent(0);
            }
        });
    }

    public void startLoadMore() {
        if (!enableLoadmore || loadingMore) {
            return;
        }
        loadingMore = true;
        if (mRefreshListener != null) {
            mRefreshListener.onLoadMore(this);
        }
    }

    public void finishLoadmore() {
        // Only clears the flag: this stub shows no bottom view during load more, whereas the
        // library shows a footer while loading and hides it again here.
        loadingMore = false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        hookRecyclerView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        hookRecyclerView();
    }

    /** Listens to the shallowest RecyclerView inside: scrolled to its end, it loads more. */
    private void hookRecyclerView() {
        if (mRecyclerView != null) {
            return;
        }
        List<View> level = new ArrayList<>();
        level.add(this);
        while (!level.isEmpty() && mRecyclerView == null) {
            List<View> next = new ArrayList<>();
            for (View view : level) {
                if (view instanceof RecyclerView) {
                    mRecyclerView = (RecyclerView) view;
                    break;
                }
                if (view instanceof ViewGroup && (mHeaderView == null || view != mHeaderView.getView())) {
                    ViewGroup group = (ViewGroup) view;
                    for (int i = 0; i < group.getChildCount(); i++) {
                        next.add(group.getChildAt(i));
                    }
                }
            }
            level = next;
        }
        if (mRecyclerView != null) {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (!recyclerView.canScrollVertically(1)
                            && (dy > 0 || recyclerView.canScrollVertically(-1))) {
                        startLoadMore();
                    }
                }
            });
        }
    }

    private View contentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (mHeaderView == null || child != mHeaderView.getView()) {
                return child;
            }
        }
        return null;
    }

    /**
     * Moves the content down by distance and shows the header above it while distance > 0. With
     * no header view set the content stays where it is.
     */
    private void moveContent(float distance) {
        pulled = distance;
        View content = contentView();
        if (mHeaderView != null && content != null) {
            content.setTranslationY(distance);
            mHeaderView.getView().setVisibility(distance > 0 ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return handleDrag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        handleDrag(ev);
        return true;
    }

    private boolean handleDrag(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dragDirection == 0) {
                    View target = mRecyclerView != null ? mRecyclerView : contentView();
                    if (dy > touchSlop && enableRefresh && !refreshing
                            && (target == null || !target.canScrollVertically(-1))) {
                        dragDirection = 1;
                    } else if (dy < -touchSlop && enableLoadmore && !loadingMore
                            && (target == null || !target.canScrollVertically(1))) {
                        dragDirection = -1;
                    }
                }
                if (dragDirection == 1) {
                    moveContent(Math.max(0, Math.min(dy, maxHeadHeight)));
                    if (mHeaderView != null) {
                        mHeaderView.onPullingDown(pulled / headHeight, maxHeadHeight, headHeight);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragDirection == 1) {
                    if (pulled >= headHeight) {
                        startRefresh();
                    } else {
                        if (mHeaderView != null) {
                            mHeaderView.onPullReleasing(pulled / headHeight, maxHeadHeight, headHeight);
                            mHeaderView.reset();
                        }
                        moveContent(0);
                    }
                } else if (dragDirection == -1) {
                    startLoadMore();
                }
                dragDirection = 0;
                break;
        }
        return dragDirection != 0;
    }
}
