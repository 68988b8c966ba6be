/*
 * Wires a ReferralCenterFragment to its inflated layout. The constructor looks up seven views by
 * id, casts each to its declared type and stores it in the fragment's fields. It also attaches
 * debouncing click handlers to the back area and the invitation button. unbind may run at most
 * once afterwards; it clears those fields and detaches both handlers, so the fragment no longer
 * holds the views.
 */
package com.torlevia.indescribable.feature.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlevia.indescribable.R;
import com.torlevia.indescribable.widget.CustonRecycleView;

public class ReferralCenterFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private ReferralCenterFragment target;

  /**
   * Kept only so unbind can remove the click listener attached to this view.
   */
  private View viewRlTitleBack;

  private View viewBtnInvitation;

  @UiThread
  public ReferralCenterFragment_ViewBinding(final ReferralCenterFragment target, View source) {
    this.target = target;

    View view;
    target.mIvTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'mIvTitleLeft'", ImageView.class);
    // Looked up as a plain View first because the same view is needed both for the cast field and
    // for the click listener below.
    view = Utils.findRequiredView(source, R.id.rl_title_back, "field 'mRlTitleBack' and method 'onClick'");
    target.mRlTitleBack = Utils.castView(view, R.id.rl_title_back, "field 'mRlTitleBack'", FrameLayout.class);
    viewRlTitleBack = view;
    // DebouncingOnClickListener filters out rapid repeat clicks, so a quick double tap does not
    // run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'mIvQrCode'", ImageView.class);
    // The invitation button is stored in mBtnLogin. This handler and the back handler both call
    // the same target.onClick, passing the clicked view.
    view = Utils.findRequiredView(source, R.id.btn_invitation, "field 'mBtnLogin' and method 'onClick'");
    target.mBtnLogin = Utils.castView(view, R.id.btn_invitation, "field 'mBtnLogin'", Button.class);
    viewBtnInvitation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRvGeneralize = Utils.findRequiredViewAsType(source, R.id.rv_generalize, "field 'mRvGeneralize'", CustonRecycleView.class);
    target.mSrlReferral = Utils.findRequiredViewAsType(source, R.id.srl_referral, "field 'mSrlReferral'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReferralCenterFragment target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvTitleLeft = null;
    target.mRlTitleBack = null;
    target.mTvTitle = null;
    target.mIvQrCode = null;
    target.mBtnLogin = null;
    target.mRvGeneralize = null;
    target.mSrlReferral = null;

    viewRlTitleBack.setOnClickListener(null);
    viewRlTitleBack = null;
    viewBtnInvitation.setOnClickListener(null);
    viewBtnInvitation = null;
  }
}
