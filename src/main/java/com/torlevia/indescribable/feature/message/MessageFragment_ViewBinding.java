/*
 * Connects MessageFragment's bound fields and its back-button click to the views of an inflated
 * layout, and releases them on unbind. Each lookup in the constructor throws when the id is
 * missing or the view has another type. The back view is looked up once and used both as the
 * mRlTitleBack field and as the click source. unbind clears the fields and the listener and
 * refuses a second call.
 */
package com.torlevia.indescribable.feature.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlevia.indescribable.R;
import com.torlevia.indescribable.widget.magicindicator.MagicIndicator;

public class MessageFragment_ViewBinding implements Unbinder {
  /**
   * This is cleared in unbind and serves as the check against unbinding twice.
   */
  private MessageFragment target;

  /**
   * The back view is held only so unbind can detach the click listener.
   */
  private View viewTitleBack;

  @UiThread
  public MessageFragment_ViewBinding(final MessageFragment target, View source) {
    this.target = target;

    View view;
    target.mIvTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'mIvTitleLeft'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_title_back, "field 'mRlTitleBack' and method 'onClick'");
    target.mRlTitleBack = Utils.castView(view, R.id.rl_title_back, "field 'mRlTitleBack'", FrameLayout.class);
    viewTitleBack = view;
    // Debouncing drops rapid repeat taps, so pop runs once per burst of clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageFragment target = this.target;
    // The unbind that MessageFragment runs in onDestroyView reaches this line; a repeated call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvTitleLeft = null;
    target.mRlTitleBack = null;
    target.mTvTitle = null;
    target.mMagicIndicator = null;
    target.mViewPager = null;

    // Removing the listener stops a late click from calling onClick on the fragment after unbind.
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
  }
}
