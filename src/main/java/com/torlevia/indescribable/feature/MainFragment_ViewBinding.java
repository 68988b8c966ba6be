/*
 * Binds MainFragment's container, tab, publish and spacer views by id into its fields, and sends
 * clicks on the home, publish and mine views to its onClick through debouncing listeners. unbind
 * reverses all of this: it nulls the fields and removes the listeners.
 */
package com.torlevia.indescribable.feature;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlevia.indescribable.R;
import com.torlevia.indescribable.widget.DrawableTextView;

public class MainFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind, so a null value marks bindings already released.
   */
  private MainFragment target;

  /**
   * The clicked views are kept so unbind can remove their listeners.
   */
  private View homeView;

  private View publishView;

  private View mineView;

  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    View view;
    // ButterKnife's required lookup throws when the id is missing from the layout or the view is
    // not of the expected type.
    target.mFlContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mFlContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_home, "field 'mTvHome' and method 'onClick'");
    target.mTvHome = Utils.castView(view, R.id.tv_home, "field 'mTvHome'", DrawableTextView.class);
    homeView = view;
    // The debouncing listener drops rapid repeat clicks before passing one through to
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_publish, "field 'mIvPublish' and method 'onClick'");
    target.mIvPublish = Utils.castView(view, R.id.iv_publish, "field 'mIvPublish'", ImageView.class);
    publishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine, "field 'mTvMine' and method 'onClick'");
    target.mTvMine = Utils.castView(view, R.id.tv_mine, "field 'mTvMine'", DrawableTextView.class);
    mineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mView = Utils.findRequiredView(source, R.id.view, "field 'mView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    // A second unbind throws instead of failing partway through.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlContainer = null;
    target.mTvHome = null;
    target.mIvPublish = null;
    target.mTvMine = null;
    target.mView = null;

    // Removing the listeners drops the anonymous classes' references to the fragment.
    homeView.setOnClickListener(null);
    homeView = null;
    publishView.setOnClickListener(null);
    publishView = null;
    mineView.setOnClickListener(null);
    mineView = null;
  }
}
