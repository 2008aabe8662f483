/*
 * Builds and shows a one-message AlertDialog. The builder collects the activity, text, button
 * label, listener and whether a second button appears, and its show() constructs the dialog and
 * shows it unless the activity is finishing. setCancelable(false) stops back presses and outside
 * taps from closing it, so the buttons are the only way out.
 */
package com.elvedex.common.base.dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/** A message with one button (or OK and cancel), built by MessageDialogBuilder. */
public class MessageDialog {
    private final AlertDialog mDialog;

    private MessageDialog(MessageDialogBuilder builder) {
        AlertDialog.Builder b = new AlertDialog.Builder(builder.activity).setMessage(builder.message).setCancelable(false)
                .setPositiveButton(builder.buttonText, (d, which) -> {
                    // With a listener, the listener decides what happens next and gets the label
                    // and this wrapper; without one, a click just closes the dialog.
                    if (builder.listener != null) builder.listener.onClick(builder.buttonText, this);
                    else dismiss();
                });
        if (!builder.single) b.setNegativeButton("取消", null);
        mDialog = b.create();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public interface OnButtonClickListener {
        void onClick(String obj, MessageDialog dialog);
    }

    public static class MessageDialogBuilder {
        private final Activity activity;
        private boolean single;
        private String message;
        private String buttonText = "确定";
        private OnButtonClickListener listener;

        public MessageDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public MessageDialogBuilder setSingleButton() {
            single = true;
            return this;
        }

        public MessageDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public MessageDialogBuilder setButtonText(String text) {
            buttonText = text;
            return this;
        }

        public MessageDialogBuilder setOnButtonClickListener(OnButtonClickListener listener) {
            this.listener = listener;
            return this;
        }

        public MessageDialog show() {
            MessageDialog dialog = new MessageDialog(this);
            // The dialog is returned even when it is not shown, so a caller can hold and dismiss
            // it either way.
            if (!activity.isFinishing()) dialog.mDialog.show();
            return dialog;
        }
    }
}
