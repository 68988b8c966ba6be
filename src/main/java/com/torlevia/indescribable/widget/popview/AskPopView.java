/*
 * Shows a centered yes/no popup whose description, button labels and click handlers are collected
 * by ConfirmDialogBuilder and passed to the private constructor through create. The constructor
 * copies the builder's values, inflates the layout, wraps it in a PopupWindow and at once dims the
 * activity window to half alpha; the dismiss listener restores full alpha. Callers show and close
 * it through show and dismiss, and the buttons do only what the caller's listeners do.
 */
package com.torlevia.indescribable.widget.popview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torlevia.indescribable.R;

public class AskPopView {

    private final PopupWindow popupWindow;
    private final Activity activity;
    /**
     * These three resource ids are static, so each new AskPopView overwrites them for every
     * instance; inflateView reads them right after the constructor sets them.
     */
    @StringRes
    private static int titleRes;
    @StringRes
    private static int confirmTextRes;
    @StringRes
    private static int cancelTextRes;
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;
    private Button confirmButton;
    private Button cancelButton;

    @SuppressLint("InflateParams")
    private View inflateView() {
        View view = View.inflate(activity, R.layout.popview_ask, null);
        TextView descText = (TextView) view.findViewById(R.id.tv_des);
        confirmButton = (Button) view.findViewById(R.id.btn_confirm);
        cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        // setText with a resource id looks the string up. Each of the three ids must therefore be
        // set on the builder: one left unset stays 0, and looking up 0 throws.
        descText.setText(titleRes);
        confirmButton.setText(confirmTextRes);
        cancelButton.setText(cancelTextRes);
        // A null listener makes the button do nothing, and the popup closes on a button tap only
        // if the listener calls dismiss.
        confirmButton.setOnClickListener(confirmListener);
        cancelButton.setOnClickListener(cancelListener);
        return view;
    }

    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.alpha = alpha;
        activity.getWindow().setAttributes(attributes);
    }

    protected boolean isFocusable() {
        return true;
    }

    private AskPopView(Activity activity, ConfirmDialogBuilder confirmDialogBuilder) {
        titleRes = confirmDialogBuilder.titleRes;
        confirmTextRes = confirmDialogBuilder.confirmTextRes;
        cancelTextRes= confirmDialogBuilder.cancelTextRes;
        confirmListener = confirmDialogBuilder.confirmListener;
        cancelListener = confirmDialogBuilder.cancelListener;
        this.activity = activity;
        // activity must be assigned before this call, because inflateView inflates with it.
        View view = inflateView();
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The dimming starts at construction, not at show, and ends only when the dismiss listener
        // runs.
        setWindowAlpha(0.5f);
        popupWindow.setFocusable(isFocusable());
        //可以消除topbar部分的白色
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //对话框外部可以点击消失
        popupWindow.setOutsideTouchable(isFocusable());
        //刷新状态
        popupWindow.update();
        //监听关闭的时候恢复
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
    }

    public void show(View parent) {
        if (popupWindow != null){
            // Centers the popup in the window that holds parent, with no offset.
            popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }

    public void dismiss() {
        if (popupWindow != null){
            popupWindow.dismiss();
        }
    }


    /**
     * Collects the values for an AskPopView. Each setter returns the builder for chaining, and
     * create can be called again to build another popup from the same values.
     */
    public static class ConfirmDialogBuilder {
        @StringRes
        private  int titleRes;
        @StringRes
        private  int confirmTextRes;
        @StringRes
        private  int cancelTextRes;
        private View.OnClickListener confirmListener;
        private View.OnClickListener cancelListener;

        public ConfirmDialogBuilder() {
        }

        public ConfirmDialogBuilder setTitle(@StringRes int title) {
            this.titleRes = title;
            return this;
        }

        public ConfirmDialogBuilder setConfirmText(@StringRes int confirmText) {
            this.confirmTextRes = confirmText;
            return this;
        }

        public ConfirmDialogBuilder setCancelText(@StringRes int cancelText) {
            this.cancelTextRes = cancelText;
            return this;
        }

        public ConfirmDialogBuilder setConfirmListener(View.OnClickListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        public ConfirmDialogBuilder setCancelListener(View.OnClickListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public AskPopView create(Activity activity) {
            return new AskPopView(activity, this);
        }
    }
}
