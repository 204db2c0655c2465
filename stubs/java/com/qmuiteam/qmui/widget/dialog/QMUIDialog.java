// Stand-in for QMUI Android's QMUIDialog: a framework Dialog built by MessageDialogBuilder (a
// message, id android.R.id.message) or EditTextDialogBuilder (an input, id android.R.id.edit),
// with the action buttons that QMUIDialogBuilder lays out.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

public class QMUIDialog extends Dialog {

    public QMUIDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class MessageDialogBuilder extends QMUIDialogBuilder<MessageDialogBuilder> {
        private CharSequence mMessage;

        public MessageDialogBuilder(Context context) {
            super(context);
        }

        public MessageDialogBuilder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        @Override
        protected View onCreateContent(QMUIDialog dialog) {
            TextView message = new TextView(mContext);
            message.setId(android.R.id.message);
            message.setText(mMessage);
            // The 15sp size and the colour 0xFF333333 are fixed here, whereas QMUI's
            // MessageDialogBuilder takes the message's text size and colour from the message
            // content style of the dialog's theme.
            message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            message.setTextColor(0xFF333333);
            message.setPadding(0, 0, 0, dp(12));
            return message;
        }
    }

    public static class EditTextDialogBuilder extends QMUIDialogBuilder<EditTextDialogBuilder> {
        private final EditText mEditText;

        public EditTextDialogBuilder(Context context) {
            super(context);
            mEditText = new EditText(context);
            mEditText.setId(android.R.id.edit);
        }

        public EditTextDialogBuilder setPlaceholder(String placeholder) {
            mEditText.setHint(placeholder);
            return this;
        }

        public EditTextDialogBuilder setInputType(int inputType) {
            mEditText.setInputType(inputType);
            return this;
        }

        public EditText getEditText() {
            return mEditText;
        }

        @Override
        protected View onCreateContent(QMUIDialog dialog) {
            return mEditText;
        }
    }
}
