/*
 * Connects MineFagment to its inflated layout. The constructor looks up each required view by id,
 * stores the display views in the fragment's fields, and on twelve clickable ids installs a
 * listener that forwards to target.onClick. Views used only for clicks are kept in private fields
 * so unbind can detach their listeners later. unbind nulls the fragment's view fields and drops
 * every stored view, and it may run only once.
 */
package com.torlevia.indescribable.feature.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torlevia.indescribable.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineFagment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses it to detect a repeated call.
   */
  private MineFagment target;

  /**
   * Each of these twelve fields keeps a clickable view so unbind can remove its listener; several
   * of them have no matching field on the fragment.
   */
  private View editView;
  private View portraitView;
  private View generalizeView;
  private View safeWxView;
  private View myEarningsView;
  private View rechargeView;
  private View myByView;
  private View myFocusView;
  private View settingView;
  private View attentionView;
  private View fansView;
  private View dynamicView;

  @UiThread
  public MineFagment_ViewBinding(final MineFagment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_edit, "field 'mIvEdit' and method 'onClick'");
    target.mIvEdit = Utils.castView(view, R.id.iv_edit, "field 'mIvEdit'", ImageView.class);
    editView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap reaches onClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Forwards the clicked view itself, because onClick dispatches on its id.
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_portrait, "field 'mIvPortrait' and method 'onClick'");
    target.mIvPortrait = Utils.castView(view, R.id.iv_portrait, "field 'mIvPortrait'", CircleImageView.class);
    portraitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Display-only views get a typed lookup and no listener.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'mTvNick'", TextView.class);
    target.mIvSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'mIvSex'", ImageView.class);
    target.mTvLine = Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'mTvLine'", TextView.class);
    target.mTvAttention = Utils.findRequiredViewAsType(source, R.id.tv_attention, "field 'mTvAttention'", TextView.class);
    target.mTvFans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'mTvFans'", TextView.class);
    target.mTvDynamic = Utils.findRequiredViewAsType(source, R.id.tv_dynamic, "field 'mTvDynamic'", TextView.class);
    target.mTvAttentionNum = Utils.findRequiredViewAsType(source, R.id.tv_attention_num, "field 'mTvAttentionNum'", TextView.class);
    target.mTvFansNum = Utils.findRequiredViewAsType(source, R.id.tv_fans_num, "field 'mTvFansNum'", TextView.class);
    target.mTvDynamicNum = Utils.findRequiredViewAsType(source, R.id.tv_dynamic_num, "field 'mTvDynamicNum'", TextView.class);
    target.mTvBgWhite1 = Utils.findRequiredViewAsType(source, R.id.tv_bg_white1, "field 'mTvBgWhite1'", TextView.class);
    target.mTvLine1 = Utils.findRequiredViewAsType(source, R.id.tv_line1, "field 'mTvLine1'", TextView.class);
    target.mTvBgWhite2 = Utils.findRequiredViewAsType(source, R.id.tv_bg_white2, "field 'mTvBgWhite2'", TextView.class);
    target.mTvWxState = Utils.findRequiredViewAsType(source, R.id.tv_wx_state, "field 'mTvWxState'", TextView.class);
    // cl_generalize is both a field, because showPersonalData toggles its visibility, and a click
    // target.
    view = Utils.findRequiredView(source, R.id.cl_generalize, "field 'mClGeneralize' and method 'onClick'");
    target.mClGeneralize = Utils.castView(view, R.id.cl_generalize, "field 'mClGeneralize'", ConstraintLayout.class);
    generalizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_safe_wx, "field 'mClSafeWx' and method 'onClick'");
    target.mClSafeWx = Utils.castView(view, R.id.cl_safe_wx, "field 'mClSafeWx'", ConstraintLayout.class);
    safeWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_my_earnings, "field 'mClMyEarnings' and method 'onClick'");
    target.mClMyEarnings = Utils.castView(view, R.id.cl_my_earnings, "field 'mClMyEarnings'", ConstraintLayout.class);
    myEarningsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // tv_buy_line is bound only for visibility changes; it has no listener.
    target.mTvBuyLine = Utils.findRequiredViewAsType(source, R.id.tv_buy_line, "field 'mTvBuyLine'", TextView.class);
    target.mMineHeadLayout = Utils.findRequiredViewAsType(source, R.id.mine_head_layout, "field 'mMineHeadLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.cl_recharge, "field 'mClRecharge' and method 'onClick'");
    target.mClRecharge = Utils.castView(view, R.id.cl_recharge, "field 'mClRecharge'", ConstraintLayout.class);
    rechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mTvFanli = Utils.findRequiredViewAsType(source, R.id.tv_fanli, "field 'mTvFanli'", TextView.class);
    // cl_my_by, cl_my_focus, cl_setting, ll_attention, ll_fans and ll_dynamic have no fragment
    // field, so the error text names only the method.
    view = Utils.findRequiredView(source, R.id.cl_my_by, "method 'onClick'");
    myByView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_my_focus, "method 'onClick'");
    myFocusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_setting, "method 'onClick'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_attention, "method 'onClick'");
    attentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fans, "method 'onClick'");
    fansView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_dynamic, "method 'onClick'");
    dynamicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Must be called at most once; it is the method MineFagment.onDestroy reaches through its stored
   * Unbinder.
   */
  @Override
  @CallSuper
  public void unbind() {
    MineFagment target = this.target;
    // A second call finds target null and throws rather than acting on cleared references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the guard above fires on any later call.
    this.target = null;

    // After these assignments every bound field on the fragment reads null.
    target.mIvEdit = null;
    target.mIvPortrait = null;
    target.mTvTitle = null;
    target.mTvNick = null;
    target.mIvSex = null;
    target.mTvLine = null;
    target.mTvAttention = null;
    target.mTvFans = null;
    target.mTvDynamic = null;
    target.mTvAttentionNum = null;
    target.mTvFansNum = null;
    target.mTvDynamicNum = null;
    target.mTvBgWhite1 = null;
    target.mTvLine1 = null;
    target.mTvBgWhite2 = null;
    target.mTvWxState = null;
    target.mClGeneralize = null;
    target.mClSafeWx = null;
    target.mClMyEarnings = null;
    target.mTvBuyLine = null;
    target.mMineHeadLayout = null;
    target.mClRecharge = null;
    target.mTvFanli = null;

    // Listeners are detached before each reference is dropped, since each listener holds the
    // fragment through target.
    editView.setOnClickListener(null);
    editView = null;
    portraitView.setOnClickListener(null);
    portraitView = null;
    generalizeView.setOnClickListener(null);
    generalizeView = null;
    safeWxView.setOnClickListener(null);
    safeWxView = null;
    myEarningsView.setOnClickListener(null);
    myEarningsView = null;
    rechargeView.setOnClickListener(null);
    rechargeView = null;
    myByView.setOnClickListener(null);
    myByView = null;
    myFocusView.setOnClickListener(null);
    myFocusView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    attentionView.setOnClickListener(null);
    attentionView = null;
    fansView.setOnClickListener(null);
    fansView = null;
    dynamicView.setOnClickListener(null);
    dynamicView = null;
  }
}
