/*
 * Resets a forgotten password in two network steps: first it requests a verification code for a
 * valid phone number, then it submits the phone number, the code and the new password. Text
 * watchers on the three inputs enable the confirm button only when every length is in range. A
 * successful code request starts a 60-second countdown that blocks the code button, and a
 * successful reset pops the fragment. Both requests pass through scheduler and result transformers
 * and are bound to the fragment's lifecycle. When the host is PersonalDetailsActivity, a colored
 * spacer the height of the status bar is inserted at the top.
 */
package com.torlevia.indescribable.feature.login;

import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.torlevia.commonlib.util.ToastUtil;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.base.BaseFragment;
import com.torlevia.indescribable.feature.mine.PersonalDetailsActivity;
import com.torlevia.indescribable.network.ApiClient;
import com.torlevia.indescribable.network.ResponseSubscriber;
import com.torlevia.indescribable.network.bean.req.RegisterReq;
import com.torlevia.indescribable.network.rx.ResultTransformer;
import com.torlevia.indescribable.network.rx.SchedulerTransformer;
import com.torlevia.indescribable.util.CommonUtils;
import com.torlevia.indescribable.util.DeviceUtils;
import com.torlevia.indescribable.widget.CustomEditText;

public class ForgetPasswordFragment extends BaseFragment {
    @BindView(R.id.iv_title_left)
    ImageView mIvTitleLeft;
    @BindView(R.id.rl_title_back)
    FrameLayout mRlTitleBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.iv_code)
    ImageView mIvCode;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.tv_code)
    TextView mTvCode;
    @BindView(R.id.et_pwd)
    CustomEditText mEtPwd;
    @BindView(R.id.btn_sure)
    Button mBtnSure;
    @BindView(R.id.ll_container)
    LinearLayout mLlContainer;
    /**
     * Kept so that onDestroy can release the bindings.
     */
    private Unbinder unbinder;

    public static ForgetPasswordFragment newInstance() {

        Bundle args = new Bundle();

        ForgetPasswordFragment fragment = new ForgetPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forgetpwd, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The spacer is added only for this host activity on API 19 and later, at index 0 so it
        // sits above every other child of the container.
        if (_mActivity instanceof PersonalDetailsActivity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                View statusBarView = new View(_mActivity);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                        .MATCH_PARENT, getStatusBarHeight());
                statusBarView.setLayoutParams(params);
                statusBarView.setBackgroundColor(ContextCompat.getColor(_mActivity, R.color.colorAccent));
                mLlContainer.addView(statusBarView, 0);
            }
        }
        return view;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        // Title setup waits for lazy initialization rather than running in onCreateView.
        super.onLazyInitView(savedInstanceState);
        initView();
    }

    @OnTextChanged({R.id.et_phone, R.id.et_code, R.id.et_pwd})
    public void onTextChange() {
        // Checks length only, not content: for example, an 11-character phone, a 4-character code
        // and a 6-character password enable the button, while a 19-character password disables it
        // because the range is 6 to 18 inclusive.
        if (mEtPhone.length() == 11 && mEtCode.length() == 4 && mEtPwd.length() >= 6 && mEtPwd
                .length() <= 18) {
            mBtnSure.setEnabled(true);
        } else {
            mBtnSure.setEnabled(false);
        }
    }

    private void initView() {
        mIvTitleLeft.setImageResource(R.mipmap.ty_fanhui);
        mTvTitle.setText(R.string.forget_pwds);
    }

    @OnClick({R.id.rl_title_back, R.id.tv_code, R.id.btn_sure})
    public void onClick(View view) {
        // All three values are read on every click, including the back click, which uses none of
        // them.
        String phone = mEtPhone.getText().toString();
        String code = mEtCode.getText().toString();
        String pwd = mEtPwd.getText().toString();
        switch (view.getId()) {
            case R.id.rl_title_back:
                pop();
                break;
            case R.id.tv_code:
                //点击获取验证码
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast("手机号码不能为空");
                } else if (ToastUtil.isValidPhone(phone)) {
                    sendCode(phone);
                } else {
                    ToastUtil.showToast("请输入正确的手机号码");
                }
                break;
            case R.id.btn_sure:
                //进行找回密码的接口
                resetPassword(phone, code, pwd);
                break;
            default:
                break;
        }
    }

    private void resetPassword(final String phone, String code, String pwd) {
        // The phone number goes in as the username, and the request object is encrypted into one
        // string. The code and the device id are sent as separate arguments.
        RegisterReq req = new RegisterReq();
        req.setUsername(phone);
        req.setPassword(pwd);
        String requstInfo = CommonUtils.encryptObject(req);
        // The transformer order is schedulers first, then result unwrapping, then lifecycle
        // binding, so the subscription ends together with the fragment.
        ApiClient.getApiService()
                .resetPassword(DeviceUtils.getInstance().getDeviceId(), requstInfo, code)
                .compose(SchedulerTransformer.schedulerTransformer())
                .compose(ResultTransformer.resultTransformer())
                .compose(this.<String>bindToLifecycle())
                .subscribe(new ResponseSubscriber<String>(this) {
                    @Override
                    public void onNext(String s) {
                        onPasswordReset(s);
                    }

                    public void onPasswordReset(String response) {
                        // On success a toast is shown and the fragment pops back to the previous
                        // screen.
                        ToastUtil.showToast("密码找回成功");
                        pop();
                    }
                });

    }

    private void sendCode(String phone) {
        ApiClient.getApiService().sendVerifyCode(phone, "forgetPassword")
                .compose(SchedulerTransformer.schedulerTransformer())
                .compose(ResultTransformer.<String>resultTransformer())
                .compose(this.<String>bindToLifecycle())
                .subscribe(new ResponseSubscriber<String>(this) {
                    @Override
                    public void onNext(String s) {
                        onCodeSent(s);
                    }

                    public void onCodeSent(String response) {
                        // The countdown starts only after the server confirms that the code was
                        // sent.
                        countDownTimer.start();
                    }
                });
    }

    /**
     * Runs for 60000 ms with a tick every 1000 ms. Integer division turns, for example, 59400 ms
     * left into the displayed number 59. The code view stays unclickable until onFinish restores
     * its label and clickability.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            mTvCode.setText(millisUntilFinished / 1000 + "秒后重发");
            mTvCode.setClickable(false);
        }

        @Override
        public void onFinish() {
            mTvCode.setClickable(true);
            mTvCode.setText(R.string.obtain_code);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is cancelled along with the unbind so that it stops ticking after the fragment
        // is destroyed.
        unbinder.unbind();
        countDownTimer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume and onPause report the start and end of the same page name, and the two names
        // must match for the pair to be recorded.
        com.umeng.analytics.MobclickAgent.onPageStart("忘记密码");
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("忘记密码");
    }
}
