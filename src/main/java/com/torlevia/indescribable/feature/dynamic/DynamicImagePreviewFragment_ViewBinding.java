/*
 * Connects the preview fragment's fields and delete button to views in its layout, and clears
 * those links on unbind. The constructor looks up the pager, page label and root layout by id, and
 * fails if any is missing or of the wrong type. The delete view's clicks are routed through a
 * debouncing listener to the fragment's onClick. The delete view is kept in a field so that unbind
 * can detach its listener.
 */
package com.torlevia.indescribable.feature.dynamic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlevia.indescribable.R;
import com.torlevia.indescribable.widget.MyViewPager;

public class DynamicImagePreviewFragment_ViewBinding implements Unbinder {
  private DynamicImagePreviewFragment target;

  private View deleteView;

  @UiThread
  public DynamicImagePreviewFragment_ViewBinding(final DynamicImagePreviewFragment target,
      View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", MyViewPager.class);
    target.mTvPage = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'mTvPage'", TextView.class);
    target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mLlRoot'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.fl_delete, "method 'onClick'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicImagePreviewFragment target = this.target;
    // A second unbind call throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTvPage = null;
    target.mLlRoot = null;

    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
