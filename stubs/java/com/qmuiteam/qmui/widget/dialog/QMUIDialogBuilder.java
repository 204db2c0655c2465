// Stand-in for QMUI Android's QMUIDialogBuilder: the common part of the QMUIDialog builders. It
// lays out a title, the builder's content and a row of action buttons (the first three actions
// get the ids android.R.id.button1, button2 and button3, in the order they were added).
package com.qmuiteam.qmui.widget.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public abstract class QMUIDialogBuilder<T extends QMUIDialogBuilder> {
    private static final int[] ACTION_IDS = {android.R.id.button1, android.R.id.button2, android.R.id.button3};

    protected Context mContext;
    protected QMUIDialog mDialog;
    protected String mTitle;
    protected List<QMUIDialogAction> mActions = new ArrayList<>();

    public QMUIDialogBuilder(Context context) {
        mContext = context;
    }

    public T setTitle(String title) {
        mTitle = title;
        return (T) this;
    }

    public T addAction(CharSequence str, QMUIDialogAction.ActionListener listener) {
        return addAction(0, str, QMUIDialogAction.ACTION_PROP_POSITIVE, listener);
    }

    public T addAction(int iconResId, CharSequence str, int prop, QMUIDialogAction.ActionListener listener) {
        mActions.add(new QMUIDialogAction(mContext, iconResId, str, prop, listener));
        return (T) this;
    }

    protected abstract View onCreateContent(QMUIDialog dialog);

    /**
     * Colours, sizes and paddings here are fixed numbers rather than the library's theme
     * attributes, so an app theme does not change this dialog.
     */
    public QMUIDialog create() {
        mDialog = new QMUIDialog(mContext);
        int padding = dp(20);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, dp(8));
        root.setMinimumWidth(dp(280));

        if (mTitle != null) {
            TextView title = new TextView(mContext);
            title.setId(android.R.id.title);
            title.setText(mTitle);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            title.setTextColor(0xFF000000);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setPadding(0, 0, 0, dp(12));
            root.addView(title);
        }
        root.addView(onCreateContent(mDialog));

        LinearLayout actions = new LinearLayout(mContext);
        actions.setOrientation(LinearLayout.HORIZONTAL);
        actions.setGravity(Gravity.END);
        for (int i = 0; i < mActions.size(); i++) {
            Button button = mActions.get(i).buildActionView(mDialog, i);
            if (i < ACTION_IDS.length) {
                button.setId(ACTION_IDS[i]);
            }
            actions.addView(button);
        }
        root.addView(actions);

        mDialog.setContentView(root);
        return mDialog;
    }

    public QMUIDialog show() {
        QMUIDialog dialog = create();
        dialog.show();
        return dialog;
    }

    protected int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }
}
