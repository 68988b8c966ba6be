/*
 * Binds the dialog_ios layout to an IOSDialog and fills it from builder settings. IOSDialog
 * creates one DialogViews in its constructor and calls initViews from onCreate, which inflates the
 * layout, makes it the dialog's content and caches the child views. DialogParams, filled by
 * IOSDialog.Builder, then calls apply. For each text, apply chooses a literal string, a string
 * resource or a default, and shows or hides the matching views through the private setters. apply
 * must run after initViews, because every setter works on the cached view fields, and those stay
 * null until then.
 */
package com.torlevia.commonlib.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torlevia.commonlib.R;

class DialogViews {
    private final Context context;
    /**
     * The owning dialog, handed to every button listener so a click handler can dismiss or inspect
     * it.
     */
    private final IOSDialog dialog;
    private TextView cancelView;
    private TextView titleView;
    private TextView messageView;
    private TextView confirmView;
    private View dividerView;
    private FrameLayout rootLayout;

    DialogViews(Context context, IOSDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    void initViews() {
        // Inflated without a parent; setContentView on the next line attaches it to the dialog
        // window.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_ios, null);
        dialog.setContentView(dialogView);
        this.titleView = dialogView.findViewById(R.id.tv_title);
        this.messageView = dialogView.findViewById(R.id.tv_content);
        this.cancelView = dialogView.findViewById(R.id.cancel);
        this.confirmView = dialogView.findViewById(R.id.confirm);
        this.dividerView = dialogView.findViewById(R.id.v_line);
        this.rootLayout = dialogView.findViewById(R.id.fl_root);
    }

    private void setTitle(String title) {
        this.titleView.setVisibility(View.VISIBLE);
        this.titleView.setText(title);
    }

    private void setTitleRes(int titleRes) {
        this.titleView.setVisibility(View.VISIBLE);
        this.titleView.setText(context.getString(titleRes));
    }

    private void setMessage(String message) {
        this.messageView.setVisibility(View.VISIBLE);
        this.messageView.setText(message);
    }

    private void setMessageRes(int messageRes) {
        this.messageView.setText(context.getString(messageRes));
    }

    /**
     * A click passes the owning dialog to the listener and does nothing else, so closing the
     * dialog is left to the listener; apply never passes a null listener here.
     */
    private void setConfirm(String confirmText, IOSDialog.ButtonListener listener) {
        this.confirmView.setText(confirmText);
        this.confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(dialog);
            }
        });
    }

    /**
     * The cancel button and its divider are shown together here and hidden together in hideCancel,
     * so the divider doesn't appear without the button.
     */
    private void setCancel(String cancelText, IOSDialog.ButtonListener listener) {
        this.cancelView.setVisibility(View.VISIBLE);
        this.dividerView.setVisibility(View.VISIBLE);
        this.cancelView.setText(cancelText);
        this.cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(dialog);
            }
        });
    }

    private void hideCancel() {
        this.cancelView.setVisibility(View.GONE);
        this.dividerView.setVisibility(View.GONE);
    }

    private void hideMessage() {
        this.messageView.setVisibility(View.GONE);
    }

    private void hideTitle() {
        this.titleView.setVisibility(View.GONE);
    }

    /**
     * Settings collected by IOSDialog.Builder; a resource id of 0 means unset, because apply only
     * resolves ids that are non-zero.
     */
    static class DialogParams {
        public final Context context;
        String title;
        int titleRes;
        String message;
        int messageRes;
        String negativeText;
        int negativeTextRes;
        IOSDialog.ButtonListener negativeListener;
        String positiveText;
        int positiveTextRes;
        IOSDialog.ButtonListener positiveListener;

        DialogParams(Context context) {
            this.context = context;
        }

        /**
         * For title and message, a non-empty literal string wins over a resource id, and with
         * neither the view is hidden. For example, a title of "" with titleRes set takes the
         * resource branch, since TextUtils.isEmpty treats "" like null.
         */
        void apply(DialogViews views) {
            if (!TextUtils.isEmpty(title)) {
                views.setTitle(title);
            } else if (titleRes != 0) {
                views.setTitleRes(titleRes);
            } else {
                // if title content is null hide title
                views.hideTitle();
            }
            if (!TextUtils.isEmpty(message)) {
                views.setMessage(message);
            } else if (messageRes != 0) {
                views.setMessageRes(messageRes);
            } else {
                views.hideMessage();
            }

            // The cancel button appears only when a negative listener is set; its text then falls
            // back from the literal text to the resource id to R.string.cancel.
            if (negativeListener == null) {
                views.hideCancel();
            } else if (!TextUtils.isEmpty(negativeText)) {
                views.setCancel(negativeText, negativeListener);
            } else if (negativeTextRes != 0) {
                views.setCancel(context.getString(negativeTextRes), negativeListener);
            } else {
                views.setCancel(context.getString(R.string.cancel), negativeListener);
            }

            // Starts as the R.string.sure text and is replaced by a non-empty literal or else a
            // non-zero resource id, in that order.
            String realPositiveText = context.getString(R.string.sure);
            if (!TextUtils.isEmpty(positiveText)) {
                realPositiveText = positiveText;
            } else if (positiveTextRes != 0) {
                realPositiveText = context.getString(positiveTextRes);
            }

            // The confirm button is always bound; a missing listener becomes a no-op, so a click
            // never dereferences null.
            if (positiveListener == null) {
                views.setConfirm(realPositiveText, new IOSDialog.ButtonListener() {
                    @Override
                    public void onClick(IOSDialog dialog) {
                    }
                });
            } else {
                views.setConfirm(realPositiveText, positiveListener);
            }
        }
    }
}
