/*
 * Binds the fragment's view fields to views found by id under the given root, and routes clicks on
 * the login button to the fragment's onClick. unbind reverses all of it. Every lookup is required,
 * so a layout missing any of these ids fails at bind time.
 */
package com.torlevia.indescribable.feature.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlevia.indescribable.R;
import com.torlevia.indescribable.widget.NetErrorLayout;

public class AttentionFragment_ViewBinding implements Unbinder {
  private AttentionFragment target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View mClickView;

  @UiThread
  public AttentionFragment_ViewBinding(final AttentionFragment target, View source) {
    this.target = target;

    View view;
    target.mRvAttention = Utils.findRequiredViewAsType(source, R.id.rv_attention, "field 'mRvAttention'", RecyclerView.class);
    target.mSplAttention = Utils.findRequiredViewAsType(source, R.id.spl_attention, "field 'mSplAttention'", SwipeRefreshLayout.class);
    target.mNetLayout = Utils.findRequiredViewAsType(source, R.id.net_layout, "field 'mNetLayout'", NetErrorLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_go_login, "field 'mBtGoLogin' and method 'onClick'");
    target.mBtGoLogin = Utils.castView(view, R.id.bt_go_login, "field 'mBtGoLogin'", Button.class);
    mClickView = view;
    // The debouncing listener ignores further clicks until its re-enable task runs on the main
    // thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.mNeedLoginLayout = Utils.findRequiredViewAsType(source, R.id.need_login_layout, "field 'mNeedLoginLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttentionFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvAttention = null;
    target.mSplAttention = null;
    target.mNetLayout = null;
    target.mBtGoLogin = null;
    target.mNeedLoginLayout = null;

    mClickView.setOnClickListener(null);
    mClickView = null;
  }
}
