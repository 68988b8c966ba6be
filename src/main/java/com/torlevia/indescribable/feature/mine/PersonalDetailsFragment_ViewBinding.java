/*
 * Binds PersonalDetailsFragment's ten view fields to an inflated layout and forwards clicks on the
 * title back area, ll_play_tour and ll_add_wx to its single onClick, which tells them apart by
 * view id. The three clickable views are held only here, not on the fragment, so unbind can remove
 * their listeners before dropping them. unbind nulls every field and throws if it runs twice.
 */
package com.torlevia.indescribable.feature.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlevia.indescribable.R;
import com.torlevia.indescribable.widget.PersonalDetailsNetErrorLayout;

public class PersonalDetailsFragment_ViewBinding implements Unbinder {
  private PersonalDetailsFragment target;

  private View titleBackView;

  private View playTourView;

  private View addWxView;

  @UiThread
  public PersonalDetailsFragment_ViewBinding(final PersonalDetailsFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException naming the field if the id is missing or the view
    // has another type, so the layout must contain all ten with these classes.
    target.mRvDynamic = Utils.findRequiredViewAsType(source, R.id.rv_dynamic, "field 'mRvDynamic'", RecyclerView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.main_backdrop, "field 'mIvHead'", ImageView.class);
    target.mTvIsWechat = Utils.findRequiredViewAsType(source, R.id.tv_is_wechat, "field 'mTvIsWechat'", TextView.class);
    target.mSwipeFl = Utils.findRequiredViewAsType(source, R.id.swipe_fl, "field 'mSwipeFl'", SwipeRefreshLayout.class);
    target.mLlAbout = Utils.findRequiredViewAsType(source, R.id.ll_about, "field 'mLlAbout'", LinearLayout.class);
    target.mIvTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'mIvTitleLeft'", ImageView.class);
    target.mLlParent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'mLlParent'", LinearLayout.class);
    target.mNetErrorLayout = Utils.findRequiredViewAsType(source, R.id.net_layout, "field 'mNetErrorLayout'", PersonalDetailsNetErrorLayout.class);
    // The back area gets no field on the fragment, only a click binding, which is why the
    // description names just the method.
    view = Utils.findRequiredView(source, R.id.rl_title_back, "method 'onClick'");
    titleBackView = view;
    // Debounced like the other two, so rapid repeat taps reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_play_tour, "method 'onClick'");
    playTourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_wx, "method 'onClick'");
    addWxView = view;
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
    final PersonalDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means a repeated unbind trips the check above rather than clearing
    // already-null fields.
    this.target = null;

    target.mRvDynamic = null;
    target.mTvTitle = null;
    target.mAppbar = null;
    target.mIvHead = null;
    target.mTvIsWechat = null;
    target.mSwipeFl = null;
    target.mLlAbout = null;
    target.mIvTitleLeft = null;
    target.mLlParent = null;
    target.mNetErrorLayout = null;

    // Detaching each listener before dropping the view keeps the views from holding the fragment
    // after unbind.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    playTourView.setOnClickListener(null);
    playTourView = null;
    addWxView.setOnClickListener(null);
    addWxView = null;
  }
}
