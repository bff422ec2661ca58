/*
 * Builds a title-less dialog from the dialog_base layout with one message and one button. The
 * Builder only stores settings, and create() copies them into a new dialog each time it is called.
 * The button gets only the caller's listener, so the button closes the dialog only if that
 * listener dismisses it.
 */
package com.example.rczyclientapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jixaingfang.sport.R;

/**
 * A message with one button. The button's listener decides whether the dialog closes.
 */
public class BaseDialog extends Dialog {
    public BaseDialog(Context context) {
        super(context);
    }

    /**
     * Setters return nothing, so calls can't be chained. Fields left unset stay false or null, so
     * by default the dialog ignores both the back key and touches outside it.
     */
    public static class Builder {
        public Context context;
        public boolean cancelable;
        public boolean canceledOnTouchOutside;
        public String message;
        public String buttonText;
        public View.OnClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        /** Cancelable with the back key. */
        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        /** Canceled by a touch outside. */
        public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
        }

        public void setButton(String buttonText, View.OnClickListener listener) {
            this.buttonText = buttonText;
            this.listener = listener;
        }

        public BaseDialog create() {
            BaseDialog dialog = new BaseDialog(context);
            // Must come before setContentView, because Android refuses window features once
            // content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_base);
            ((TextView) dialog.findViewById(R.id.message_tv)).setText(message);
            TextView button = dialog.findViewById(R.id.button_btn);
            button.setText(buttonText);
            button.setOnClickListener(listener);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }
    }
}
