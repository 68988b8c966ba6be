/*
 * Connects WithdrawFragment to its inflated layout. The constructor looks up each required view by
 * id, casts it, and stores it in the fragment's fields. It routes clicks on the back area, the
 * no-card prompt and the withdraw button to onClick, and text changes in the amount field to
 * check. It keeps its own references to those four views so that unbind can detach the listeners
 * after it has nulled the fragment's fields. unbind may run once; a second call throws.
 */
package com.torlevia.indescribable.feature.mine.mineearning;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlevia.indescribable.R;

public class WithdrawFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null value is how a repeated unbind is detected.
   */
  private WithdrawFragment target;

  /**
   * These four views are kept only so unbind can remove their listeners; the fragment fields that
   * point to the same views are nulled first.
   */
  private View titleBackView;

  private View moneyEditView;

  private TextWatcher moneyTextWatcher;

  private View noBankcardView;

  private View withdrawButtonView;

  /**
   * findRequiredView and findRequiredViewAsType throw if the id is missing from the layout or has
   * the wrong type, so every bound id must exist in fragment_withdraw. The field-and-method text
   * passed in is the name used in that error message.
   */
  @UiThread
  public WithdrawFragment_ViewBinding(final WithdrawFragment target, View source) {
    this.target = target;

    View view;
    target.mIvTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'mIvTitleLeft'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_title_back, "field 'mRlTitleBack' and method 'onClick'");
    target.mRlTitleBack = Utils.castView(view, R.id.rl_title_back, "field 'mRlTitleBack'", FrameLayout.class);
    titleBackView = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, and then calls doClick, which forwards the clicked view to the fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvTitleRight = Utils.findRequiredViewAsType(source, R.id.iv_title_right, "field 'mIvTitleRight'", ImageView.class);
    target.mRlTitleRight = Utils.findRequiredViewAsType(source, R.id.rl_title_right, "field 'mRlTitleRight'", FrameLayout.class);
    target.mTvBankType = Utils.findRequiredViewAsType(source, R.id.tv_bank_type, "field 'mTvBankType'", TextView.class);
    target.mTvBankcardType = Utils.findRequiredViewAsType(source, R.id.tv_bankcard_type, "field 'mTvBankcardType'", TextView.class);
    target.mTvCardnumber = Utils.findRequiredViewAsType(source, R.id.tv_card_number, "field 'mTvCardnumber'", TextView.class);
    target.mConstraintLayoutBank = Utils.findRequiredViewAsType(source, R.id.constraintLayout_bank, "field 'mConstraintLayoutBank'", ConstraintLayout.class);
    target.mTextView12 = Utils.findRequiredViewAsType(source, R.id.textView12, "field 'mTextView12'", TextView.class);
    target.mTvMoneyAmount = Utils.findRequiredViewAsType(source, R.id.tv_money_amount, "field 'mTvMoneyAmount'", TextView.class);
    target.mTextView14 = Utils.findRequiredViewAsType(source, R.id.textView14, "field 'mTextView14'", TextView.class);
    target.mTextView15 = Utils.findRequiredViewAsType(source, R.id.textView15, "field 'mTextView15'", TextView.class);
    target.mTextView16 = Utils.findRequiredViewAsType(source, R.id.textView16, "field 'mTextView16'", TextView.class);
    target.mTextView17 = Utils.findRequiredViewAsType(source, R.id.textView17, "field 'mTextView17'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_money, "field 'mEditText' and method 'check'");
    target.mEditText = Utils.castView(view, R.id.et_money, "field 'mEditText'", EditText.class);
    moneyEditView = view;
    // Only onTextChanged forwards to check; the before and after callbacks are empty.
    moneyTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.check();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(moneyTextWatcher);
    target.mConstraintLayout2 = Utils.findRequiredViewAsType(source, R.id.constraintLayout2, "field 'mConstraintLayout2'", ConstraintLayout.class);
    target.mTextView20 = Utils.findRequiredViewAsType(source, R.id.textView20, "field 'mTextView20'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_no_bankcard, "field 'mTvNoBankcard' and method 'onClick'");
    target.mTvNoBankcard = Utils.castView(view, R.id.tv_no_bankcard, "field 'mTvNoBankcard'", TextView.class);
    noBankcardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_withdraw, "field 'mBtWithdraw' and method 'onClick'");
    target.mBtWithdraw = Utils.castView(view, R.id.bt_withdraw, "field 'mBtWithdraw'", Button.class);
    withdrawButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mIvBank = Utils.findRequiredViewAsType(source, R.id.iv_bank_type, "field 'mIvBank'", ImageView.class);
  }

  /**
   * Nulls every fragment view field first, then detaches the three click listeners and the text
   * watcher, so later events cannot reach a fragment whose fields are already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    WithdrawFragment target = this.target;
    // The target is read into a local and the field is cleared at once, so a second unbind fails
    // here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvTitleLeft = null;
    target.mRlTitleBack = null;
    target.mTvTitle = null;
    target.mIvTitleRight = null;
    target.mRlTitleRight = null;
    target.mTvBankType = null;
    target.mTvBankcardType = null;
    target.mTvCardnumber = null;
    target.mConstraintLayoutBank = null;
    target.mTextView12 = null;
    target.mTvMoneyAmount = null;
    target.mTextView14 = null;
    target.mTextView15 = null;
    target.mTextView16 = null;
    target.mTextView17 = null;
    target.mEditText = null;
    target.mConstraintLayout2 = null;
    target.mTextView20 = null;
    target.mTvNoBankcard = null;
    target.mBtWithdraw = null;
    target.mIvBank = null;

    titleBackView.setOnClickListener(null);
    titleBackView = null;
    ((TextView) moneyEditView).removeTextChangedListener(moneyTextWatcher);
    moneyTextWatcher = null;
    moneyEditView = null;
    noBankcardView.setOnClickListener(null);
    noBankcardView = null;
    withdrawButtonView.setOnClickListener(null);
    withdrawButtonView = null;
  }
}
