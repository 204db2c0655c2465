// Stand-in for AlphaTabs' AlphaTabsIndicator: a LinearLayout whose AlphaTabView children are the
// tabs, the first one selected at start. Tapping a tab selects it and tells the listener its
// index; setTabCurrenItem only selects (the listener is not told).
package com.yinglan.alphatabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AlphaTabsIndicator extends LinearLayout {
    private final List<AlphaTabView> mTabViews = new ArrayList<>();
    private OnTabChangedListner mListner;

    public AlphaTabsIndicator(Context context) {
        super(context);
    }

    public AlphaTabsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaTabsIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof AlphaTabView) {
                final AlphaTabView tab = (AlphaTabView) getChildAt(i);
                final int index = mTabViews.size();
                mTabViews.add(tab);
                tab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setTabCurrenItem(index);
                        if (mListner != null) {
                            mListner.onTabSelected(index);
                        }
                    }
                });
            }
        }
        setTabCurrenItem(0);
    }

    public void setOnTabChangedListner(OnTabChangedListner listner) {
        mListner = listner;
    }

    public void setTabCurrenItem(int tabIndex) {
        for (int i = 0; i < mTabViews.size(); i++) {
            mTabViews.get(i).setSelected(i == tabIndex);
        }
    }
}
