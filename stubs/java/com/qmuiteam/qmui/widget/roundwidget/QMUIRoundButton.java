// Stand-in for QMUI Android's QMUIRoundButton: the app only sets its text, enabled state and
// visibility, so it is a plain Button.
package com.qmuiteam.qmui.widget.roundwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class QMUIRoundButton extends Button {

    public QMUIRoundButton(Context context) {
        super(context);
    }

    public QMUIRoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QMUIRoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
