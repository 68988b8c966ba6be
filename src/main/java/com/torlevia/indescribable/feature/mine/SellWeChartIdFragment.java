/*
 * Lets the user either put an ID up for sale or take a listed one down, chosen by whether a
 * WechatInfoResp was passed to newInstance. With no info, the form is editable and a three-column
 * price grid fills the value field; confirming checks the value and sends an encrypted sell
 * request. With info, both fields are prefilled and locked, and confirming opens a dialog whose
 * confirm button sends the sold-out request. The confirm button is enabled only while both fields
 * hold text and the value is not "0". Either successful request shows a toast and pops this
 * fragment.
 */
package com.torlevia.indescribable.feature.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.umeng.analytics.MobclickAgent;
import com.torlevia.commonlib.util.ToastUtil;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.adapter.PriceAdapter;
import com.torlevia.indescribable.base.BaseFragment;
import com.torlevia.indescribable.bean.PriceBean;
import com.torlevia.indescribable.network.ApiClient;
import com.torlevia.indescribable.network.ResponseSubscriber;
import com.torlevia.indescribable.network.bean.req.WechatSellReq;
import com.torlevia.indescribable.network.bean.resp.WechatInfoResp;
import com.torlevia.indescribable.network.rx.ResultTransformer;
import com.torlevia.indescribable.network.rx.SchedulerTransformer;
import com.torlevia.indescribable.util.CommonUtils;
import com.torlevia.indescribable.util.UserManager;
import com.torlevia.indescribable.widget.popview.AskPopView;

import java.util.List;

public class SellWeChartIdFragment extends BaseFragment {
  @BindView(R.id.iv_title_left)
  ImageView mIvTitleLeft;
  @BindView(R.id.rl_title_back)
  FrameLayout mRlTitleBack;
  @BindView(R.id.tv_title)
  TextView mTvTitle;
  @BindView(R.id.iv_title_right)
  TextView mIvTitleRight;
  @BindView(R.id.rl_title_right)
  RelativeLayout mRlTitleRight;
  @BindView(R.id.et_wechart)
  EditText mEtWechart;
  @BindView(R.id.et_trading_value)
  EditText mEtTradingValue;
  @BindView(R.id.rv_price)
  RecyclerView mRvPrice;
  @BindView(R.id.btn_confirm)
  Button mBtnConfirm;
  @BindView(R.id.tv_select_price_des)
  TextView mTvSelectPriceDes;
  @BindView(R.id.ll_root)
  LinearLayout mLlRoot;
  private Unbinder unbinder;
  private AskPopView dialog;
  /**
   * Null in sell mode and set from the arguments in sold-out mode; initViews and the confirm
   * branch both switch on it.
   */
  private WechatInfoResp wechatInfo;
  /**
   * Index of the last price tapped in the grid, or -1 if none, so onDestroyView knows which shared
   * entry to uncheck.
   */
  private int selectedPosition = -1;

  public static SellWeChartIdFragment newInstance(WechatInfoResp resp) {
    Bundle args = new Bundle();
    // This key must match the one read back in initViews. A null resp is stored as null and
    // selects sell mode.
    args.putParcelable("wachat_info", resp);

    SellWeChartIdFragment fragment = new SellWeChartIdFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  @Nullable
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_sell_wechart, container, false);
    unbinder = ButterKnife.bind(this, root);
    return root;
  }

  @Override
  protected void onEnterAnimationEnd(Bundle savedInstanceState) {
    initViews();
  }

  private void initViews() {
    // Read after the enter animation, relying on the Bundle that newInstance sets.
    wechatInfo = getArguments().getParcelable("wachat_info");
    mIvTitleLeft.setImageResource(R.mipmap.ty_fanhui);
    mTvTitle.setText(
        wechatInfo != null ? R.string.wx_sold_out : R.string.sell_wechart);
    mRvPrice.setVisibility(wechatInfo != null ? View.GONE : View.VISIBLE);
    mTvSelectPriceDes.setVisibility(wechatInfo == null ? View.VISIBLE : View.GONE);
    mBtnConfirm.setText(wechatInfo != null ? R.string.sold_out : R.string.affirm_Selling);
    mIvTitleRight.setText(R.string.sell_record);
    if (wechatInfo == null) {
      GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
      // Prices come from UserManager, so the grid shows the same list objects that onDestroyView
      // later resets.
      final List<PriceBean> prices = UserManager.getInstance().getPrices();
      PriceAdapter adapter = new PriceAdapter(prices);
      mRvPrice.setLayoutManager(layoutManager);
      mRvPrice.setAdapter(adapter);
      mRvPrice.addOnItemTouchListener(new OnItemClickListener() {
        @Override public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
          // Filling the value field triggers onTextChanged, which re-checks whether confirm is
          // enabled.
          mEtTradingValue.setText(prices.get(position).getPrice());
          selectedPosition = position;
        }
      });
    } else {
      mEtWechart.setText(wechatInfo.getWechat());
      mEtTradingValue.setText(wechatInfo.getMoney());
      // Both fields are locked in sold-out mode because the sold-out request sends only the token.
      mEtWechart.setEnabled(false);
      mEtTradingValue.setEnabled(false);
    }
    mBtnConfirm.setVisibility(View.VISIBLE);
  }

  @Override public boolean onBackPressedSupport() {
    MobclickAgent.onEvent(getActivity(), "sell_wechat_back");
    return super.onBackPressedSupport();
  }

  /**
   * Both edit texts share this handler, and it reads both fields itself, ignoring the editable
   * passed in. Only the exact text "0" is rejected here; "00" enables the button and is caught
   * later by the minimum-value check.
   */
  @OnTextChanged({ R.id.et_wechart, R.id.et_trading_value }) void onTextChanged(Editable editable) {
    if (TextUtils.isEmpty(mEtWechart.getText()) || TextUtils.isEmpty(mEtTradingValue.getText())
        || TextUtils.equals(mEtTradingValue.getText(), "0")) {
      mBtnConfirm.setEnabled(false);
    } else {
      mBtnConfirm.setEnabled(true);
    }
  }

  @OnFocusChange(R.id.et_trading_value) void onFocusChange(View view, boolean focus) {
    if (focus) {
      MobclickAgent.onEvent(getActivity(), "sell_wechat_edit");
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    List<PriceBean> prices = UserManager.getInstance().getPrices();
    if (selectedPosition != -1) {
      // The checked flag lives on the shared PriceBean rather than in this fragment, so it is
      // reset when the view goes away. Other entries are left untouched.
      prices.get(selectedPosition).setChecked(false);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    unbinder.unbind();
  }

  @OnClick({ R.id.rl_title_back, R.id.rl_title_right, R.id.btn_confirm }) public void onClick(
      View view) {
    switch (view.getId()) {
      case R.id.rl_title_back:
        onBackPressedSupport();
        break;
      case R.id.rl_title_right:
        MobclickAgent.onEvent(getActivity(), "sell_wechat_sell_recard");
        // The keyboard is hidden before the record screen starts, while getView still returns this
        // fragment's view.
        hideKeyboard();
        start(SellRecordFragment.newInstance());
        break;
      case R.id.btn_confirm:
        if (wechatInfo == null) {
          MobclickAgent.onEvent(getActivity(), "sell_wechat_sell");
          int value;
          try {
            // Non-numeric text such as "12.5" throws here. The toast is shown, and the break
            // leaves the switch without sending anything.
            value = Integer.parseInt(mEtTradingValue.getText().toString());
          } catch (NumberFormatException e) {
            ToastUtil.showToast("出售价格不正确");
            break;
          }
          // Ten is the lowest accepted value: "9" only shows a toast, while "10" goes on to
          // submitSell.
          if (value >= 10) {
            submitSell();
          } else {
            ToastUtil.showToast("出售价格最低为10饭粒");
          }
        } else {
          MobclickAgent.onEvent(getActivity(), "sell_wechat_sold_out");
          showConfirmDialog();
        }
        break;
    }
  }

  public void hideKeyboard() {
    InputMethodManager imm =
        (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
  }

  private void showConfirmDialog() {
    AskPopView.ConfirmDialogBuilder builder = new AskPopView.ConfirmDialogBuilder();
    builder.setTitle(R.string.confrim_sold_out)
        .setConfirmText(R.string.confirm)
        .setCancelText(R.string.cancel)
        .setConfirmListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            // The dialog field is assigned by create below before the dialog is shown, so it is
            // set by the time either button is clicked.
            requestSoldOut();
            dialog.dismiss();
          }
        })
        .setCancelListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            MobclickAgent.onEvent(getActivity(), "sell_wechat_sold_out_cancel");
            dialog.dismiss();
          }
        });
    dialog = builder.create(_mActivity);
    dialog.show(mLlRoot);
  }

  /**
   * Sends only the token; on success the toast is shown and the fragment is popped.
   */
  private void requestSoldOut() {
    ApiClient.getApiService()
        .soldOut(UserManager.getInstance().getTokenJson())
        .compose(SchedulerTransformer.schedulerTransformer())
        .compose(ResultTransformer.resultTransformer())
        .compose(bindToLifecycle())
        .subscribe(new ResponseSubscriber<String>(this) {
          @Override public void onNext(String response) {
            ToastUtil.showToast(R.string.sold_out_success);
            pop();
          }
        });
  }

  private void submitSell() {
    WechatSellReq req = new WechatSellReq();
    // Uses getToken here, while the other requests pass getTokenJson.
    req.setToken(UserManager.getInstance().getToken());
    // Money and ID are sent as the raw text of the fields, which the confirm branch has already
    // parsed and range-checked.
    req.setMoney(mEtTradingValue.getText().toString());
    req.setWechat(mEtWechart.getText().toString());
    ApiClient.getApiService()
        .sellWechat(CommonUtils.encryptObject(req))
        .compose(SchedulerTransformer.schedulerTransformer())
        .compose(ResultTransformer.resultTransformer())
        .compose(bindToLifecycle())
        .subscribe(new ResponseSubscriber<String>(this) {
          @Override public void onNext(String response) {
            ToastUtil.showToast(R.string.sell_success);
            pop();
          }
        });
  }

  @Override
  public void onResume() {
    super.onResume();
    // Paired with onPageEnd in onPause under the same page name.
    MobclickAgent.onPageStart("出售微信号");
  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("出售微信号");
  }
}
