/*
 * Looks up seven views in TradeRecordFragment's layout and stores them in the fragment's fields.
 * Clicks on the back area are debounced and sent to the fragment's no-argument onClick(). unbind()
 * clears the fields and that one listener, and it throws if it is called a second time.
 */
package com.torlevia.indescribable.feature.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlevia.indescribable.R;
import com.torlevia.indescribable.widget.NetErrorLayout;

public class TradeRecordFragment_ViewBinding implements Unbinder {
  private TradeRecordFragment target;

  /**
   * Kept only so unbind() can remove the click listener set on it.
   */
  private View titleBackView;

  @UiThread
  public TradeRecordFragment_ViewBinding(final TradeRecordFragment target, View source) {
    this.target = target;

    View view;
    target.mRvTrade = Utils.findRequiredViewAsType(source, R.id.rv_trade, "field 'mRvTrade'", RecyclerView.class);
    target.mSrfTrade = Utils.findRequiredViewAsType(source, R.id.srf_trade, "field 'mSrfTrade'", SwipeRefreshLayout.class);
    target.mNetLayout = Utils.findRequiredViewAsType(source, R.id.net_layout, "field 'mNetLayout'", NetErrorLayout.class);
    target.mRlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'mRlTitle'", RelativeLayout.class);
    // Fetched as a plain View because it gets both a field and a listener; castView then checks
    // the FrameLayout type.
    view = Utils.findRequiredView(source, R.id.rl_title_back, "field 'mRlTitleBack' and method 'onClick'");
    target.mRlTitleBack = Utils.castView(view, R.id.rl_title_back, "field 'mRlTitleBack'", FrameLayout.class);
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is discarded, because onClick takes no argument.
        target.onClick();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'mIvTitleLeft'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TradeRecordFragment target = this.target;
    // A second unbind() throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvTrade = null;
    target.mSrfTrade = null;
    target.mNetLayout = null;
    target.mRlTitle = null;
    target.mRlTitleBack = null;
    target.mTvTitle = null;
    target.mIvTitleLeft = null;

    // The listener captures target, so it is removed before the view reference is dropped.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
