/*
 * Base for the centered popups in this package. Each constructor sets activity, then asks the
 * createContentView overload that matches its arguments for the content, wraps it in a PopupWindow
 * and dims the activity window to half alpha until dismissal restores it. A subclass overrides one
 * overload and inherits the window setup; the three constructors differ only in which overload
 * they call.
 */
package com.torlevia.indescribable.widget.popview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

abstract class BasePopView {

    /**
     * 公共提示的弹窗
     */
    final PopupWindow popupWindow;
    /**
     * This is set before createContentView runs, so overrides may use it. During that call
     * popupWindow is still null and subclass fields are not yet assigned.
     */
    final Activity activity;

    BasePopView(Activity activity, String str) {
        this.activity = activity;
        View view = createContentView(str);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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

    BasePopView(Activity activity, String str, String type) {
        this.activity = activity;
        View view = createContentView(str, type);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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

    /**
     * yue and tag are passed unchanged to the matching overload; this class does not read them.
     */
    BasePopView(Activity activity, String str, int yue, String tag) {
        this.activity = activity;
        View view = createContentView(str, yue, tag);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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

    /**
     * 设置inflate界面
     */
    public View createContentView(String str) {
        //创建View
        TextView textView = new TextView(activity);
        // These defaults ignore their arguments and return an empty TextView, so a subclass that
        // overrides a different overload than the one its constructor calls gets a blank popup.
        return textView;
    }

    public View createContentView(String str, String type) {
        //创建View
        TextView textView = new TextView(activity);
        return textView;
    }

    public View createContentView(String str,int type, String tag) {
        //创建View
        TextView textView = new TextView(activity);
        return textView;
    }


    /**
     * Changes the alpha of the whole activity window, not of the popup: 0.5 dims everything behind
     * it and 1 restores it.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.alpha = alpha;
        activity.getWindow().setAttributes(attributes);
    }

    /**
     * Drives both setFocusable and setOutsideTouchable. It is called during construction, so an
     * override must not depend on subclass fields.
     */
    protected boolean isFocusable() {
        return true;
    }

    public void show(View parent) {
        if (popupWindow != null) {
            popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

        }
    }
}
