// Stand-in for QMUI Android's QMUITipDialog: a small framework Dialog showing an icon for its type
// (a spinning ProgressBar while loading, a tick for success, a cross for failure) above its tip
// word, which is kept in a TextView with the id android.R.id.message.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class QMUITipDialog extends Dialog {

    public QMUITipDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
    }

    public static class Builder {
        public static final int ICON_TYPE_LOADING = 1;
        public static final int ICON_TYPE_SUCCESS = 2;
        public static final int ICON_TYPE_FAIL = 3;

        private final Context mContext;
        private int mIconType;
        private CharSequence mTipWord;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setIconType(int iconType) {
            mIconType = iconType;
            return this;
        }

        public Builder setTipWord(CharSequence tipWord) {
            mTipWord = tipWord;
            return this;
        }

        public QMUITipDialog create() {
            QMUITipDialog dialog = new QMUITipDialog(mContext);
            int padding = dp(20);
            LinearLayout box = new LinearLayout(mContext);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            box.setPadding(padding, padding, padding, padding);
            box.setMinimumWidth(dp(120));
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xCC000000);
            background.setCornerRadius(dp(12));
            box.setBackground(background);

            // Types other than 1 to 3 add no icon here, including the library's info type 4, which
            // shows an icon there.
            if (mIconType == ICON_TYPE_LOADING) {
                box.addView(new ProgressBar(mContext));
            } else if (mIconType == ICON_TYPE_SUCCESS || mIconType == ICON_TYPE_FAIL) {
                TextView icon = new TextView(mContext);
                // The library draws image icons for success and failure; this stub shows these
                // text symbols in white instead.
                icon.setText(mIconType == ICON_TYPE_SUCCESS ? "✔" : "✘");
                icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
                icon.setTextColor(Color.WHITE);
                box.addView(icon);
            }
            if (!TextUtils.isEmpty(mTipWord)) {
                TextView tip = new TextView(mContext);
                tip.setId(android.R.id.message);
                tip.setText(mTipWord);
                tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tip.setTextColor(Color.WHITE);
                tip.setGravity(Gravity.CENTER);
                tip.setPadding(0, dp(10), 0, 0);
                box.addView(tip);
            }

            dialog.setContentView(box);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            return dialog;
        }

        private int dp(int value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    mContext.getResources().getDisplayMetrics());
        }
    }
}
