/*
 * Looks up the views of SellWeChartIdFragment's layout, stores them in the fragment's fields, and
 * wires their events back to the fragment. The three click areas go to onClick(View). Both edit
 * texts send text changes to the same onTextChanged(Editable), and the trading-value field also
 * reports focus changes. Views that received a listener, and the two watchers, are kept in private
 * fields so that unbind() can detach exactly those listeners. unbind() can run once per binding; a
 * second call throws.
 */
package com.torlevia.indescribable.feature.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlevia.indescribable.R;

public class SellWeChartIdFragment_ViewBinding implements Unbinder {
  /**
   * Set back to null by unbind(); that null is how a repeated unbind() is detected.
   */
  private SellWeChartIdFragment target;

  /**
   * These views are kept only so unbind() can remove the listeners attached to them.
   */
  private View titleBackView;
  private View titleRightView;
  private View confirmView;
  private View wechartView;
  /**
   * Kept because removeTextChangedListener needs the same watcher instance that was added.
   */
  private TextWatcher wechartWatcher;
  private View tradingValueView;
  private TextWatcher tradingValueWatcher;

  @UiThread
  public SellWeChartIdFragment_ViewBinding(final SellWeChartIdFragment target, View source) {
    this.target = target;

    // Reused as a temporary for every view that gets a listener as well as a field.
    View view;
    // Throws if the id is missing or the view is not an ImageView; the quoted text names the field
    // in that error.
    target.mIvTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'mIvTitleLeft'", ImageView.class);
    // Fetched as a plain View first because it is both stored and given a listener; castView then
    // checks the FrameLayout type.
    view = Utils.findRequiredView(source, R.id.rl_title_back, "field 'mRlTitleBack' and method 'onClick'");
    target.mRlTitleBack = Utils.castView(view, R.id.rl_title_back, "field 'mRlTitleBack'", FrameLayout.class);
    titleBackView = view;
    // Debounced, so quick repeated taps do not each reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three click areas call this same method, so the fragment must tell them apart by the
        // view passed in.
        target.onClick(p0);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // Bound as a TextView, so the fragment field must have that type.
    target.mIvTitleRight = Utils.findRequiredViewAsType(source, R.id.iv_title_right, "field 'mIvTitleRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_title_right, "field 'mRlTitleRight' and method 'onClick'");
    target.mRlTitleRight = Utils.castView(view, R.id.rl_title_right, "field 'mRlTitleRight'", RelativeLayout.class);
    titleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRvPrice = Utils.findRequiredViewAsType(source, R.id.rv_price, "field 'mRvPrice'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onClick'");
    target.mBtnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_wechart, "field 'mEtWechart' and method 'onTextChanged'");
    target.mEtWechart = Utils.castView(view, R.id.et_wechart, "field 'mEtWechart'", EditText.class);
    wechartView = view;
    wechartWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // castParam checks that the text is an Editable and throws, naming the method and
        // parameter, if it is not.
        target.onTextChanged((Editable) Utils.castParam(p0, "onTextChanged", 0, "onTextChanged", 0, Editable.class));
      }

      // Only onTextChanged is forwarded; the other two callbacks do nothing.
      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(wechartWatcher);
    // This field carries three bindings: the field, a focus listener and a text watcher.
    view = Utils.findRequiredView(source, R.id.et_trading_value, "field 'mEtTradingValue', method 'onFocusChange', and method 'onTextChanged'");
    target.mEtTradingValue = Utils.castView(view, R.id.et_trading_value, "field 'mEtTradingValue'", EditText.class);
    tradingValueView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0, p1);
      }
    });
    tradingValueWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Calls the same target method as the other watcher, so the fragment gets the Editable but
        // not which field it came from.
        target.onTextChanged((Editable) Utils.castParam(p0, "onTextChanged", 0, "onTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(tradingValueWatcher);
    target.mTvSelectPriceDes = Utils.findRequiredViewAsType(source, R.id.tv_select_price_des, "field 'mTvSelectPriceDes'", TextView.class);
    target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mLlRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SellWeChartIdFragment target = this.target;
    // The guard makes a second unbind() fail instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding the old view hierarchy.
    target.mIvTitleLeft = null;
    target.mRlTitleBack = null;
    target.mTvTitle = null;
    target.mIvTitleRight = null;
    target.mRlTitleRight = null;
    target.mRvPrice = null;
    target.mBtnConfirm = null;
    target.mEtWechart = null;
    target.mEtTradingValue = null;
    target.mTvSelectPriceDes = null;
    target.mLlRoot = null;

    // The anonymous listeners capture target, so they are removed before the views are dropped.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    titleRightView.setOnClickListener(null);
    titleRightView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    ((TextView) wechartView).removeTextChangedListener(wechartWatcher);
    wechartWatcher = null;
    wechartView = null;
    // Both listeners on this field are removed, matching the two that the constructor added.
    tradingValueView.setOnFocusChangeListener(null);
    ((TextView) tradingValueView).removeTextChangedListener(tradingValueWatcher);
    tradingValueWatcher = null;
    tradingValueView = null;
  }
}
