/*
 * Connects PersonalDataFragment's annotated view fields to views in an inflated layout and routes
 * clicks on the back area, avatar and sex field to its onClick, which tells them apart by view id.
 * The constructor fills the fields and keeps the three clickable views so unbind can detach their
 * listeners. unbind then nulls every field and may run only once.
 */
package com.torlevia.indescribable.feature.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlevia.indescribable.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonalDataFragment_ViewBinding implements Unbinder {
  private PersonalDataFragment target;

  private View titleBackView;

  private View avatarView;

  private View sexView;

  @UiThread
  public PersonalDataFragment_ViewBinding(final PersonalDataFragment target, View source) {
    this.target = target;

    View view;
    target.mIvTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'mIvTitleLeft'", ImageView.class);
    // Throws IllegalStateException, naming the field and method in its message, if the id is not
    // in source; castView then checks the type, so the layout must match these ids and classes.
    view = Utils.findRequiredView(source, R.id.rl_title_back, "field 'mRlTitleBack' and method 'onClick'");
    target.mRlTitleBack = Utils.castView(view, R.id.rl_title_back, "field 'mRlTitleBack'", FrameLayout.class);
    titleBackView = view;
    // The debouncing listener drops a click that comes in quick succession after another, so a
    // double tap on back calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvTitleRight = Utils.findRequiredViewAsType(source, R.id.iv_title_right, "field 'mIvTitleRight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.circleImageView, "field 'mCircleImageView' and method 'onClick'");
    target.mCircleImageView = Utils.castView(view, R.id.circleImageView, "field 'mCircleImageView'", CircleImageView.class);
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mEtNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'mEtNickname'", EditText.class);
    view = Utils.findRequiredView(source, R.id.et_sex, "field 'mEtSex' and method 'onClick'");
    target.mEtSex = Utils.castView(view, R.id.et_sex, "field 'mEtSex'", TextView.class);
    sexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mConstraintLayoutRoot = Utils.findRequiredViewAsType(source, R.id.constraintLayout_root, "field 'mConstraintLayoutRoot'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    final PersonalDataFragment target = this.target;
    // Clearing target right after this check makes any second unbind fail here instead of nulling
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvTitleLeft = null;
    target.mRlTitleBack = null;
    target.mTvTitle = null;
    target.mIvTitleRight = null;
    target.mCircleImageView = null;
    target.mEtNickname = null;
    target.mEtSex = null;
    target.mConstraintLayoutRoot = null;

    // Listeners are removed before the references are dropped, so the views no longer reach the
    // fragment through these inner classes.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    avatarView.setOnClickListener(null);
    avatarView = null;
    sexView.setOnClickListener(null);
    sexView = null;
  }
}
