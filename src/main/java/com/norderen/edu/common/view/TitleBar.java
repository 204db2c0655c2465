/*
 * Title bar with a back control and a title read from the TitleBar attributes. By default, a tap
 * on back first runs the optional listener and then finishes the hosting Activity.
 * setOnBackCoverClick replaces that default handler completely, so after it is called a tap no
 * longer finishes the Activity unless the new listener does so.
 */
package com.norderen.edu.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norderen.edu.R;

public class TitleBar extends FrameLayout {

    private TextView tv_bar_title;
    private View back;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        String title = arr.getString(0);
        arr.recycle();
        LayoutInflater.from(getContext()).inflate(R.layout.fra_title_bar, this);
        back = findViewById(R.id.iv_back);
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);

        tv_bar_title.setText(title);

        // The extra listener is read when the tap happens, so it can be set at any time after
        // construction.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnBackClick != null) {
                    mOnBackClick.onClick(v);
                }
                // The view's context must be the Activity itself for this cast to succeed.
                Activity act = (Activity) getContext();
                act.finish();
            }
        });
    }

    private View.OnClickListener mOnBackClick;

    /**
     * This adds work that runs before finish(). It does not stop the Activity from closing.
     */
    public void setOnackClickListener(View.OnClickListener mOnClick) {
        mOnBackClick = mOnClick;
    }

    public void setOnBackCoverClick(View.OnClickListener mOnClick) {
        back.setOnClickListener(mOnClick);
    }

    /**
     * This replaces the title that was read from XML.
     */
    public void setText(CharSequence text) {
        tv_bar_title.setText(text);
    }
}
