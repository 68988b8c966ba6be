/*
 * Builds the centered popup for paying a price by Alipay or by balance. BasePopView's constructor
 * calls createContentView, which parses price and builds the views and handlers. The fields set
 * afterwards are read only inside those handlers. pageType chooses the event classes and analytics
 * keys: "dynamics", "关注" and "mydynamic" each have their own events, and any other value, null
 * included, uses the search events. Alipay posts a BuyEvent at once; balance opens a
 * ConfirmDialog, and on confirm postMlBuyEvent posts the matching MlBuyEvent.
 */
package com.torlevia.indescribable.widget.popview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.hwangjr.rxbus.RxBus;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.bean.AttentionBuyEvent;
import com.torlevia.indescribable.bean.AttentionMlBuyEvent;
import com.torlevia.indescribable.bean.DynamicBuyEvent;
import com.torlevia.indescribable.bean.DynamicMlBuyEvent;
import com.torlevia.indescribable.bean.MyDynamicBuyEvent;
import com.torlevia.indescribable.bean.MyDynamicMlBuyEvent;
import com.torlevia.indescribable.bean.SearchBuyEvent;
import com.torlevia.indescribable.bean.SearchMlBuyEvent;
import com.torlevia.indescribable.widget.ConfirmDialog;

/**
 * @desc 支付底部弹出弹窗
 */

public class PayPopView extends BasePopView {

    ConfirmDialog confirmDialog;
    private CheckBox aliPayCheckBox;
    private CheckBox balanceCheckBox;
    private Button sendButton;
    /**
     * Passed unchanged, with did, into every event except the two search events, which carry did
     * but not position.
     */
    private int position;
    private String pageType;
    private String did;

    private String portrait;
    private String nickname;

    /**
     * The argument order differs from the superclass call, where price comes first and yue is
     * handed on as an int.
     */
    public PayPopView(String portrait, String nickname, int yue, Activity activity, int position, String did, String pageType, String price) {
        // The "a" tag only selects the three-argument createContentView overload and is never
        // read.
        super(activity,price,yue,"a");
        this.position = position;
        this.did = did;
        this.pageType = pageType;
        this.portrait = portrait;
        this.nickname = nickname;

    }


    @SuppressLint("SetTextI18n")
    @Override
    public View createContentView(String price,final int yue,String tag ) {
        @SuppressLint("InflateParams")
        View view = View.inflate(activity, R.layout.popview_acdsee_wx, null);
        //关闭按钮
        view.findViewById(R.id.iv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Dismisses first, then logs; "mydynamic" and any unlisted pageType are both
                // logged as personalDetails_close.
                if (TextUtils.equals(pageType, "dynamics")) {
                    MobclickAgent.onEvent(activity, "dynamic_close");
                } else if (TextUtils.equals(pageType, "关注")) {
                    MobclickAgent.onEvent(activity, "attention_close");
                } else {
                    MobclickAgent.onEvent(activity, "personalDetails_close");
                }
            }
        });
        //价格
        TextView moneyText = (TextView) view.findViewById(R.id.tv_money);
        TextView yuanText = (TextView) view.findViewById(R.id.tv_yuan);

        TextView balanceLackText = (TextView) view.findViewById(R.id.tv_balance_lack);

        //余额支付
        View balancePayView = view.findViewById(R.id.balance_pay);
        //支付宝支付
        View aliPayView = view.findViewById(R.id.ali_pay);
        // The cast truncates toward zero, so "25.9" shows 25饭粒 and the confirm dialog gets "25". A
        // null or non-numeric price throws while the popup is still being built.
        final int money = (int) Float.parseFloat(price);
        moneyText.setText(money + "饭粒");
        // Parses price a second time, without truncation, so "30" shows (3.0元）.
        yuanText.setText("(" + Float.parseFloat(price)/10 + "元）");

        //初始化按钮
        aliPayCheckBox = (CheckBox) view.findViewById(R.id.cb_zfb);
        balanceCheckBox = (CheckBox) view.findViewById(R.id.cb_balance);
        sendButton = (Button) view.findViewById(R.id.btn_send);
        //选择支付宝
        aliPayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aliPayCheckBox.setChecked(true);
                aliPayCheckBox.setVisibility(View.VISIBLE);
                balanceCheckBox.setChecked(false);
                balanceCheckBox.setVisibility(View.INVISIBLE);
                balanceLackText.setVisibility(View.INVISIBLE);
            }
        });
        //选择余额支付
        balancePayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Balance is selectable only when yue is exactly 1; any other value shows the
                // shortage notice and keeps Alipay.
                if (1 != yue) {
                    balanceCheckBox.setVisibility(View.INVISIBLE);

                    balanceLackText.setVisibility(View.VISIBLE);

                    aliPayCheckBox.setChecked(true);
                    balanceCheckBox.setChecked(false);
                    aliPayCheckBox.setVisibility(View.VISIBLE);
                } else {
                    balanceCheckBox.setVisibility(View.VISIBLE);
                    balanceLackText.setVisibility(View.INVISIBLE);
                    balanceCheckBox.setChecked(true);
                    aliPayCheckBox.setChecked(false);
                    aliPayCheckBox.setVisibility(View.INVISIBLE);
                }
            }
        });

        // The opening state follows the same rule as the balance tap, so with yue 1 the popup
        // starts on balance and otherwise on Alipay.
        if (1 != yue) {
            balanceCheckBox.setVisibility(View.INVISIBLE);
            balanceLackText.setVisibility(View.VISIBLE);
            aliPayCheckBox.setChecked(true);
            balanceCheckBox.setChecked(false);
            aliPayCheckBox.setVisibility(View.VISIBLE);
        } else {
            balanceCheckBox.setVisibility(View.VISIBLE);
            balanceLackText.setVisibility(View.INVISIBLE);
            balanceCheckBox.setChecked(true);
            aliPayCheckBox.setChecked(false);
            aliPayCheckBox.setVisibility(View.INVISIBLE);
        }

        //发送按钮
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Alipay box decides the route. Checked posts the BuyEvent with the
                // untruncated price; unchecked opens a confirm dialog carrying the truncated money.
                if (TextUtils.equals(pageType, "dynamics")) {
                    if (aliPayCheckBox.isChecked()) {
                        RxBus.get().post(new DynamicBuyEvent("1", position, did,price));
                        MobclickAgent.onEvent(activity, "dynamic_confirm");
                    } else {

                        showConfirmDialog(String.valueOf(money));
                    }
                } else if (TextUtils.equals(pageType, "关注")) {
                    if (aliPayCheckBox.isChecked()) {
                        RxBus.get().post(new AttentionBuyEvent("1", position, did,price));
                        MobclickAgent.onEvent(activity, "attention_confirm");
                    } else {

                        showConfirmDialog(String.valueOf(money));
                    }
                } else if (TextUtils.equals(pageType, "mydynamic")) {
                    if (aliPayCheckBox.isChecked()) {
                        RxBus.get().post(new MyDynamicBuyEvent("1", position, did,price));
                        MobclickAgent.onEvent(activity, "personalDetails_confirm");
                    } else {

                        showConfirmDialog(String.valueOf(money));
                    }
                } else {
                    // This branch covers every other pageType. It posts without an analytics
                    // event, and SearchBuyEvent takes did before the "1", unlike the other three
                    // events.
                    if (aliPayCheckBox.isChecked()) {
                        RxBus.get().post(new SearchBuyEvent(did, "1",price));

                    } else {

                        showConfirmDialog(String.valueOf(money));
                    }
                }
                // Runs after every branch, so the popup closes whether an event was posted or a
                // confirm dialog was opened; the dialog stays open after the popup closes.
                popupWindow.dismiss();
            }
        });


        return view;
    }

    /**
     * Each call builds a new ConfirmDialog and keeps it in confirmDialog so the listener can
     * dismiss it. money is the truncated whole number as text, e.g. "25".
     */
    private void showConfirmDialog(final String money) {
        confirmDialog = new ConfirmDialog(portrait, nickname, money, activity, R.style.CustomDialog, new ConfirmDialog.DialogClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_cancel:
                        confirmDialog.dismiss();
                        break;
                    case R.id.btn_confirm:
                        confirmDialog.dismiss();
                        // Posts only after the user confirms; cancel closes the dialog and sends
                        // nothing.
                        postMlBuyEvent(money);
                        break;
                    default:
                        break;
                }
            }
        });
        confirmDialog.show();
    }

    /**
     * Mirrors the pageType branches of the send button, including the fallback to the search
     * event; SearchMlBuyEvent carries did but no position.
     */
    private void postMlBuyEvent(String money) {
        if (TextUtils.equals(pageType, "dynamics")) {
            RxBus.get().post(new DynamicMlBuyEvent("1", position, did, money));
        } else if (TextUtils.equals(pageType, "关注")) {
            RxBus.get().post(new AttentionMlBuyEvent("1", position, did, money));
        } else if (TextUtils.equals(pageType, "mydynamic")) {
            RxBus.get().post(new MyDynamicMlBuyEvent("1", position, did, money));
        } else {
            RxBus.get().post(new SearchMlBuyEvent("1", did, money));
        }
    }


}
