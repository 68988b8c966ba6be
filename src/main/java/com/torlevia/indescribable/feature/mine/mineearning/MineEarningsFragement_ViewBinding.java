/*
 * Wires MineEarningsFragement's @BindView fields and its onClick handler to the views of an
 * inflated layout, and undoes that wiring in unbind. The constructor looks up each id in source,
 * assigns the view to the fragment field, and fails if a required view is missing or of the wrong
 * type. For the six clickable ids it also keeps the view in a private field and installs a
 * DebouncingOnClickListener that forwards to target.onClick. unbind nulls every fragment field,
 * clears the six click listeners through the kept views, and throws if called a second time.
 */
package com.torlevia.indescribable.feature.mine.mineearning;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlevia.indescribable.R;

public class MineEarningsFragement_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private MineEarningsFragement target;

  /**
   * These hold the views that carry click listeners, so unbind can still remove the listeners
   * after the fragment's fields are nulled.
   */
  private View rlTitleBackView;
  private View rlTitleRightView;
  private View linearLayout3View;
  private View btWithdrawView;
  private View linearLayout2View;
  private View linearLayoutView;

  @UiThread
  public MineEarningsFragement_ViewBinding(final MineEarningsFragement target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener: the view is looked up once,
    // then cast and kept.
    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class; the quoted string names the field in that failure message.
    target.mIvTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'mIvTitleLeft'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_title_back, "field 'mRlTitleBack' and method 'onClick'");
    target.mRlTitleBack = Utils.castView(view, R.id.rl_title_back, "field 'mRlTitleBack'", FrameLayout.class);
    rlTitleBackView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not run onClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'mTvTitleRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_title_right, "field 'mRlTitleRight' and method 'onClick'");
    target.mRlTitleRight = Utils.castView(view, R.id.rl_title_right, "field 'mRlTitleRight'", FrameLayout.class);
    rlTitleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.relativeLayout, "field 'mRelativeLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.linearLayout3, "field 'mLinearLayout3' and method 'onClick'");
    target.mLinearLayout3 = Utils.castView(view, R.id.linearLayout3, "field 'mLinearLayout3'", LinearLayout.class);
    linearLayout3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_withdraw, "field 'mBtWithdraw' and method 'onClick'");
    target.mBtWithdraw = Utils.castView(view, R.id.bt_withdraw, "field 'mBtWithdraw'", Button.class);
    btWithdrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTextView23 = Utils.findRequiredViewAsType(source, R.id.textView23, "field 'mTextView23'", TextView.class);
    target.mTvTotalEarning = Utils.findRequiredViewAsType(source, R.id.tv_total_earning, "field 'mTvTotalEarning'", TextView.class);
    // These three are bound as plain View with no cast, so the layout may use any view class for
    // these ids.
    target.mTextView12 = Utils.findRequiredView(source, R.id.textView12, "field 'mTextView12'");
    target.mTextView11 = Utils.findRequiredView(source, R.id.textView11, "field 'mTextView11'");
    target.mTextView25 = Utils.findRequiredView(source, R.id.textView25, "field 'mTextView25'");
    target.mTvSeven = Utils.findRequiredViewAsType(source, R.id.tv_seven, "field 'mTvSeven'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linearLayout2, "field 'mLinearLayout2' and method 'onClick'");
    target.mLinearLayout2 = Utils.castView(view, R.id.linearLayout2, "field 'mLinearLayout2'", LinearLayout.class);
    linearLayout2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvWithdraw = Utils.findRequiredViewAsType(source, R.id.tv_withdraw, "field 'mTvWithdraw'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linearLayout, "field 'mLinearLayout' and method 'onClick'");
    target.mLinearLayout = Utils.castView(view, R.id.linearLayout, "field 'mLinearLayout'", LinearLayout.class);
    linearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvFrozen = Utils.findRequiredViewAsType(source, R.id.tv_frozen, "field 'mTvFrozen'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineEarningsFragement target = this.target;
    // Guards against a double unbind; target is nulled before any field is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the view hierarchy be released while the fragment
    // object lives on.
    target.mIvTitleLeft = null;
    target.mRlTitleBack = null;
    target.mTvTitle = null;
    target.mTvTitleRight = null;
    target.mRlTitleRight = null;
    target.mRelativeLayout = null;
    target.mLinearLayout3 = null;
    target.mBtWithdraw = null;
    target.mTextView23 = null;
    target.mTvTotalEarning = null;
    target.mTextView12 = null;
    target.mTextView11 = null;
    target.mTextView25 = null;
    target.mTvSeven = null;
    target.mLinearLayout2 = null;
    target.mTvWithdraw = null;
    target.mLinearLayout = null;
    target.mTvFrozen = null;

    // Listeners are removed through the kept views because the fragment's fields were nulled just
    // above.
    rlTitleBackView.setOnClickListener(null);
    rlTitleBackView = null;
    rlTitleRightView.setOnClickListener(null);
    rlTitleRightView = null;
    linearLayout3View.setOnClickListener(null);
    linearLayout3View = null;
    btWithdrawView.setOnClickListener(null);
    btWithdrawView = null;
    linearLayout2View.setOnClickListener(null);
    linearLayout2View = null;
    linearLayoutView.setOnClickListener(null);
    linearLayoutView = null;
  }
}
