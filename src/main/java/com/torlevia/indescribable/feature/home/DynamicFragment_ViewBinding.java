/*
 * Generated ButterKnife binding that looks up DynamicFragment's three views by id in the inflated
 * root and clears them on unbind. ButterKnife.bind in onCreateView creates it, and onDestroy calls
 * unbind.
 */
package com.torlevia.indescribable.feature.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torlevia.indescribable.R;
import com.torlevia.indescribable.widget.NetErrorLayout;

public class DynamicFragment_ViewBinding implements Unbinder {
  private DynamicFragment target;

  @UiThread
  public DynamicFragment_ViewBinding(DynamicFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has another type, and uses the
    // field name in the error message.
    target.mRvHot = Utils.findRequiredViewAsType(source, R.id.rv_hot, "field 'mRvHot'", RecyclerView.class);
    target.mSplHot = Utils.findRequiredViewAsType(source, R.id.spl_hot, "field 'mSplHot'", SwipeRefreshLayout.class);
    target.mNetErrorLayout = Utils.findRequiredViewAsType(source, R.id.net_layout, "field 'mNetErrorLayout'", NetErrorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of silently clearing the views
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvHot = null;
    target.mSplHot = null;
    target.mNetErrorLayout = null;
  }
}
