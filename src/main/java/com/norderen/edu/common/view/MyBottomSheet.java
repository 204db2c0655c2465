/*
 * Dialog that shows a vertical list of text options at the bottom of the screen.
 * BottomListSheetBuilder collects the item texts and colours in two parallel lists, and build then
 * creates one 50dp row per item, with 1px separators between rows. Each row's click goes to the
 * single listener, which is read when the click happens, not when the dialog is built. The dialog
 * is not dismissed automatically, so the listener receives it in order to do that.
 */
package com.norderen.edu.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 从屏幕底部弹出的选项列表，用 BottomListSheetBuilder 创建
 */
public class MyBottomSheet extends Dialog {

    public MyBottomSheet(Context context) {
        super(context);
    }

    public static class BottomListSheetBuilder {
        private static final int DEFAULT_COLOR = Color.parseColor("#333333");

        private final Context mContext;
        /**
         * addItem keeps mItems and mColors the same length, so index i gives the text and colour
         * of row i.
         */
        private final List<String> mItems = new ArrayList<>();
        private final List<Integer> mColors = new ArrayList<>();
        private OnSheetItemClickListener mListener;

        public BottomListSheetBuilder(Context context) {
            mContext = context;
        }

        public BottomListSheetBuilder addItem(String text) {
            return addItem(text, DEFAULT_COLOR);
        }

        public BottomListSheetBuilder addItem(String text, int color) {
            mItems.add(text);
            mColors.add(color);
            return this;
        }

        public BottomListSheetBuilder setOnSheetItemClickListener(OnSheetItemClickListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * 每个选项一行，按 addItem 的顺序排列；点击时 position 为该顺序，tag 为选项文字
         */
        public MyBottomSheet build() {
            final MyBottomSheet dialog = new MyBottomSheet(mContext);
            // A window feature must be requested before setContentView, so this call comes first.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            float density = mContext.getResources().getDisplayMetrics().density;

            LinearLayout list = new LinearLayout(mContext);
            list.setOrientation(LinearLayout.VERTICAL);
            list.setBackgroundColor(Color.WHITE);
            for (int i = 0; i < mItems.size(); i++) {
                // Separators go only between rows: with 3 items, 2 lines are added, none above the
                // first row or below the last.
                if (i > 0) {
                    View line = new View(mContext);
                    line.setBackgroundColor(Color.parseColor("#eeeeee"));
                    list.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }
                // Final copies capture this row's index and text for the click listener; for
                // example, the third item reports position 2.
                final int position = i;
                final String text = mItems.get(i);
                TextView item = new TextView(mContext);
                item.setText(text);
                item.setTextColor(mColors.get(i));
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                item.setGravity(Gravity.CENTER);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onClick(dialog, v, position, text);
                        }
                    }
                });
                // Row height is 50dp converted to pixels, which is 150px at density 3.0. The cast
                // drops any fraction.
                list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density)));
            }
            dialog.setContentView(list);

            Window window = dialog.getWindow();
            // getWindow can return null, and window styling is skipped in that case. Otherwise the
            // sheet fills the screen's width and its height wraps the rows.
            if (window != null) {
                // 去掉对话框默认背景的内边距，列表贴住屏幕底部和两边
                window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }

        public interface OnSheetItemClickListener {
            void onClick(MyBottomSheet dialog, View itemView, int position, String tag);
        }
    }
}
