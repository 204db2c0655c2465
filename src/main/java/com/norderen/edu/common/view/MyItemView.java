/*
 * Row view that inflates my_item_view into itself. It fills the title text, the icon and the
 * divider's visibility once, during construction, from the MyItemView styleable attributes. No
 * setters are exposed, so these values can be given only through attributes.
 */
package com.norderen.edu.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norderen.edu.R;

public class MyItemView extends FrameLayout {


    private TextView  titleView;
    private View boderView;
    private ImageView ic;

    public MyItemView(Context context) {
        this(context, null);
    }

    public MyItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Index 0 is the title, 1 the icon drawable and 2 the hide-divider flag. These indexes
        // must follow the order of the declared styleable attributes.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.MyItemView);
        Drawable ioc = arr.getDrawable(1);
        String title = arr.getString(0);
        boolean hideBoder = arr.getBoolean(2,false);
        arr.recycle();
        // Inflating with this view as parent attaches the children, which is what lets the
        // findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.my_item_view, this);
        titleView = (TextView) findViewById(R.id.tv_title);
        boderView = findViewById(R.id.boder);
        ic = (ImageView) findViewById(R.id.iv_ic);
        titleView.setText(title);
        ic.setImageDrawable(ioc);
        if(hideBoder){
            boderView.setVisibility(GONE);
        }
        // This replaces any background that was set in XML with the item selector.
        setBackgroundResource(R.drawable.my_item_selector);
    }
}
