/*
 * Binds a SellRecordFragment to its layout. The constructor fills six view fields by id and routes
 * debounced clicks on the back area to the fragment's no-argument onClick. unbind throws if called
 * a second time; otherwise it nulls every bound field and removes the one listener it added.
 */
package com.torlevia.indescribable.feature.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlevia.indescribable.R;
import com.torlevia.indescribable.widget.NetErrorLayout;

public class SellRecordFragment_ViewBinding implements Unbinder {
  private SellRecordFragment target;

  private View viewRlTitleBack;

  @UiThread
  public SellRecordFragment_ViewBinding(final SellRecordFragment target, View source) {
    this.target = target;

    View view;
    target.mIvTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'mIvTitleLeft'", ImageView.class);
    // Required lookups throw if the id is absent from the layout, so a layout edit that drops this
    // view fails here at bind time.
    view = Utils.findRequiredView(source, R.id.rl_title_back, "field 'mRlTitleBack' and method 'onClick'");
    target.mRlTitleBack = Utils.castView(view, R.id.rl_title_back, "field 'mRlTitleBack'", FrameLayout.class);
    viewRlTitleBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The fragment's onClick takes no view, since the back area is its only click target.
        target.onClick();
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRvSellrecord = Utils.findRequiredViewAsType(source, R.id.rv_sellrecord, "field 'mRvSellrecord'", RecyclerView.class);
    target.mSrlSellrecord = Utils.findRequiredViewAsType(source, R.id.srl_sellrecord, "field 'mSrlSellrecord'", SwipeRefreshLayout.class);
    target.mNetErrorLayout = Utils.findRequiredViewAsType(source, R.id.net_layout, "field 'mNetErrorLayout'", NetErrorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SellRecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvTitleLeft = null;
    target.mRlTitleBack = null;
    target.mTvTitle = null;
    target.mRvSellrecord = null;
    target.mSrlSellrecord = null;
    target.mNetErrorLayout = null;

    // The listener is removed through the saved view because the mRlTitleBack field was already
    // nulled above.
    viewRlTitleBack.setOnClickListener(null);
    viewRlTitleBack = null;
  }
}
