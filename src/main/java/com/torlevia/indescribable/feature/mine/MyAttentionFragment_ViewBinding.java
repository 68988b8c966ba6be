/*
 * Generated binding that finds the fragment's six bound views in the inflated layout, assigns them
 * to its fields, and sends taps on the title back container to onClick. Each lookup throws if the
 * id is missing or the view has the wrong type. unbind undoes all of this once and throws if
 * called again.
 */
package com.torlevia.indescribable.feature.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlevia.indescribable.R;
import com.torlevia.indescribable.widget.NetErrorLayout;

public class MyAttentionFragment_ViewBinding implements Unbinder {
  private MyAttentionFragment target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View rlTitleBackView;

  @UiThread
  public MyAttentionFragment_ViewBinding(final MyAttentionFragment target, View source) {
    this.target = target;

    target.mIvTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'mIvTitleLeft'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_title_back, "field 'mRlTitleBack' and method 'onClick'");
    target.mRlTitleBack = Utils.castView(view, R.id.rl_title_back, "field 'mRlTitleBack'", FrameLayout.class);
    rlTitleBackView = view;
    // The debouncing listener drops rapid repeat taps, so a quick double tap does not run onClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRvConcerned = Utils.findRequiredViewAsType(source, R.id.rv_concerned, "field 'mRvConcerned'", RecyclerView.class);
    target.mSrlConcerned = Utils.findRequiredViewAsType(source, R.id.srl_concerned, "field 'mSrlConcerned'", SwipeRefreshLayout.class);
    target.mNetLayout = Utils.findRequiredViewAsType(source, R.id.net_layout, "field 'mNetLayout'", NetErrorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAttentionFragment target = this.target;
    // target is cleared on the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvTitleLeft = null;
    target.mRlTitleBack = null;
    target.mTvTitle = null;
    target.mRvConcerned = null;
    target.mSrlConcerned = null;
    target.mNetLayout = null;

    // Removing the listener drops its captured reference to the fragment.
    rlTitleBackView.setOnClickListener(null);
    rlTitleBackView = null;
  }
}
