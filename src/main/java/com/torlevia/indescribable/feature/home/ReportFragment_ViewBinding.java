/*
 * Connects ReportFragment's eight view fields to views in its inflated layout, and routes clicks
 * on the back area and the confirm button to target.onClick. The two clickable views are also kept
 * in fields, so unbind can remove their listeners after nulling the fragment's fields. The
 * constructor fails if any required view is missing or has the wrong type.
 */
package com.torlevia.indescribable.feature.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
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

public class ReportFragment_ViewBinding implements Unbinder {
  private ReportFragment target;

  private View titleBackView;

  private View confirmView;

  @UiThread
  public ReportFragment_ViewBinding(final ReportFragment target, View source) {
    this.target = target;

    View view;
    target.mIvTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'mIvTitleLeft'", ImageView.class);
    // The lookup and the cast are separate steps so the plain View stays available for attaching
    // the click listener and for keeping it for unbind.
    view = Utils.findRequiredView(source, R.id.rl_title_back, "field 'mRlTitleBack' and method 'onClick'");
    target.mRlTitleBack = Utils.castView(view, R.id.rl_title_back, "field 'mRlTitleBack'", FrameLayout.class);
    titleBackView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before doClick runs, so a quick double
    // tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRvReport = Utils.findRequiredViewAsType(source, R.id.rv_report, "field 'mRvReport'", RecyclerView.class);
    target.mSrlReport = Utils.findRequiredViewAsType(source, R.id.srl_report, "field 'mSrlReport'", SwipeRefreshLayout.class);
    target.mRlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'mRlContainer'", RelativeLayout.class);
    // mViewSpace is a plain View, so no cast is needed.
    target.mViewSpace = Utils.findRequiredView(source, R.id.view_space, "field 'mViewSpace'");
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onClick'");
    target.mBtnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
    confirmView = view;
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
    ReportFragment target = this.target;
    // A second unbind call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvTitleLeft = null;
    target.mRlTitleBack = null;
    target.mTvTitle = null;
    target.mRvReport = null;
    target.mSrlReport = null;
    target.mRlContainer = null;
    target.mViewSpace = null;
    target.mBtnConfirm = null;

    // The anonymous listeners capture the fragment, so removing them stops these views from
    // holding on to it.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
