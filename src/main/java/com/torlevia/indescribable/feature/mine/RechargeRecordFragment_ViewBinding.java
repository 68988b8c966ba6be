/*
 * Connects RechargeRecordFragment's view fields to the views found by id in its inflated layout,
 * and routes the back frame's clicks to the fragment's onClick. The constructor runs on the UI
 * thread with the fragment's root view. unbind sets every field to null and removes the click
 * listener, and it can succeed only once.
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

public class RechargeRecordFragment_ViewBinding implements Unbinder {
  private RechargeRecordFragment target;

  private View titleBackView;

  @UiThread
  public RechargeRecordFragment_ViewBinding(final RechargeRecordFragment target, View source) {
    this.target = target;

    View view;
    target.mIvTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'mIvTitleLeft'", ImageView.class);
    // One lookup serves as both the field and the click source; it is kept in titleBackView so
    // unbind can remove the listener later.
    view = Utils.findRequiredView(source, R.id.rl_title_back, "field 'mRlTitleBack' and method 'onClick'");
    target.mRlTitleBack = Utils.castView(view, R.id.rl_title_back, "field 'mRlTitleBack'", FrameLayout.class);
    titleBackView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so one burst of taps pops the fragment
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRvRechargeRecord = Utils.findRequiredViewAsType(source, R.id.rv_rechargeRecord, "field 'mRvRechargeRecord'", RecyclerView.class);
    target.mSrlRechargeRecord = Utils.findRequiredViewAsType(source, R.id.srl_rechargeRecord, "field 'mSrlRechargeRecord'", SwipeRefreshLayout.class);
    target.mNetLayout = Utils.findRequiredViewAsType(source, R.id.net_layout, "field 'mNetLayout'", NetErrorLayout.class);
    // Kept as a plain View because the fragment only changes its layout params and visibility.
    target.mViewSpace = Utils.findRequiredView(source, R.id.view_space, "field 'mViewSpace'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeRecordFragment target = this.target;
    // target is cleared first, so a second call throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvTitleLeft = null;
    target.mRlTitleBack = null;
    target.mTvTitle = null;
    target.mRvRechargeRecord = null;
    target.mSrlRechargeRecord = null;
    target.mNetLayout = null;
    target.mViewSpace = null;

    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
