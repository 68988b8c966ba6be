/*
 * Finds the fragment's title views, refresh layout, root layout and web view in source and stores
 * them in its fields, throwing at once with the field named in the message when a required id is
 * missing or of the wrong type. The back area also gets a debounced listener that calls the
 * fragment's onClick. unbind clears every field and the listener, and works only once.
 */
package com.torlevia.indescribable.feature.mine.systemsetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlevia.indescribable.R;

/**
 * Created by ButterKnife.bind(this, view) in WebDetailsFragment and returned as its Unbinder.
 */
public class WebDetailsFragment_ViewBinding implements Unbinder {
  private WebDetailsFragment target;

  /**
   * Kept only so unbind can detach the listener from the same view.
   */
  private View viewTitleBack;

  @UiThread
  public WebDetailsFragment_ViewBinding(final WebDetailsFragment target, View source) {
    this.target = target;

    View view;
    target.mIvTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'mIvTitleLeft'", ImageView.class);
    // Looked up once as a plain View, then cast, since the same view is both a field and a click
    // target.
    view = Utils.findRequiredView(source, R.id.rl_title_back, "field 'mRlTitleBack' and method 'onClick'");
    target.mRlTitleBack = Utils.castView(view, R.id.rl_title_back, "field 'mRlTitleBack'", FrameLayout.class);
    viewTitleBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mSwipeFl = Utils.findRequiredViewAsType(source, R.id.swipe_fl, "field 'mSwipeFl'", SwipeRefreshLayout.class);
    target.mRlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'mRlRoot'", RelativeLayout.class);
    target.mWvMessage = Utils.findRequiredViewAsType(source, R.id.wv_message, "field 'mWvMessage'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvTitleLeft = null;
    target.mRlTitleBack = null;
    target.mTvTitle = null;
    target.mSwipeFl = null;
    target.mRlRoot = null;
    target.mWvMessage = null;

    // The listener captures target, so it is detached to let the fragment go.
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
  }
}
