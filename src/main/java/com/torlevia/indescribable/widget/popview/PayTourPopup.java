/*
 * Shows a reward popup where the user picks or types an amount and chooses to pay by Alipay or by
 * balance. createContentView inflates the layout and fills a three-column grid with the preset
 * prices held by UserManager. It also wires listeners that keep the two pay-way checkboxes in step
 * with the typed amount compared against minAmount. The send button either posts a RewardEvent for
 * Alipay or opens a ConfirmDialog that posts a RewardMlEvent, and then closes the popup.
 * selectedPosition is shared between the grid listener and the dismiss listener, which clears that
 * preset's checked flag in the shared list.
 */
package com.torlevia.indescribable.widget.popview;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.umeng.analytics.MobclickAgent;
import com.hwangjr.rxbus.RxBus;
import com.torlevia.commonlib.util.ToastUtil;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.adapter.PriceAdapter;
import com.torlevia.indescribable.bean.PriceBean;
import com.torlevia.indescribable.bean.RewardEvent;
import com.torlevia.indescribable.bean.RewardMlEvent;
import com.torlevia.indescribable.util.CommonUtils;
import com.torlevia.indescribable.util.UserManager;
import com.torlevia.indescribable.widget.ConfirmDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 描述:  打赏弹窗
 */

public class PayTourPopup extends BasePopView {
    private Button sendButton;
    private CheckBox balanceCheck;
    private CheckBox aliPayCheck;
    private TextView balanceLackText;
    private String nickname;
    /**
     * Index of the last tapped preset in the price list, or -1 if none was tapped. Typing an
     * amount by hand does not reset it.
     */
    private int selectedPosition=-1;
    /**
     * Kept in a field so the dialog's own click listener can reach it to dismiss it.
     */
    ConfirmDialog confirmDialog;

    public PayTourPopup(String nickname, Activity activity, String imageUrl, String minAmount) {
        super(activity, imageUrl, minAmount);
        this.nickname = nickname;
        // Runs on every dismissal, including the one after a send. It restores the window alpha
        // and clears the checked flag of the tapped preset, so the flag does not carry over to the
        // next popup built from the same UserManager list.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
                if(selectedPosition!=-1){
                    UserManager.getInstance().getPrices().get(selectedPosition).setChecked(false);
                }
            }
        });
    }

    @Override
    public View createContentView(String imageUrl, String minAmount) {
        View inflate = View.inflate(activity, R.layout.popview_pay_tour, null);
        inflate.findViewById(R.id.iv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activity, "payTour_close");
                popupWindow.dismiss();
            }
        });
        balanceCheck = inflate.findViewById(R.id.cb_banlace);
        aliPayCheck = inflate.findViewById(R.id.cb_zfb);
        balanceLackText = inflate.findViewById(R.id.tv_balance_lack);
        // INVISIBLE rather than GONE keeps the label's space in the layout, so nearby rows do not
        // shift when it appears.
        balanceLackText.setVisibility(View.INVISIBLE);
        // Looked up by the same id as balanceLackText, so both names refer to the same view.
        final TextView balanceLackLabel = inflate.findViewById(R.id.tv_balance_lack);
        View aliPay = inflate.findViewById(R.id.ali_pay);
        View balancePay = inflate.findViewById(R.id.balance_pay);
        sendButton = inflate.findViewById(R.id.btn_send);
        RecyclerView rv_amt = inflate.findViewById(R.id.rv_amt);
        CircleImageView iv_head_portrait = inflate.findViewById(R.id.iv_head_portrait);
        // The avatar is loaded only when a URL is given; otherwise the layout's own image stays.
        if(!TextUtils.isEmpty(imageUrl)){
            CommonUtils.loadImage(imageUrl, iv_head_portrait, R.mipmap.touxiang_moren, R.mipmap.touxiang_moren);
        }
        // The dismiss listener later uses adapter positions as indexes into this same UserManager
        // list.
        List<PriceBean> prices = UserManager.getInstance().getPrices();
        final PriceAdapter adapter = new PriceAdapter(prices);
        rv_amt.setAdapter(adapter);
        //布局
        rv_amt.setLayoutManager(new GridLayoutManager(activity, 3));
        final EditText amountInput = inflate.findViewById(R.id.et_wx_account);
        // Tapping a preset copies its price into the input. That fires the text watcher, which
        // picks the pay way again, and the cursor then moves to the end of the text.
        rv_amt.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                MobclickAgent.onEvent(activity, "payTour_tag");
                amountInput.setText(((PriceBean) adapter.getData().get(position)).getPrice());
                selectedPosition = position;
                // For example, price "50" puts the cursor at index 2, after the last digit.
                amountInput.setSelection(((PriceBean) adapter.getData().get(position)).getPrice().length());
            }
        });

        // Choosing Alipay works at any amount: Alipay is checked and shown, and the balance box
        // and the shortfall label are hidden.
        aliPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aliPayCheck.setChecked(true);
                aliPayCheck.setVisibility(View.VISIBLE);
                balanceCheck.setChecked(false);
                balanceCheck.setVisibility(View.INVISIBLE);
                balanceLackLabel.setVisibility(View.INVISIBLE);
            }
        });

        balancePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty minAmount, or an empty input or a lone decimal point, leaves both
                // options as they are.
                if(TextUtils.isEmpty(minAmount) || TextUtils.isEmpty(amountInput.getText()) || TextUtils.equals(amountInput.getText(), ".")){

                }else {
                    // This is the same rule the text watcher uses. With minAmount "20", input "25"
                    // is not below it, so tapping the balance row still leaves Alipay checked and
                    // shows the label.
                    if(Float.parseFloat(amountInput.getText().toString())<Float.parseFloat(minAmount)){
                        balanceCheck.setVisibility(View.VISIBLE);
                        balanceLackLabel.setVisibility(View.INVISIBLE);
                        balanceCheck.setChecked(true);
                        aliPayCheck.setChecked(false);
                        aliPayCheck.setVisibility(View.INVISIBLE);
                    }else {
                        balanceCheck.setVisibility(View.INVISIBLE);
                        balanceLackLabel.setVisibility(View.VISIBLE);
                        aliPayCheck.setChecked(true);
                        balanceCheck.setChecked(false);
                        aliPayCheck.setVisibility(View.VISIBLE);
                    }
                }

            }
        });

        // Tapping the input clears every preset's checked flag and redraws the grid, so the
        // adapter reflects the cleared flags.
        amountInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (PriceBean p : (List<PriceBean>) adapter.getData()) {
                    p.setChecked(false);
                }
                adapter.notifyDataSetChanged();
            }
        });

        // Logs the analytics event only when focus is gained, not when it is lost.
        amountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    MobclickAgent.onEvent(activity, "payTour_edit");
                }
            }
        });

        // Only onTextChanged does any work; the other two callbacks are empty.
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {
                // Same threshold as the balance row, reapplied on every keystroke. For example,
                // with min "20", "19.5" checks balance.
                if(TextUtils.isEmpty(minAmount)||TextUtils.isEmpty(amountInput.getText())||TextUtils.equals(amountInput.getText(), ".")){

                }else {
                    if(Float.parseFloat(amountInput.getText().toString()) < Float.parseFloat(minAmount)){
                        balanceCheck.setChecked(true);
                        aliPayCheck.setChecked(false);
                        balanceLackLabel.setVisibility(View.INVISIBLE);
                        aliPayCheck.setVisibility(View.INVISIBLE);
                        balanceCheck.setVisibility(View.VISIBLE);
                    }else {
                        aliPayCheck.setChecked(true);
                        aliPayCheck.setVisibility(View.VISIBLE);
                        balanceLackLabel.setVisibility(View.VISIBLE);
                        balanceCheck.setChecked(false);
                        balanceCheck.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(activity, "payTour_btnSend");
                // An empty amount or a lone decimal point only shows a toast. Amounts under 10 are
                // refused whatever minAmount is. Alipay posts RewardEvent at once, while balance
                // first asks through a confirm dialog.
                if (!TextUtils.isEmpty(amountInput.getText().toString()) && !TextUtils.equals(amountInput.getText(), ".")) {
                    // The floor of 10 is fixed. For example, "9.9" shows the toast and keeps the
                    // popup open, while "10" goes on to payment.
                    if(Float.parseFloat(amountInput.getText().toString())<10){
                        ToastUtil.showToast("抠门了老铁，打赏最低10饭粒哦");
                    }else {
                        // The pay way depends on aliPayCheck alone. Whenever it is unchecked, the
                        // balance confirm dialog is used.
                        if (aliPayCheck.isChecked()) {
                            RxBus.get().post(new RewardEvent("2", amountInput.getText().toString()));
                        } else {
                            showConfirmDialog(imageUrl, amountInput.getText().toString());
                        }
                        // Dismissal happens after the dialog is shown, so the dismiss listener
                        // runs (alpha reset, preset unchecked) while the dialog stays on screen.
                        popupWindow.dismiss();
                    }
                } else {
                    ToastUtil.showToast("打赏红包金额不能为空");
                }
            }
        });
        return inflate;
    }

    /**
     * A new ConfirmDialog is built on every call and stored in confirmDialog so its listener can
     * dismiss it. The amount string is captured here and reused unchanged in the event.
     */
    private void showConfirmDialog(String imageUrl, final String amount) {
        confirmDialog = new ConfirmDialog(imageUrl, nickname, amount, activity, R.style.CustomDialog, new ConfirmDialog
                .DialogClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Cancel only closes the dialog, so no reward event is posted for this send.
                    case R.id.btn_cancel:
                        confirmDialog.dismiss();
                        break;
                    case R.id.btn_confirm:
                        confirmDialog.dismiss();
                        // The event is posted only after the dialog is closed, and only on
                        // confirm.
                        RxBus.get().post(new RewardMlEvent("2", amount));
                        break;
                }
            }
        });
        confirmDialog.show();
    }




}
