/*
 * Runs the first registration step. The user enters a phone number, asks for a verification code,
 * and submits phone, code and password. The next button is enabled only for inputs of the expected
 * lengths, and a code request is sent only for a number that ToastUtil.isValidPhone accepts. A
 * 60-second countdown on the code label starts only after the server confirms the code was sent.
 * Submitting goes through checkAndRegister, which fetches and stores an API token with the device
 * id when ApiConfig has none. Then doRegister sends the encrypted credentials and opens
 * RegisterMaterialFragment with the returned uid.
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
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.umeng.analytics.MobclickAgent;
import com.torlevia.commonlib.util.ToastUtil;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.base.BaseFragment;
import com.torlevia.indescribable.feature.mine.PersonalDetailsActivity;
import com.torlevia.indescribable.network.ApiConfig;
import com.torlevia.indescribable.network.ApiClient;
import com.torlevia.indescribable.network.ResponseSubscriber;
import com.torlevia.indescribable.network.bean.req.RegisterReq;
import com.torlevia.indescribable.network.bean.resp.RegisterResp;
import com.torlevia.indescribable.network.rx.ResultTransformer;
import com.torlevia.indescribable.network.rx.SchedulerTransformer;
import com.torlevia.indescribable.util.CommonUtils;
import com.torlevia.indescribable.util.DeviceUtils;
import com.torlevia.indescribable.widget.CustomEditText;

public class RegisterFragment extends BaseFragment {


    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.tv_code)
    TextView mTvCode;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.iv_code)
    ImageView mIvCode;
    @BindView(R.id.et_pwd)
    CustomEditText mEtPwd;
    @BindView(R.id.btn_next)
    Button mBtnNext;
    @BindView(R.id.tv_deal)
    TextView mTvDeal;
    @BindView(R.id.ll_deal)
    LinearLayout mLlDeal;
    private Unbinder unbinder;
    @BindView(R.id.iv_title_left)
    ImageView mIvTitleLeft;
    @BindView(R.id.rl_title_back)
    FrameLayout mRlTitleBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.ll_container)
    LinearLayout mLlContainer;
    /**
     * Counts down 60 s in 1 s ticks. Each tick makes the code label unclickable and shows the
     * whole seconds left by integer division, so 59,400 ms remaining shows 59. onFinish makes the
     * label clickable again and restores its text. The timer is started in handleCodeSent and
     * cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            mTvCode.setText((millisUntilFinished / 1000) + "秒后重发");
            mTvCode.setClickable(false);
        }

        @Override
        public void onFinish() {
            mTvCode.setClickable(true);
            mTvCode.setText(R.string.obtain_code);
        }
    };

    /**
     * No arguments are needed. The empty Bundle is still attached, so getArguments is not null.
     */
    public static RegisterFragment newInstance() {
        Bundle args = new Bundle();
        RegisterFragment fragment = new RegisterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_register, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        //4.4及以上版本开启
        if (_mActivity instanceof PersonalDetailsActivity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // status bar placeholder
            View statusBarView = new View(_mActivity);
            // In PersonalDetailsActivity on API 19 and above, a view as tall as the status bar is
            // inserted at the top of mLlContainer, so the content starts below the status bar.
            ViewGroup.LayoutParams params =
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight());
            statusBarView.setLayoutParams(params);
            statusBarView.setBackgroundColor(ContextCompat.getColor(_mActivity,R.color.colorAccent));
            mLlContainer.addView(statusBarView, 0);
        }
        return rootView;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The title icon and text are set when onLazyInitView runs, not during inflation.
        initView();
    }

    @OnTextChanged({R.id.et_phone, R.id.et_code, R.id.et_pwd})
    public void onTextChange() {
        // Checked after each edit in any of the three fields. Next is enabled only for an
        // 11-character phone, a code of exactly 4 characters and a password of 6 to 18 characters
        // inclusive. A 3-character code keeps it disabled even when the other two fit.
        if (mEtPhone.length() == 11 && mEtCode.length() == 4 && mEtPwd.length() >= 6 && mEtPwd.length() <= 18) {
            mBtnNext.setEnabled(true);
        } else {
            mBtnNext.setEnabled(false);
        }
    }

    private void initView() {
        mIvTitleLeft.setImageResource(R.mipmap.ty_fanhui);
        mTvTitle.setText(R.string.register);

    }

    @Override
    public void onDestroy() {
        // Cancelling the timer stops further ticks, which would otherwise keep writing to mTvCode
        // after the screen is gone.
        unbinder.unbind();
        countDownTimer.cancel();
        super.onDestroy();
    }

    @OnFocusChange({R.id.et_phone, R.id.et_code, R.id.et_pwd})
    public void onFocusChange(View v, boolean hasFocus) {
        // Logs one event per field when it gains focus. Losing focus logs nothing.
        if (hasFocus)
            switch (v.getId()) {
                case R.id.et_phone:
                    MobclickAgent.onEvent(_mActivity,"register_phone");
                    break;
                case R.id.et_code:
                    MobclickAgent.onEvent(_mActivity,"register_code");
                    break;
                case R.id.et_pwd:
                    MobclickAgent.onEvent(_mActivity,"register_pwd");
                    break;
            }
    }


    @OnClick({R.id.rl_title_back, R.id.ll_deal, R.id.tv_code, R.id.et_phone, R.id.et_code, R.id.et_pwd, R.id.btn_next})
    public void onClick(View v) {
        // All three inputs are read on every click, even for actions that ignore them. Clicks on
        // the three input fields are bound here but match no case, so they do nothing.
        String phone = mEtPhone.getText().toString();
        String code = mEtCode.getText().toString();
        String password = mEtPwd.getText().toString();
        switch (v.getId()) {
            case R.id.rl_title_back:
                pop();
                break;
            case R.id.tv_code:
                //发送验证码,60s之内不可点击
                //验证手机号
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast("手机号码不能为空");
                    return;
                }
                // An empty phone returned earlier with its own message. Only a number passing
                // isValidPhone gets a code sent.
                if (ToastUtil.isValidPhone(phone)) {
                    sendCode(phone);
                } else {
                    ToastUtil.showToast("请输入正确的手机号码");
                }
                break;
            // Reached only while the button is enabled, so the inputs already meet the length rule
            // in onTextChange.
            case R.id.btn_next:
                MobclickAgent.onEvent(_mActivity,"next_register");
                checkAndRegister(phone, code, password);
                break;
            case R.id.ll_deal:
                //服务协议
                start(DealFragment.newInstance());
                break;
        }
    }

    /**
     * The parameters are final because the token callback captures them. The values sent are the
     * ones read at click time, not the field contents when the token arrives.
     */
    private void checkAndRegister(final String phone, final String code, final String password) {
        if (TextUtils.isEmpty(ApiConfig.getInstance().getToken())) {
            //没有token,需要拿token
            ApiClient.getApiService().fetchToken(DeviceUtils.getInstance().getDeviceId())
                    .compose(SchedulerTransformer.schedulerTransformer())
                    .compose(ResultTransformer.<String>resultTransformer())
                    .compose(this.<String>bindToLifecycle())
                    .subscribe(new ResponseSubscriber<String>(this) {
                        @Override
                        public void onNext(String resp) {
                            handleToken(resp);
                        }

                        // Stores the fetched token in ApiConfig before doRegister, so the register
                        // request follows it. On a failed fetch, onNext is not called and nothing
                        // is registered.
                        public void handleToken(String token) {
                            ApiConfig.getInstance().setToken(token);
                            doRegister(phone, code, password);
                        }

                    });
        } else {
            doRegister(phone, code, password);
        }
    }

    private void doRegister(String phone, String code, String password) {
        RegisterReq req = new RegisterReq();
        req.setUsername(phone);
        req.setPassword(password);
        // Only username and password go into the encrypted payload. The verification code is
        // passed as a separate argument next to the device id.
        String encrypted = CommonUtils.encryptObject(req);
        ApiClient.getApiService().register(DeviceUtils.getInstance().getDeviceId(), encrypted, code)
                .compose(SchedulerTransformer.schedulerTransformer())
                .compose(ResultTransformer.<RegisterResp>resultTransformer())
                .compose(this.<RegisterResp>bindToLifecycle())
                .subscribe(new ResponseSubscriber<RegisterResp>(this) {
                    @Override
                    public void onNext(RegisterResp resp) {
                        handleRegisterResponse(resp);
                    }

                    public void handleRegisterResponse(RegisterResp resp) {
                        // Any successful reply moves on with its uid. No status field is checked
                        // here.
                        start(RegisterMaterialFragment.newInstance(resp.getUid()));
                    }
                });
    }

    private void sendCode(String phone) {
        // The countdown starts only from onNext, so a failed code request leaves the label
        // clickable for another try.
        ApiClient.getApiService().sendVerifyCode(phone, "register")
                .compose(SchedulerTransformer.schedulerTransformer())
                .compose(ResultTransformer.<String>resultTransformer())
                .compose(this.<String>bindToLifecycle())
                .subscribe(new ResponseSubscriber<String>(this) {
                    @Override
                    public void onNext(String resp) {
                        handleCodeSent(resp);
                    }

                    public void handleCodeSent(String s) {
                        countDownTimer.start();
                    }

                });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so analytics measures the time this step is visible.
        MobclickAgent.onPageStart("注册第一步");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("注册第一步");
    }

}
