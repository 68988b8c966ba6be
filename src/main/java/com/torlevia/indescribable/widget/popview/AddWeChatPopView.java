/*
 * Builds a centered popup for buying a WeChat account: it shows the price in 饭粒 and in 元, takes
 * the account text, and lets the user pick Alipay or balance payment. BasePopView's constructor
 * calls createContentView, which inflates the layout, stores the two checkboxes and the send
 * button in fields and attaches every handler. Tapping send with Alipay chosen posts a
 * BuyWeChatEvent on RxBus at once. The balance choice first opens a ConfirmDialog, and only its
 * confirm button posts an MlBuyWeChatEvent.
 */
package com.torlevia.indescribable.widget.popview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.hwangjr.rxbus.RxBus;
import com.torlevia.commonlib.util.ToastUtil;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.bean.BuyWeChatEvent;
import com.torlevia.indescribable.bean.MlBuyWeChatEvent;
import com.torlevia.indescribable.widget.ConfirmDialog;

/**
 * @desc 添加微信购买弹窗
 */

public class AddWeChatPopView extends BasePopView {

    private String portrait;
    private String nickname;

    /**
     * These are assigned inside createContentView during the super call, so they must stay without
     * initializers: Java runs field initializers after super() returns, and any initializer would
     * overwrite the views stored here.
     */
    private CheckBox aliPayCheckBox;
    private CheckBox balanceCheckBox;
    private Button sendButton;

    /**
     * Kept in a field so the dialog's own click listener can dismiss it; each balance-route send
     * replaces it with a new dialog.
     */
    ConfirmDialog confirmDialog;

    /**
     * BasePopView calls createContentView(money, type) before portrait and nickname are assigned. They
     * are read only when the confirm dialog is built on a later tap.
     */
    public AddWeChatPopView(String portrait, String nickname, Activity activity, String money, String type) {
        super(activity, money,type);
        this.portrait = portrait;
        this.nickname = nickname;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View createContentView(final String money,final String type) {

        View view = View.inflate(activity, R.layout.popview_add_wx, null);
        //关闭按钮
        view.findViewById(R.id.iv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activity, "addWx_close");
                // BasePopView assigns popupWindow only after createContentView returns, so it is
                // read here at tap time rather than while the view is being built.
                popupWindow.dismiss();
            }
        });
        final EditText accountInput = (EditText) view.findViewById(R.id.et_wx_account);
        TextView moneyText = (TextView) view.findViewById(R.id.tv_money);
        final TextView balanceLackText = (TextView) view.findViewById(R.id.tv_balance_lack);
        TextView yuan = (TextView) view.findViewById(R.id.tv_yuan);
        //余额支付
        View balancePayView = view.findViewById(R.id.balance_pay);
        //支付宝支付
        View aliPayView = view.findViewById(R.id.ali_pay);

        //价格
        moneyText.setText(money + "饭粒");
        // Unlike the 饭粒 text, which shows money unchanged, this line parses it, so a non-numeric
        // money throws during construction. "30" shows (3.0元）.
        yuan.setText("(" + Float.parseFloat(money)/10 + "元）");

        //初始化按钮
        aliPayCheckBox = (CheckBox) view.findViewById(R.id.cb_zfb);
        balanceCheckBox = (CheckBox) view.findViewById(R.id.cb_balance);
        sendButton = (Button) view.findViewById(R.id.btn_send);

        //支付宝支付
        aliPayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Choosing Alipay works for any type and also hides the balance shortage notice.
                aliPayCheckBox.setChecked(true);
                aliPayCheckBox.setVisibility(View.VISIBLE);
                balanceCheckBox.setChecked(false);
                balanceCheckBox.setVisibility(View.INVISIBLE);
                balanceLackText.setVisibility(View.INVISIBLE);
            }
        });
        //余额支付
        balancePayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Balance can be selected only when type equals "3"; any other value, null
                // included, shows the shortage notice and falls back to Alipay.
                if (!TextUtils.equals("3", type))
                {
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
        accountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    MobclickAgent.onEvent(activity, "addWx_account");
                }
            }
        });
        // Sets the opening selection with the same rule as the balance tap, so the popup starts on
        // balance when type is "3" and on Alipay otherwise.
        if (!TextUtils.equals("3", type))
        {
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
                MobclickAgent.onEvent(activity, "addWx_btnSend");
                // The tap is logged before the check. An empty account shows a toast and leaves
                // the popup open, while text of only spaces still counts as filled in. A non-empty
                // account is sent and the popup closes, whichever payment was chosen.
                if (!TextUtils.isEmpty(accountInput.getText().toString())) {
                    if (aliPayCheckBox.isChecked()) {
                        RxBus.get().post(new BuyWeChatEvent("3", accountInput.getText().toString()));

                    } else {
                        // On the balance route nothing is posted yet; the event goes out only if
                        // the user confirms in the dialog.
                        showConfirmDialog(money, accountInput.getText().toString());
                    }

                    popupWindow.dismiss();
                } else {
                    ToastUtil.showToast("微信号填写不能为空");
                }
            }
        });

        return view;
    }

    private void showConfirmDialog(final String money, final String account) {
        // The dialog gets money exactly as it came into createContentView, not parsed.
        confirmDialog = new ConfirmDialog(portrait, nickname, money, activity, R.style.CustomDialog, new ConfirmDialog.DialogClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_cancel:
                        confirmDialog.dismiss();
                        break;
                    // Confirm closes the dialog and then posts, using the same "3" first argument
                    // as the Alipay event; cancel closes it and posts nothing.
                    case R.id.btn_confirm:
                        confirmDialog.dismiss();
                        RxBus.get().post(new MlBuyWeChatEvent("3", account));
                        break;
                    default:
                        break;
                }
            }
        });
        confirmDialog.show();
    }

}
