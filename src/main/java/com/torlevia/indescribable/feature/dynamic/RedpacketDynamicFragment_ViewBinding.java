/*
 * Connects the fragment's annotated fields and handlers to views in its inflated layout. The
 * constructor looks up each view by id, writes it into the fragment's fields, forwards the
 * description field's after-text callback to writeChange and routes clicks on fl_cancel and
 * rl_title_right to onViewClicked. The views carrying listeners and the watcher are held in fields
 * so unbind can clear the fragment's references and detach each listener; unbind may run only once
 * per binding.
 */
package com.torlevia.indescribable.feature.dynamic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlevia.indescribable.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class RedpacketDynamicFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, which also serves as the already-unbound marker.
   */
  private RedpacketDynamicFragment target;

  private View viewEtWrite;

  private TextWatcher viewEtWriteTextWatcher;

  private View viewFlCancel;

  private View viewRlTitleRight;

  @UiThread
  public RedpacketDynamicFragment_ViewBinding(final RedpacketDynamicFragment target, View source) {
    this.target = target;

    View view;
    // The description string only labels the error thrown when a required view is absent from the
    // layout.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvTextSize = Utils.findRequiredViewAsType(source, R.id.tv_text_size, "field 'mTvTextSize'", TextView.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    target.mRvPhoto = Utils.findRequiredViewAsType(source, R.id.rv_photo, "field 'mRvPhoto'", RecyclerView.class);
    target.mTflTag = Utils.findRequiredViewAsType(source, R.id.tfl_tag, "field 'mTflTag'", TagFlowLayout.class);
    // et_write is fetched as a plain View first because it backs both a field and a method
    // binding.
    view = Utils.findRequiredView(source, R.id.et_write, "field 'mEtWrite' and method 'writeChange'");
    target.mEtWrite = Utils.castView(view, R.id.et_write, "field 'mEtWrite'", EditText.class);
    viewEtWrite = view;
    viewEtWriteTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        // Only the afterTextChanged callback is forwarded, the one where the text may be changed.
        target.writeChange(p0);
      }
    };
    ((TextView) view).addTextChangedListener(viewEtWriteTextWatcher);
    target.mTvTitleRight = Utils.findRequiredViewAsType(source, R.id.iv_title_right, "field 'mTvTitleRight'", TextView.class);
    target.mIvLine = Utils.findRequiredViewAsType(source, R.id.iv_line_1, "field 'mIvLine'", ImageView.class);
    target.mTvAddWx = Utils.findRequiredViewAsType(source, R.id.tv_add_wx, "field 'mTvAddWx'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_cancel, "method 'onViewClicked'");
    viewFlCancel = view;
    // DebouncingOnClickListener ignores clicks arriving too soon after a previous one, so a quick
    // double tap on publish triggers one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_title_right, "method 'onViewClicked'");
    viewRlTitleRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RedpacketDynamicFragment target = this.target;
    // A second unbind fails here because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvTextSize = null;
    target.mTvTip = null;
    target.mRvPhoto = null;
    target.mTflTag = null;
    target.mEtWrite = null;
    target.mTvTitleRight = null;
    target.mIvLine = null;
    target.mTvAddWx = null;

    ((TextView) viewEtWrite).removeTextChangedListener(viewEtWriteTextWatcher);
    viewEtWriteTextWatcher = null;
    viewEtWrite = null;

    viewFlCancel.setOnClickListener(null);
    viewFlCancel = null;
    viewRlTitleRight.setOnClickListener(null);
    viewRlTitleRight = null;
  }
}
