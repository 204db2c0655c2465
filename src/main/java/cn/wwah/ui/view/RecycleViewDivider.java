/*
 * Item decoration that reserves a strip mDividerHeight pixels thick next to each item in
 * getItemOffsets and paints it in onDraw with a solid fill. Both methods branch on the same
 * orientation test, so the reserved space and the painted rectangle are always on the same side:
 * right of the item for VERTICAL, below it for any other value.
 */
package cn.wwah.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 的分割线。orientation 是线的方向：LinearLayoutManager.HORIZONTAL 在每一项下面画一条横线，
 * LinearLayoutManager.VERTICAL 在每一项右边画一条竖线。线宽为 dividerHeight 像素，颜色为 dividerColor。
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private final int mOrientation;
    private final int mDividerHeight;
    private final Paint mPaint;

    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        mOrientation = orientation;
        mDividerHeight = dividerHeight;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // The arguments are left, top, right, bottom, so only the right or the bottom inset
            // grows. For example, a height of 2 adds 2px after every item, including the last one.
            outRect.set(0, 0, mDividerHeight, 0);
        } else {
            outRect.set(0, 0, 0, mDividerHeight);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // The line starts past the child's right margin, which is where getItemOffsets
                // left the extra space, and it spans the child's own top to bottom.
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, child.getTop(), left + mDividerHeight, child.getBottom(), mPaint);
            } else {
                int top = child.getBottom() + params.bottomMargin;
                // The horizontal line covers the parent's width inside its padding, not just the
                // child's width.
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mDividerHeight, mPaint);
            }
        }
    }
}
