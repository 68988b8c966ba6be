/*
 * Binds MyPurchaseFragment's view fields to views looked up by id in the given root view, and
 * routes clicks on the back area to the fragment's onClick. Utils throws if a required id is
 * missing or has the wrong type, and the description string names the field in that error. unbind
 * nulls every field, removes the click listener and drops the fragment reference, so it can run
 * only once.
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

public class MyPurchaseFragment_ViewBinding implements Unbinder {
  private MyPurchaseFragment target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View rlTitleBackView;

  @UiThread
  public MyPurchaseFragment_ViewBinding(final MyPurchaseFragment target, View source) {
    this.target = target;

    View view;
    target.mIvTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'mIvTitleLeft'", ImageView.class);
    // One view serves both the field and the click handler, so the error text names both.
    view = Utils.findRequiredView(source, R.id.rl_title_back, "field 'mRlTitleBack' and method 'onClick'");
    target.mRlTitleBack = Utils.castView(view, R.id.rl_title_back, "field 'mRlTitleBack'", FrameLayout.class);
    rlTitleBackView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a double
    // tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRvMypurchase = Utils.findRequiredViewAsType(source, R.id.rv_mypurchase, "field 'mRvMypurchase'", RecyclerView.class);
    target.mSrlMypurchase = Utils.findRequiredViewAsType(source, R.id.srl_mypurchase, "field 'mSrlMypurchase'", SwipeRefreshLayout.class);
    target.mNetLayout = Utils.findRequiredViewAsType(source, R.id.net_layout, "field 'mNetLayout'", NetErrorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPurchaseFragment target = this.target;
    // A second call finds target null and throws instead of unbinding again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvTitleLeft = null;
    target.mRlTitleBack = null;
    target.mTvTitle = null;
    target.mRvMypurchase = null;
    target.mSrlMypurchase = null;
    target.mNetLayout = null;

    // Removing the listener stops it from calling onClick on a fragment whose bindings are gone.
    rlTitleBackView.setOnClickListener(null);
    rlTitleBackView = null;
  }
}
