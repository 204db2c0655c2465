// Stand-in for AlphaTabs' AlphaTabView: one tab of an AlphaTabsIndicator, a TextView showing its
// label (android:text) in green while selected and in grey otherwise.
package com.yinglan.alphatabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AlphaTabView extends TextView {
    private static final int COLOR_SELECTED = 0xFF12AF92;
    private static final int COLOR_NORMAL = 0xFF999999;

    public AlphaTabView(Context context) {
        this(context, null);
    }

    public AlphaTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlphaTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setTextColor(COLOR_NORMAL);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
    }
}
