/*
 * Drives the phone-and-password login screen. The login button is enabled only for inputs of a
 * plausible length, and analytics events are logged for focus, clicks and page visibility. A login
 * click goes to prepareLogin: when ApiConfig has no token, it first fetches one with the device
 * id, stores it and then calls submitLogin; otherwise it calls submitLogin directly. The login
 * reply either opens the registration-details screen or stores the session in UserManager, posts
 * RxBus events so other screens can refresh, and leaves this screen. The source argument given to
 * newInstance picks which refresh event is posted.
 */
package com.torlevia.indescribable.feature.login;

import android.os.Build;
import android.os.Bundle;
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
import com.hwangjr.rxbus.RxBus;
import com.torlevia.commonlib.util.ToastUtil;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.base.BaseFragment;
import com.torlevia.indescribable.feature.MainFragment;
import com.torlevia.indescribable.feature.mine.PersonalDetailsActivity;
import com.torlevia.indescribable.network.ApiConfig;
import com.torlevia.indescribable.network.ApiClient;
import com.torlevia.indescribable.network.ResponseSubscriber;
import com.torlevia.indescribable.network.bean.req.RegisterReq;
import com.torlevia.indescribable.network.bean.resp.LoginResp;
import com.torlevia.indescribable.network.rx.ResultTransformer;
import com.torlevia.indescribable.network.rx.SchedulerTransformer;
import com.torlevia.indescribable.util.CommonUtils;
import com.torlevia.indescribable.util.DeviceUtils;
import com.torlevia.indescribable.util.UserManager;
import com.torlevia.indescribable.widget.CustomEditText;

public class LoginFragment extends BaseFragment {
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_pwd)
    CustomEditText mEtPwd;
    @BindView(R.id.btn_login)
    Button mBtnLogin;
    @BindView(R.id.tv_forget)
    TextView mTvForget;
    @BindView(R.id.tv_register)
    TextView mTvRegister;
    /**
     * Caller tag read in initView. The login handler compares it with "dynamic", "attention",
     * "searchDetails" and "report", and any other value, including the empty default, returns to
     * MainFragment.
     */
    private String source="";
    private Unbinder unbinder;
    @BindView(R.id.iv_title_left)
    ImageView mIvTitleLeft;
    @BindView(R.id.rl_title_back)
    FrameLayout mRlTitleBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.ll_root)
    LinearLayout mLlRoot;

    /**
     * The tag is stored under "home_login", the key initView reads back through getArguments, so
     * the fragment must be created through this method.
     */
    public static LoginFragment newInstance(String source) {
        Bundle args = new Bundle();
        args.putString("home_login",source);
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login, container, false);
        // Binding has to come before initView and before the status bar view is added, since both
        // use bound fields. The returned Unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        //4.4及以上版本开启
        if (_mActivity instanceof PersonalDetailsActivity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // status bar placeholder
            View statusBarView = new View(_mActivity);
            // Inside PersonalDetailsActivity on API 19 and above, a view as tall as the status bar
            // is put at index 0 of the root layout, so the content starts below the status bar.
            ViewGroup.LayoutParams params =
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight());
            statusBarView.setLayoutParams(params);
            statusBarView.setBackgroundColor(ContextCompat.getColor(_mActivity,R.color.colorAccent));
            mLlRoot.addView(statusBarView, 0);
        }
        // Runs on every view creation, before any login request. A later successful login refills
        // the token, type and uid in UserManager.
        UserManager.getInstance().clear();
        return rootView;
    }


    private void initView() {
        mIvTitleLeft.setImageResource(R.mipmap.cancle_icon_white);
        mTvTitle.setText(R.string.user_login);
        // If the argument is absent, this is null, every TextUtils.equals check in the login
        // handler fails, and the fallback branch runs.
        source=getArguments().getString("home_login");
    }

    /**
     * Logs one event when either field gains focus. Losing focus logs nothing.
     */
    @OnFocusChange({R.id.et_phone, R.id.et_pwd})
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus)
            switch (v.getId()) {
                case R.id.et_phone:
                    MobclickAgent.onEvent(_mActivity,"login_phone");
                    break;
                case R.id.et_pwd:
                    MobclickAgent.onEvent(_mActivity,"login_pwd");
                    break;
            }
    }


    @OnTextChanged({R.id.et_phone, R.id.et_pwd})
    public void onTextChange() {
        // Runs after every edit in either field. The button is enabled only for an 11-character
        // phone and a 6 to 18 character password, both bounds inclusive. For example, a
        // 5-character password keeps it disabled, 6 enables it and 19 disables it again.
        if (mEtPhone.length() == 11 && mEtPwd.length() >= 6 && mEtPwd.length() <= 18) {
            mBtnLogin.setEnabled(true);
        } else {
            mBtnLogin.setEnabled(false);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulls the bound view fields and detaches their listeners. A second unbind throws
        // IllegalStateException.
        unbinder.unbind();
    }

    @OnClick({R.id.rl_title_back, R.id.btn_login, R.id.tv_forget, R.id.tv_register})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_back:
                MobclickAgent.onEvent(_mActivity,"close_login");
                // Closing with the title button goes through the same back-press path, so it posts
                // the same events and navigates the same way.
                onBackPressedSupport();
                break;
            case R.id.btn_login:
                MobclickAgent.onEvent(_mActivity,"login");
                prepareLogin();
                break;
            case R.id.tv_forget:
                MobclickAgent.onEvent(_mActivity,"tv_forget");
                start(ForgetPasswordFragment.newInstance());
                break;
            case R.id.tv_register:
                MobclickAgent.onEvent(_mActivity,"login_tv_register");
                start(RegisterFragment.newInstance());
                break;
        }
    }
    private void prepareLogin() {
        // With an empty token, the login request is sent only from the token callback, after the
        // fetched token has been stored.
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
                        // The token is stored in ApiConfig before submitLogin so the login request
                        // made next can use it. If the fetch fails, onNext is not reached and no
                        // login is sent.
                        public  void  handleToken(String token){
                            ApiConfig.getInstance().setToken(token);
                            submitLogin();
                        }
            });
        } else {
            submitLogin();
        }
    }

    /**
     * Phone and password are read from the fields at call time, so edits made while a token fetch
     * is in flight are included.
     */
    private void submitLogin() {
        RegisterReq req=new RegisterReq();
        req.setUsername(mEtPhone.getText().toString());
        req.setPassword(mEtPwd.getText().toString());
        // Username and password travel only inside this encrypted string. The device id, "1.1" and
        // "android" are passed as separate arguments.
        String encrypted= CommonUtils.encryptObject(req);
        ApiClient.getApiService().login(DeviceUtils.getInstance().getDeviceId(),encrypted,"1.1","android")
                .compose(SchedulerTransformer.schedulerTransformer())
                .compose(ResultTransformer.<LoginResp>resultTransformer())
                .compose(this.<LoginResp>bindToLifecycle())
                .subscribe(new ResponseSubscriber<LoginResp>(this) {
                    @Override
                    public void onNext(LoginResp resp) {
                        handleLoginResponse(resp);
                    }

                    public void handleLoginResponse(LoginResp resp) {
                        // Status "0" opens RegisterMaterialFragment with the returned uid and
                        // stores nothing in UserManager. Any other status, including null, is
                        // treated as a completed login.
                        if (TextUtils.equals(resp.getStatus(),"0")){
                            start(RegisterMaterialFragment.newInstance(resp.getUid()));
                        }else {
                            UserManager.getInstance().setToken(resp.getToken());
                            UserManager.getInstance().setType(resp.getType());
                            UserManager.getInstance().setUid(resp.getUid());
                            ToastUtil.showToast("登录成功");
                            // Posted on every completed login, whatever the source, before the
                            // navigation branch.
                            RxBus.get().post("check_identify", "效验身份");
                            // When hosted in PersonalDetailsActivity, the fragment just pops with
                            // no refresh event. Otherwise source decides: for example, "attention"
                            // posts "refresh_attention" and pops once.
                            if (_mActivity instanceof PersonalDetailsActivity){
                                pop();
                            }else if (TextUtils.equals(source,"dynamic")){
                                RxBus.get().post("refresh_dynamic", "刷新数据");
                                pop();
                            } else if (TextUtils.equals(source,"attention")){
                                RxBus.get().post("refresh_attention", "刷新数据");
                                pop();
                            }else if (TextUtils.equals(source,"searchDetails")){
                                RxBus.get().post("refresh_searchDetails", "刷新数据");
                                pop();
                            }else if (TextUtils.equals(source,"report")){
                                RxBus.get().post("refresh_report", "刷新数据");
                                pop();
                            }else {
                                // An unknown or missing source posts "back_hot" and pops back to
                                // MainFragment.
                                RxBus.get().post("back_hot", "回到热门");
                                popTo(MainFragment.class, false);

                            }
                        }
                    }
                });
    }

    @Override
    public boolean onBackPressedSupport() {
        // Every back press hides the keyboard and posts the home, identity and dynamic events,
        // whether or not a login happened.
        hideSoftInput();
        RxBus.get().post("check_home", "刷新数据");
        RxBus.get().post("check_identify", "效验身份");
        RxBus.get().post("refresh_dynamic", "刷新动态");
        if (_mActivity instanceof PersonalDetailsActivity){
            pop();
        }else {
            popTo(MainFragment.class, false);
        }
        // Returning true consumes the back press, so the navigation above is the only response to
        // it.
        return true;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so the analytics page span covers the time the screen
        // is resumed.
        MobclickAgent.onPageStart("登录");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("登录");
    }

}
