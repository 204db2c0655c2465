/*
 * Row view that inflates my_item_comm_view into itself. It takes its title and two hide flags from
 * the MyItemViewComm styleable attributes during construction. The content text is left empty
 * until setContentText is called. Every constructor ends in init, so the child views are bound
 * before any public method can run.
 */
package com.norderen.edu.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norderen.edu.R;

public class MyItemViewComm extends FrameLayout {


    private TextView  titleView;
    private TextView content;
    private View iv_in;

    private View boder;

    public MyItemViewComm(Context context) {
        this(context, null);
    }

    public MyItemViewComm(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyItemViewComm(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Index 0 hides iv_in, 1 hides the divider and 2 is the title. These indexes must follow
        // the order of the declared styleable attributes.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.MyItemViewComm);
        String title = arr.getString(2);
        boolean isHideIoc = arr.getBoolean(0,false);
        boolean isHideBoder = arr.getBoolean(1,false);
        arr.recycle();
        // The values are read and the array recycled before the layout is inflated, because the
        // views are only available after this call.
        LayoutInflater.from(getContext()).inflate(R.layout.my_item_comm_view, this);
        titleView = (TextView) findViewById(R.id.tv_title);
        content = (TextView) findViewById(R.id.tv_content);
        iv_in = findViewById(R.id.iv_in);
        boder = findViewById(R.id.boder);
        titleView.setText(title);
        if (isHideIoc){
            iv_in.setVisibility(GONE);
        }
        if(isHideBoder){
            boder.setVisibility(GONE);
        }
        // This replaces any background that was set in XML with the item selector.
        setBackgroundResource(R.drawable.my_item_selector);
    }


    /**
     * This sets the right-hand text, which has no attribute of its own and so can only be set in
     * code.
     */
    public void setContentText(String text){
        content.setText(text);
    }
}
