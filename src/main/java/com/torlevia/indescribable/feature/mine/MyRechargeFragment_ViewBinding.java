/*
 * Connects MyRechargeFragment to its inflated layout. The constructor looks up each required view,
 * casts it into the matching target field, and routes clicks through debouncing wrappers to
 * target.onClick. It also sends focus changes on the amount field to onFocusChange and reads the
 * service number string once. Each view that gets a listener is also kept in a field of this
 * class, so that unbind can detach the listener after nulling the target's view fields. unbind
 * works once; a second call throws.
 */
package com.torlevia.indescribable.feature.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlevia.indescribable.R;
import com.torlevia.indescribable.widget.CustomGridView;

public class MyRechargeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses null here to detect a repeated
   * call.
   */
  private MyRechargeFragment target;

  /**
   * Held only for views that get listeners, so unbind can detach those listeners.
   */
  private View ivBackView;
  private View rechargeRecordView;
  private View inputMoneyView;
  private View rechargeNowView;
  private View tipView;

  @UiThread
  public MyRechargeFragment_ViewBinding(final MyRechargeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; the text names the field and method for that
    // error message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    // The debouncing wrapper suppresses rapid repeat clicks across the bound views, so a quick
    // double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recharge_record, "field 'mTvRechargeRecord' and method 'onClick'");
    target.mTvRechargeRecord = Utils.castView(view, R.id.tv_recharge_record, "field 'mTvRechargeRecord'", TextView.class);
    rechargeRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvAccountMoney = Utils.findRequiredViewAsType(source, R.id.tv_account_money, "field 'mTvAccountMoney'", TextView.class);
    target.mGridview = Utils.findRequiredViewAsType(source, R.id.layout_gridview, "field 'mGridview'", CustomGridView.class);
    // This one view gets both a click and a focus listener, and unbind removes both.
    view = Utils.findRequiredView(source, R.id.et_input_money, "field 'mEtInputMoney', method 'onClick', and method 'onFocusChange'");
    target.mEtInputMoney = Utils.castView(view, R.id.et_input_money, "field 'mEtInputMoney'", EditText.class);
    inputMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChange(v, hasFocus);
      }
    });
    target.mCbZfb = Utils.findRequiredViewAsType(source, R.id.cb_zfb, "field 'mCbZfb'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.bt_recharge_now, "field 'mBtRechargeNow' and method 'onClick'");
    target.mBtRechargeNow = Utils.castView(view, R.id.bt_recharge_now, "field 'mBtRechargeNow'", Button.class);
    rechargeNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mImageView'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mViewSpace = Utils.findRequiredView(source, R.id.view_space, "field 'mViewSpace'");
    target.mConstraintLayoutRoot = Utils.findRequiredViewAsType(source, R.id.constraintLayout_root, "field 'mConstraintLayoutRoot'", ScrollView.class);
    // tv_tip has only a method binding, so no target field is assigned for it.
    view = Utils.findRequiredView(source, R.id.tv_tip, "method 'onClick'");
    tipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Resolved once from the source view's context at bind time.
    target.mServiceNumber = source.getContext().getResources().getString(R.string.service_number);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyRechargeFragment target = this.target;
    // A second call fails here, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the fragment release its views after its view is torn down.
    target.mIvBack = null;
    target.mTvRechargeRecord = null;
    target.mTvAccountMoney = null;
    target.mGridview = null;
    target.mEtInputMoney = null;
    target.mCbZfb = null;
    target.mBtRechargeNow = null;
    target.mImageView = null;
    target.mTvTitle = null;
    target.mViewSpace = null;
    target.mConstraintLayoutRoot = null;

    // Detaches each listener before dropping the view reference, so the views no longer call into
    // the fragment.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    rechargeRecordView.setOnClickListener(null);
    rechargeRecordView = null;
    inputMoneyView.setOnClickListener(null);
    inputMoneyView.setOnFocusChangeListener(null);
    inputMoneyView = null;
    rechargeNowView.setOnClickListener(null);
    rechargeNowView = null;
    tipView.setOnClickListener(null);
    tipView = null;
  }
}
