// Stand-in for QMUI Android's QMUIDialogAction: one action of a QMUIDialog, shown as a Button
// whose click calls the action's listener with the dialog and the action's index.
package com.qmuiteam.qmui.widget.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

public class QMUIDialogAction {
    public static final int ACTION_PROP_POSITIVE = 0;
    /**
     * The library also has ACTION_PROP_NEUTRAL as 1, which this stub does not define; any prop but
     * 2 gets the positive colour here.
     */
    public static final int ACTION_PROP_NEGATIVE = 2;

    private final Context mContext;
    private final int mIconRes;
    private final CharSequence mStr;
    private final int mActionProp;
    private final ActionListener mOnClickListener;

    public QMUIDialogAction(Context context, int iconRes, CharSequence str, int actionProp, ActionListener listener) {
        mContext = context;
        mIconRes = iconRes;
        mStr = str;
        mActionProp = actionProp;
        mOnClickListener = listener;
    }

    public Button buildActionView(final QMUIDialog dialog, final int index) {
        Button button = new Button(mContext);
        button.setText(mStr);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setTextColor(mActionProp == ACTION_PROP_NEGATIVE ? 0xFFFA3A3A : 0xFF12AF92);
        if (mIconRes != 0) {
            button.setCompoundDrawablesWithIntrinsicBounds(mIconRes, 0, 0, 0);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(dialog, index);
                }
            }
        });
        return button;
    }

    public interface ActionListener {
        void onClick(QMUIDialog dialog, int index);
    }
}
