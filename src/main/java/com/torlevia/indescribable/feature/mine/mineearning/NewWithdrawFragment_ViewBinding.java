/*
 * Connects NewWithdrawFragment's five view fields and its onClick handler to an inflated layout,
 * and releases them in unbind. The back area and the withdraw button each get a
 * DebouncingOnClickListener that forwards to target.onClick. Both views are kept so unbind can
 * clear those listeners after nulling the fragment's fields. A second unbind throws
 * IllegalStateException because target is already null.
 */
package com.torlevia.indescribable.feature.mine.mineearning;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlevia.indescribable.R;

public class NewWithdrawFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the bindings as already cleared.
   */
  private NewWithdrawFragment target;

  /**
   * Only the two views with click listeners are kept.
   */
  private View titleBackView;
  private View withdrawButtonView;

  @UiThread
  public NewWithdrawFragment_ViewBinding(final NewWithdrawFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_title_back, "field 'mRlTitleBack' and method 'onClick'");
    target.mRlTitleBack = Utils.castView(view, R.id.rl_title_back, "field 'mRlTitleBack'", FrameLayout.class);
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_withdraw, "field 'mBtWithdraw' and method 'onClick'");
    target.mBtWithdraw = Utils.castView(view, R.id.bt_withdraw, "field 'mBtWithdraw'", Button.class);
    withdrawButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Required lookups, so a missing id or a view of another class makes binding fail here rather
    // than later, when the field is used.
    target.mEtMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'mEtMoney'", EditText.class);
    target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'mRelativeLayout'", RelativeLayout.class);
    target.mTvWithdraw = Utils.findRequiredViewAsType(source, R.id.tv_withdraw, "field 'mTvWithdraw'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewWithdrawFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlTitleBack = null;
    target.mBtWithdraw = null;
    target.mEtMoney = null;
    target.mRelativeLayout = null;
    target.mTvWithdraw = null;

    // Cleared through the kept views because the fragment's fields were just nulled.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    withdrawButtonView.setOnClickListener(null);
    withdrawButtonView = null;
  }
}
