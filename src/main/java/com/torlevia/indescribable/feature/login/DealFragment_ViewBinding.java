/*
 * Looks up each annotated view of a DealFragment in the inflated layout, assigns it to the
 * matching field, and forwards clicks on the right title area to the fragment's onClick. The
 * binder keeps the target and the clicked view so that unbind can detach the listener and clear
 * every field. A second call to unbind throws instead of doing nothing.
 */
package com.torlevia.indescribable.feature.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlevia.indescribable.R;

public class DealFragment_ViewBinding implements Unbinder {
    private DealFragment target;

    private View rlTitleRightView;

    @UiThread
    public DealFragment_ViewBinding(final DealFragment target, View source) {
        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mIvTitleRight = Utils.findRequiredViewAsType(source, R.id.iv_title_right, "field 'mIvTitleRight'", TextView.class);
        View view;
        // The one view that is found serves as both the field and the click source, so the
        // description names both of them.
        view = Utils.findRequiredView(source, R.id.rl_title_right, "field 'mRlTitleRight' and method 'onClick'");
        target.mRlTitleRight = Utils.castView(view, R.id.rl_title_right, "field 'mRlTitleRight'", RelativeLayout.class);
        rlTitleRightView = view;
        // The debouncing listener drops repeated clicks until it re-enables itself, so a quick
        // double tap pops only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        target.mWvMessage = Utils.findRequiredViewAsType(source, R.id.wv_message, "field 'mWvMessage'", WebView.class);
        target.mSwipeFl = Utils.findRequiredViewAsType(source, R.id.swipe_fl, "field 'mSwipeFl'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is copied and then cleared first, so any later call finds null and throws.
        DealFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mIvTitleRight = null;
        target.mRlTitleRight = null;
        target.mWvMessage = null;
        target.mSwipeFl = null;

        // The listener is removed through the stored view, because the fragment's own field has
        // already been nulled above.
        rlTitleRightView.setOnClickListener(null);
        rlTitleRightView = null;
    }
}
