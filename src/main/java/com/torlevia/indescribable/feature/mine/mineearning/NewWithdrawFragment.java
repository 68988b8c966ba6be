/*
 * Lets the user apply to withdraw an amount they type. The balance passed through newInstance is
 * only shown in the header, while the entered text is what gets sent. submitWithdraw packs that
 * text with the session token into a WithdrawBean, encrypts it with CommonUtils.encryptObject and
 * posts it. On success the fragment pops itself and posts the "back_reflesh_mine" RxBus event, so
 * MineEarningsFragement reloads its figures.
 */
package com.torlevia.indescribable.feature.mine.mineearning;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hwangjr.rxbus.RxBus;
import com.torlevia.commonlib.util.ToastUtil;
import com.torlevia.commonlib.util.UiUtils;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.base.BaseFragment;
import com.torlevia.indescribable.bean.WithdrawBean;
import com.torlevia.indescribable.network.rx.SchedulerTransformer;
import com.torlevia.indescribable.network.rx.ResultTransformer;
import com.torlevia.indescribable.network.ResponseSubscriber;
import com.torlevia.indescribable.network.ApiClient;
import com.torlevia.indescribable.util.UserManager;
import com.torlevia.indescribable.util.CommonUtils;

public class NewWithdrawFragment extends BaseFragment {
    @BindView(R.id.rl_title_back)
    FrameLayout mRlTitleBack;
    @BindView(R.id.relativeLayout)
    RelativeLayout mRelativeLayout;
    @BindView(R.id.tv_withdraw)
    TextView mTvWithdraw;
    @BindView(R.id.et_money)
    EditText mEtMoney;
    @BindView(R.id.bt_withdraw)
    Button mBtWithdraw;

    /**
     * Balance string taken from the "withdraw" argument and used only for display; when it is
     * empty or null, the header text stays as laid out.
     */
    private String withdrawAmount;

    public static NewWithdrawFragment newInstance(String amount) {
        Bundle args = new Bundle();
        args.putString("withdraw", amount);
        NewWithdrawFragment fragment = new NewWithdrawFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_withdraw_new, container, false);
        ButterKnife.bind(this, view);
        // Read in onCreateView, so the value is set before onLazyInitView calls updateHeader.
        withdrawAmount = getArguments().getString("withdraw");
        return view;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        updateHeader();
    }

    private void updateHeader() {
        // Above KitKat the header height becomes 60dp converted to pixels plus the status bar
        // height. For example, if dpToPx returns 180 and getStatusBarHeight returns 72, the height
        // is 252.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams layoutParams = mRelativeLayout.getLayoutParams();
            layoutParams.height = (int) (CommonUtils.dpToPx(getContext(), 60.0F) + getStatusBarHeight());
            mRelativeLayout.setLayoutParams(layoutParams);
        }
        if (!TextUtils.isEmpty(withdrawAmount)) {
            mTvWithdraw.setText(UiUtils.formatMoney(withdrawAmount));
        }
    }

    /**
     * The token here comes from getToken, whereas the earnings request uses getTokenJson; the
     * whole bean is encrypted into one string before sending.
     */
    private void submitWithdraw(String withdrawAmount) {
        WithdrawBean withdrawBean = new WithdrawBean();
        withdrawBean.setMoney(withdrawAmount);
        withdrawBean.setToken(UserManager.getInstance().getToken());
        String jsReq = CommonUtils.encryptObject(withdrawBean);
        // Disabled while the application is in flight, so a second tap cannot send it again.
        mBtWithdraw.setEnabled(false);
        ApiClient.getApiService().applyWithdraw(jsReq)
                .compose(SchedulerTransformer.schedulerTransformer())
                .compose(ResultTransformer.resultTransformer())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Object>(this) {
                    // The button is re-enabled and the toast shown, then pop removes this screen,
                    // and the RxBus post makes the subscribed earnings fragment reload.
                    @Override
                    public void onNext(Object object) {
                        mBtWithdraw.setEnabled(true);
                        ToastUtil.showToast("提现申请提交成功");
                        pop();
                        RxBus.get().post("back_reflesh_mine", "返回刷新");
                    }

                    // super.onError keeps ResponseSubscriber's error handling; re-enabling the
                    // button afterwards lets the user retry.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mBtWithdraw.setEnabled(true);
                    }
                });

    }


    /**
     * Back delegates to onBackPressedSupport. Withdraw rejects an empty field with a toast and
     * otherwise submits the text exactly as typed, so "50" is sent as "50".
     */
    @OnClick({R.id.rl_title_back, R.id.bt_withdraw})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_title_back:
                onBackPressedSupport();
                break;
            case R.id.bt_withdraw:
                String amount = mEtMoney.getText().toString();
                if (TextUtils.isEmpty(amount)) {
                    Toast.makeText(_mActivity, "提现金额不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    submitWithdraw(amount);
                }
                break;
            default:
                break;
        }
    }
}
