/*
 * Dialog with a fixed layout whose title, message and two buttons are configured through a
 * Builder. The Builder records settings in a DialogParams. show() creates the dialog and shows it,
 * which runs onCreate and inflates the views. It then applies the params and resizes the window to
 * 70% of the screen width, centered. create() alone returns a dialog with none of the builder's
 * settings applied.
 */
package com.torlevia.commonlib.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.WindowManager;

import com.torlevia.commonlib.R;
import com.torlevia.commonlib.util.ToastUtil;

public class IOSDialog extends AppCompatDialog {
    private final DialogViews views;

    /**
     * Receives the dialog whose button was clicked, so the handler can dismiss it.
     */
    public interface ButtonListener {
        void onClick(IOSDialog dialog);
    }

    /**
     * Private, so instances come only from Builder; the dialog is themed with R.style.DialogStyle.
     */
    private IOSDialog(Context context) {
        super(context, R.style.DialogStyle);
        views = new DialogViews(context, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate during the first show(), which gives DialogViews its views
        // before any params are applied.
        views.initViews();
    }

    public static class Builder {
        private final DialogViews.DialogParams params;

        public Builder(@NonNull Context context) {
            params = new DialogViews.DialogParams(context);
        }

        public Builder setTitle(String title) {
            this.params.title = title;
            return this;
        }

        public Builder setTitleRes(@StringRes int titleRes) {
            this.params.titleRes = titleRes;
            return this;
        }

        public Builder setMessage(String message) {
            this.params.message = message;
            return this;
        }

        public Builder setMessageRes(@StringRes int messageRes) {
            this.params.messageRes = messageRes;
            return this;
        }

        public Builder setNegativeButton(@StringRes int negativeTextRes, ButtonListener onClickListener) {
            this.params.negativeTextRes = negativeTextRes;
            this.params.negativeListener = onClickListener;
            return this;
        }

        public Builder setPositiveButton(String confirmText, ButtonListener onClickListener) {
            this.params.positiveText = confirmText;
            this.params.positiveListener = onClickListener;
            return this;
        }

        public Builder setPositiveButtonRes(@StringRes int confirmTextRes, ButtonListener onClickListener) {
            this.params.positiveTextRes = confirmTextRes;
            this.params.positiveListener = onClickListener;
            return this;
        }

        public IOSDialog create() {
            return new IOSDialog(params.context);
        }

        public IOSDialog show() {
            IOSDialog dialog = create();
            dialog.show();
            // Must follow dialog.show(): the views are created in onCreate, which the first show()
            // triggers, and before that apply would reach null view fields.
            params.apply(dialog.views);
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            attributes.gravity = Gravity.CENTER;
            // The width is 70% of the screen size's x, truncated; for an x of 1080 that is 756
            // pixels.
            attributes.width = (int) (ToastUtil.getScreenSize().x * 0.7);
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(attributes);
            return dialog;
        }
    }
}
