/*
 * Shows the withdrawal screen: it shows the withdrawable balance passed in by the caller, loads
 * the user's bank card from the server, and sends a withdrawal request for the amount typed in.
 * When the entry animation ends, initView fills the title and balance and starts loadBankInfo.
 * That call sets hasBankCard, which onClick checks before submitWithdraw may run. RxBus events
 * tagged BACK_WITHDRAW trigger the bank reload again. A successful submit pops the fragment and
 * posts a refresh event for the screen below. Analytics events and page timing wrap the back,
 * withdraw, add-card and resume/pause steps.
 */
package com.torlevia.indescribable.feature.mine.mineearning;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.umeng.analytics.MobclickAgent;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.torlevia.commonlib.util.ToastUtil;
import com.torlevia.commonlib.util.UiUtils;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.base.BaseFragment;
import com.torlevia.indescribable.bean.WithdrawBean;
import com.torlevia.indescribable.feature.mine.BankSettingActivity;
import com.torlevia.indescribable.network.ApiClient;
import com.torlevia.indescribable.network.ResponseSubscriber;
import com.torlevia.indescribable.network.bean.resp.WithdrawResp;
import com.torlevia.indescribable.network.rx.ResultTransformer;
import com.torlevia.indescribable.network.rx.SchedulerTransformer;
import com.torlevia.indescribable.util.CommonUtils;
import com.torlevia.indescribable.util.UserManager;

/**
 * function　提现界面
 */

public class WithdrawFragment extends BaseFragment {

    /**
     * These view fields are filled by WithdrawFragment_ViewBinding when ButterKnife.bind runs in
     * onCreateView, and they are set back to null when unbinder.unbind runs in onDestroy.
     */
    @BindView(R.id.iv_title_left)
    ImageView mIvTitleLeft;
    @BindView(R.id.rl_title_back)
    FrameLayout mRlTitleBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_title_right)
    ImageView mIvTitleRight;
    @BindView(R.id.rl_title_right)
    FrameLayout mRlTitleRight;
    @BindView(R.id.tv_bank_type)
    TextView mTvBankType;
    @BindView(R.id.tv_bankcard_type)
    TextView mTvBankcardType;
    @BindView(R.id.tv_card_number)
    TextView mTvCardnumber;
    @BindView(R.id.constraintLayout_bank)
    ConstraintLayout mConstraintLayoutBank;
    @BindView(R.id.textView12)
    TextView mTextView12;
    @BindView(R.id.tv_money_amount)
    TextView mTvMoneyAmount;
    @BindView(R.id.textView14)
    TextView mTextView14;
    @BindView(R.id.textView15)
    TextView mTextView15;
    @BindView(R.id.textView16)
    TextView mTextView16;
    @BindView(R.id.textView17)
    TextView mTextView17;
    @BindView(R.id.et_money)
    EditText mEditText;
    @BindView(R.id.constraintLayout2)
    ConstraintLayout mConstraintLayout2;
    @BindView(R.id.textView20)
    TextView mTextView20;
    @BindView(R.id.tv_no_bankcard)
    TextView mTvNoBankcard;
    @BindView(R.id.bt_withdraw)
    Button mBtWithdraw;
    @BindView(R.id.iv_bank_type)
    ImageView mIvBank;

    /**
     * Holds the balance string read from the "withdraw" argument; it is only shown in the view and
     * is never compared with the typed amount.
     */
    private String withdrawAmount;
    /**
     * Returned by ButterKnife.bind and released in onDestroy; calling unbind a second time throws,
     * so it must run only once.
     */
    private Unbinder unbinder;

    /**
     * Stays false until the first bank-info response arrives, so a withdraw tap before the load
     * completes gets the no-card toast rather than a request.
     */
    private boolean hasBankCard = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fragment must be created with an arguments bundle, or getArguments() returns null
        // and the getString call below throws.
        View view = inflater.inflate(R.layout.fragment_withdraw, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registering here lets reflesh receive BACK_WITHDRAW posts; the matching unregister is in
        // onDestroy, not in a view teardown.
        RxBus.get().register(this);
        withdrawAmount = getArguments().getString("withdraw");
        return view;
    }

    /**
     * Filling the views and starting the network load is put off until the enter animation ends,
     * so the load starts only then.
     */
    @Override
    protected void onEnterAnimationEnd(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        mTvTitle.setText(R.string.withdraw);
        mIvTitleLeft.setImageResource(R.mipmap.bar_back_icon);
        // A null or empty amount leaves the balance view with its layout text instead of passing
        // nothing to formatMoney.
        if (!TextUtils.isEmpty(withdrawAmount)) {
            mTvMoneyAmount.setText(UiUtils.formatMoney(withdrawAmount));
        }
        loadBankInfo();
    }

    /**
     * Fires on every edit through the binding's TextWatcher; it only checks that the text is
     * non-empty, so any typed text, even one that is not a number, enables the button.
     */
    @OnTextChanged(R.id.et_money)
    public void check() {
        if (!TextUtils.isEmpty(mEditText.getText().toString())) {
            mBtWithdraw.setEnabled(true);
        } else {
            mBtWithdraw.setEnabled(false);
        }
    }

    /**
     * The String payload is ignored; any post with this tag simply reloads the bank card section.
     */
    @Subscribe(tags = {@Tag("BACK_WITHDRAW")})
    public void reflesh(String type) {
        loadBankInfo();
    }

    /**
     * Sends the token JSON, unwraps the result with ResultTransformer, and moves the call between
     * threads with SchedulerTransformer. bindToLifecycle ties the subscription to this fragment's
     * lifecycle.
     */
    private void loadBankInfo() {
        ApiClient.getApiService().getBankInfo(UserManager.getInstance().getTokenJson())
                .compose(ResultTransformer.resultTransformer())
                .compose(SchedulerTransformer.schedulerTransformer())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber(this) {
                    @Override
                    public void onNext(Object o) {
                        showBankInfo((WithdrawResp) o);
                    }

                    // A non-empty account number counts as having a card. The card section and the
                    // no-card prompt swap visibility; INVISIBLE keeps their layout space in both
                    // states.
                    public void showBankInfo(WithdrawResp bankInfo) {
                        if (!TextUtils.isEmpty(bankInfo.getBank_account())) {
                            hasBankCard = true;
                            mTvNoBankcard.setVisibility(View.INVISIBLE);
                            mConstraintLayoutBank.setVisibility(View.VISIBLE);
                            // Keeps the first three and last four digits: for example
                            // "6222021234567890" is shown as "622 **** **** 7890".
                            mTvCardnumber.setText(bankInfo.getBank_account().substring(0, 3) + " **** **** " + bankInfo.getBank_account().substring(bankInfo.getBank_account().length() - 4));
                            mTvBankType.setText(bankInfo.getBank_name());
                            // Chooses the icon by exact match on the bank name string; any name
                            // not listed falls to the default branch, which uses the same icon as
                            // the first case.
                            switch (bankInfo.getBank_name()) {
                                case "中国工商银行":
                                    mIvBank.setImageResource(R.mipmap.zhongguo_gongshangyinhang);
                                    break;
                                case "中国农业银行":
                                    mIvBank.setImageResource(R.mipmap.zhongguonongyeinhang);
                                    break;
                                case "中国银行":
                                    mIvBank.setImageResource(R.mipmap.zhongguoyinhang);
                                    break;
                                case "中国建设银行":
                                    mIvBank.setImageResource(R.mipmap.zhongguojiansheyinhang);
                                    break;
                                case "中信银行":
                                    mIvBank.setImageResource(R.mipmap.zhongxinyinhang);
                                    break;
                                case "交通银行":
                                    mIvBank.setImageResource(R.mipmap.jiaotongyinhang);
                                    break;
                                case "平安银行":
                                    mIvBank.setImageResource(R.mipmap.pinganyinhang);
                                    break;
                                case "招商银行":
                                    mIvBank.setImageResource(R.mipmap.zhaoshangyinhang);
                                    break;
                                case "兴业银行":
                                    mIvBank.setImageResource(R.mipmap.xingyeyinhang);
                                    break;
                                case "广发银行":
                                    mIvBank.setImageResource(R.mipmap.guangfayinhang);
                                    break;
                                case "中国民生银行":
                                    mIvBank.setImageResource(R.mipmap.zhongguominshengyinhang);
                                    break;
                                case "上海浦东发展银行":
                                    mIvBank.setImageResource(R.mipmap.shanghaipudongfazhanyinhang);
                                    break;
                                case "中国光大银行":
                                    mIvBank.setImageResource(R.mipmap.zhongguoguangdayinhang);
                                    break;
                                case "中国邮政储蓄银行":
                                    mIvBank.setImageResource(R.mipmap.zhongguoyouzhengchuxuyinhang);
                                    break;
                                case "北京银行":
                                    mIvBank.setImageResource(R.mipmap.beijingyinhang);
                                    break;
                                case "华夏银行":
                                    mIvBank.setImageResource(R.mipmap.huaxiayinhang);
                                    break;
                                case "上海银行":
                                    mIvBank.setImageResource(R.mipmap.shanghaiyinhang);
                                    break;

                                default:
                                    mIvBank.setImageResource(R.mipmap.zhongguo_gongshangyinhang);
                                    break;
                            }
                        } else {
                            // An empty account resets the flag, so a card removed elsewhere is
                            // picked up on the next reload.
                            hasBankCard = false;
                            mTvNoBankcard.setVisibility(View.VISIBLE);
                            mConstraintLayoutBank.setVisibility(View.INVISIBLE);
                        }
                    }
                });
    }

    /**
     * One handler serves all three views that the binding class wires to it, and it branches on
     * the clicked view's id.
     */
    @OnClick({R.id.rl_title_back, R.id.bt_withdraw, R.id.tv_no_bankcard})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_title_back:
                onBackPressedSupport();
                break;
            case R.id.bt_withdraw:
                MobclickAgent.onEvent(getActivity(), "withdraw_withdraw");
                String withdraw = mEditText.getText().toString();
                // The card check comes before the empty-amount check, so with no card and no
                // amount only the no-card toast is shown.
                if (!hasBankCard){
                    Toast.makeText(_mActivity, "您还没有添加银行卡", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (!TextUtils.isEmpty(withdraw)) {
                    submitWithdraw(withdraw);
                } else {
                    Toast.makeText(_mActivity, "提现金额不能为空",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_no_bankcard:
                MobclickAgent.onEvent(getActivity(), "withdraw_add_bankcard");
                // Opens bank settings; the card section is not reloaded here, only on a
                // BACK_WITHDRAW event.
                startActivity(new Intent(getContext(), BankSettingActivity.class));
                break;
        }
    }

    /**
     * Logs the back event before delegating, so both the title back button and a system back go
     * through this tracking.
     */
    @Override
    public boolean onBackPressedSupport() {
        MobclickAgent.onEvent(getActivity(), "withdraw_back");
        return super.onBackPressedSupport();

    }

    @Override
    public void onDestroy() {
        // RxBus unregister and view unbinding happen only when the fragment is destroyed.
        super.onDestroy();
        RxBus.get().unregister(this);
        unbinder.unbind();
    }
    /**
     * The amount is sent as the exact typed string. It is put in a WithdrawBean with the plain
     * token, and CommonUtils.encryptObject turns the bean into the single string the API takes.
     */
    private void submitWithdraw(String financeMoney) {
        WithdrawBean bean = new WithdrawBean();
        bean.setMoney(financeMoney);
        bean.setToken(UserManager.getInstance().getToken());
        String s = CommonUtils.encryptObject(bean);

        // Disabled while the application is in flight, so a second tap cannot send it again.
        mBtWithdraw.setEnabled(false);
        // Unlike loadBankInfo, the scheduler transform is applied before the result transform
        // here.
        ApiClient.getApiService().applyWithdraw(s)
                .compose(SchedulerTransformer.schedulerTransformer())
                .compose(ResultTransformer.resultTransformer())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Object>(this) {
                    @Override
                    public void onNext(Object o) {
                        // On success the button is re-enabled, the fragment pops itself, and
                        // "back_reflesh_mine" is posted so subscribers of that tag can refresh.
                        mBtWithdraw.setEnabled(true);
                        ToastUtil.showToast("提现申请提交成功");
                        WithdrawFragment.this.pop();
                        RxBus.get().post("back_reflesh_mine", "返回刷新");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Error display is left to ResponseSubscriber; the button is re-enabled
                        // afterwards so the user can retry.
                        super.onError(e);
                        mBtWithdraw.setEnabled(true);
                    }
                });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each visible period of the screen is timed under
        // the same page name.
        MobclickAgent.onPageStart("提现");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("提现");
    }
}
