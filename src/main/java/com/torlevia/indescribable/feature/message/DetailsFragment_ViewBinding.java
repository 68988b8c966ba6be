/*
 * Connects DetailsFragment's bound fields and its back-button handler to the views of an inflated
 * layout, and releases them on unbind. The constructor looks up each id in source. A missing view
 * or a view of the wrong type throws, with a message naming the field. unbind nulls every field
 * and removes the click listener, and a second call throws.
 */
package com.torlevia.indescribable.feature.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlevia.indescribable.R;
import com.torlevia.indescribable.widget.NetErrorLayout;

public class DetailsFragment_ViewBinding implements Unbinder {
  /**
   * This is set to null in unbind, which marks the binding as already cleared.
   */
  private DetailsFragment target;

  /**
   * The back view is kept so that unbind can remove its click listener.
   */
  private View viewTitleBack;

  @UiThread
  public DetailsFragment_ViewBinding(final DetailsFragment target, View source) {
    this.target = target;

    View view;
    target.mIvTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'mIvTitleLeft'", ImageView.class);
    // One lookup serves both the field and the click handler, which is why the description names
    // both.
    view = Utils.findRequiredView(source, R.id.rl_title_back, "field 'mRlTitleBack' and method 'onClick'");
    target.mRlTitleBack = Utils.castView(view, R.id.rl_title_back, "field 'mRlTitleBack'", FrameLayout.class);
    viewTitleBack = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap calls pop only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mWvMessage = Utils.findRequiredViewAsType(source, R.id.wv_message, "field 'mWvMessage'", WebView.class);
    target.mSwipeFl = Utils.findRequiredViewAsType(source, R.id.swipe_fl, "field 'mSwipeFl'", SwipeRefreshLayout.class);
    target.mNetLayout = Utils.findRequiredViewAsType(source, R.id.net_layout, "field 'mNetLayout'", NetErrorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailsFragment target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvTitleLeft = null;
    target.mRlTitleBack = null;
    target.mTvTitle = null;
    target.mWvMessage = null;
    target.mSwipeFl = null;
    target.mNetLayout = null;

    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
  }
}
