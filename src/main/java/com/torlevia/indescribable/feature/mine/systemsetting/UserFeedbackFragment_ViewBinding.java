/*
 * Connects UserFeedbackFragment to its layout: it finds six views by id and writes them into the
 * fragment. Clicks on the back area and the submit button go to onClick, and one TextWatcher on
 * the feedback field drives both text handlers. unbind clears the fields, removes the click
 * listeners and the watcher, and may run only once.
 */
package com.torlevia.indescribable.feature.mine.systemsetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

public class UserFeedbackFragment_ViewBinding implements Unbinder {
  private UserFeedbackFragment target;

  private View viewTitleBack;

  /**
   * The feedback field and its watcher are kept together because removing the watcher in unbind
   * needs both.
   */
  private View viewFeedback;

  private TextWatcher feedbackTextWatcher;

  private View viewSubmit;

  @UiThread
  public UserFeedbackFragment_ViewBinding(final UserFeedbackFragment target, View source) {
    this.target = target;

    View view;
    target.mIvTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'mIvTitleLeft'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_title_back, "field 'mRlTitleBack' and method 'onClick'");
    target.mRlTitleBack = Utils.castView(view, R.id.rl_title_back, "field 'mRlTitleBack'", FrameLayout.class);
    viewTitleBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_feedback, "field 'mEtFeedback', method 'writeChange', and method 'onTextChange'");
    target.mEtFeedback = Utils.castView(view, R.id.et_feedback, "field 'mEtFeedback'", EditText.class);
    viewFeedback = view;
    // Only onTextChanged forwards: castParam hands the same text to writeChange as an Editable,
    // and writeChange runs before onTextChange, so the button state sees the text after trimming.
    feedbackTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.writeChange(Utils.castParam(s, "onTextChanged", 0, "writeChange", 0, Editable.class));
        target.onTextChange();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(feedbackTextWatcher);
    // The counter view only receives text and needs no listener.
    target.mNumber = Utils.findRequiredViewAsType(source, R.id.number, "field 'mNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onClick'");
    target.mBtnSubmit = Utils.castView(view, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFeedbackFragment target = this.target;
    // A second unbind call fails here instead of reaching the null views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvTitleLeft = null;
    target.mRlTitleBack = null;
    target.mTvTitle = null;
    target.mEtFeedback = null;
    target.mNumber = null;
    target.mBtnSubmit = null;

    // Each listener is detached before its view reference is dropped; the watcher has to be
    // removed while viewFeedback is still set.
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
    ((TextView) viewFeedback).removeTextChangedListener(feedbackTextWatcher);
    feedbackTextWatcher = null;
    viewFeedback = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
