/*
 * Connects SystemSettingsFragment to its inflated layout: the constructor looks up ten views by
 * id, casts each to its field type and writes it into the fragment. For the six clickable views it
 * installs a listener that forwards to the fragment's onClick and keeps the view here. unbind
 * clears the fragment's fields, detaches those listeners and may run only once.
 */
package com.torlevia.indescribable.feature.mine.systemsetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlevia.indescribable.R;

public class SystemSettingsFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private SystemSettingsFragment target;

  /**
   * This and the five view fields below are kept only so unbind can remove each click listener
   * without looking the view up again.
   */
  private View viewTitleBack;

  private View viewClearCache;

  private View viewUserFeedback;

  private View viewPrivacyStatement;

  private View viewAboutMe;

  private View viewLogOut;

  @UiThread
  public SystemSettingsFragment_ViewBinding(final SystemSettingsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so the layout must contain every bound id.
    target.mIvTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'mIvTitleLeft'", ImageView.class);
    // The description names both the field and the method, so a failed lookup points at both uses
    // of this id.
    view = Utils.findRequiredView(source, R.id.rl_title_back, "field 'mRlTitleBack' and method 'onClick'");
    target.mRlTitleBack = Utils.castView(view, R.id.rl_title_back, "field 'mRlTitleBack'", FrameLayout.class);
    viewTitleBack = view;
    // DebouncingOnClickListener ignores repeated clicks that arrive before the main thread has
    // finished handling the first, so a quick double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvPornographic = Utils.findRequiredViewAsType(source, R.id.tv_pornographic, "field 'mTvPornographic'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_clear_cache, "field 'mRlClearCache' and method 'onClick'");
    target.mRlClearCache = Utils.castView(view, R.id.rl_clear_cache, "field 'mRlClearCache'", RelativeLayout.class);
    viewClearCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_feedback, "field 'mRlUserFeedback' and method 'onClick'");
    target.mRlUserFeedback = Utils.castView(view, R.id.rl_user_feedback, "field 'mRlUserFeedback'", RelativeLayout.class);
    viewUserFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_privacy_statement, "field 'mRlPrivacyStatement' and method 'onClick'");
    target.mRlPrivacyStatement = Utils.castView(view, R.id.rl_privacy_statement, "field 'mRlPrivacyStatement'", RelativeLayout.class);
    viewPrivacyStatement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about_me, "field 'mRlAboutMe' and method 'onClick'");
    target.mRlAboutMe = Utils.castView(view, R.id.rl_about_me, "field 'mRlAboutMe'", RelativeLayout.class);
    viewAboutMe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_log_out, "field 'mBtnLogOut' and method 'onClick'");
    target.mBtnLogOut = Utils.castView(view, R.id.btn_log_out, "field 'mBtnLogOut'", Button.class);
    viewLogOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // mRlRoot gets no listener; the fragment uses it only as the anchor for its popups.
    target.mRlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'mRlRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemSettingsFragment target = this.target;
    // A second unbind call fails here instead of reaching the null views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the fragment's view references means any later use of these fields in the fragment
    // meets null.
    target.mIvTitleLeft = null;
    target.mRlTitleBack = null;
    target.mTvTitle = null;
    target.mTvPornographic = null;
    target.mRlClearCache = null;
    target.mRlUserFeedback = null;
    target.mRlPrivacyStatement = null;
    target.mRlAboutMe = null;
    target.mBtnLogOut = null;
    target.mRlRoot = null;

    // Removing the listeners stops the views from calling back into the fragment.
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
    viewClearCache.setOnClickListener(null);
    viewClearCache = null;
    viewUserFeedback.setOnClickListener(null);
    viewUserFeedback = null;
    viewPrivacyStatement.setOnClickListener(null);
    viewPrivacyStatement = null;
    viewAboutMe.setOnClickListener(null);
    viewAboutMe = null;
    viewLogOut.setOnClickListener(null);
    viewLogOut = null;
  }
}
