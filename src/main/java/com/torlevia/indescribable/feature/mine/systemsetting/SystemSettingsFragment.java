/*
 * Drives the system settings screen: after lazy init it shows the title and the current image
 * cache size, then routes clicks from six views through one onClick switch. Cache clearing and
 * logout each go through a confirm popup built with AskPopView, and both dialogs keep their popup
 * in one shared field that the button listeners read when clicked. Confirming logout calls the
 * server, and only on a successful response clears the stored user and posts an event asking for
 * the login screen. Page start, page end and back presses are reported to Umeng analytics.
 */
package com.torlevia.indescribable.feature.mine.systemsetting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.hwangjr.rxbus.RxBus;
import com.torlevia.commonlib.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.base.BaseFragment;
import com.torlevia.indescribable.bean.StartBrotherEvent;
import com.torlevia.indescribable.feature.login.LoginFragment;
import com.torlevia.indescribable.network.ResponseSubscriber;
import com.torlevia.indescribable.network.ApiClient;
import com.torlevia.indescribable.network.rx.ResultTransformer;
import com.torlevia.indescribable.network.rx.SchedulerTransformer;
import com.torlevia.indescribable.util.UserManager;
import com.torlevia.indescribable.util.glide.CacheManager;
import com.torlevia.indescribable.widget.popview.AskPopView;

/**
 * 类描述：系统设置  <br/>
 */
public class SystemSettingsFragment extends BaseFragment {


    /**
     * Views filled in by SystemSettingsFragment_ViewBinding when onCreateView binds; unbind in
     * onDestroy sets them back to null.
     */
    @BindView(R.id.iv_title_left)
    ImageView mIvTitleLeft;
    @BindView(R.id.rl_title_back)
    FrameLayout mRlTitleBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_pornographic)
    TextView mTvPornographic;
    @BindView(R.id.rl_clear_cache)
    RelativeLayout mRlClearCache;
    @BindView(R.id.rl_user_feedback)
    RelativeLayout mRlUserFeedback;
    @BindView(R.id.rl_privacy_statement)
    RelativeLayout mRlPrivacyStatement;
    @BindView(R.id.rl_about_me)
    RelativeLayout mRlAboutMe;
    @BindView(R.id.btn_log_out)
    Button mBtnLogOut;
    @BindView(R.id.rl_root)
    RelativeLayout mRlRoot;
    /**
     * Returned by ButterKnife.bind and used in onDestroy to clear the view fields and click
     * listeners.
     */
    private Unbinder unbinder;
    /**
     * Holds whichever confirm popup was created last; the listeners of both dialogs dismiss
     * through this field, so opening a new dialog replaces the reference to an older one.
     */
    private AskPopView popup;

    /**
     * The argument bundle is empty; the screen takes no parameters.
     */
    public static SystemSettingsFragment newInstance() {
        Bundle args = new Bundle();
        SystemSettingsFragment fragment = new SystemSettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_system_setting, container, false);
        // Binding has to happen here, before onLazyInitView, because initViews writes to the bound
        // views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        initViews();
    }

    private void initViews() {
        mIvTitleLeft.setImageResource(R.mipmap.ty_fanhui);
        mTvTitle.setText(R.string.system_setting);
        // Shows the size string reported by CacheManager as is, with no formatting here.
        mTvPornographic.setText(CacheManager.getInstance().getCacheSize());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @OnClick({R.id.rl_title_back, R.id.rl_clear_cache, R.id.rl_user_feedback, R.id.rl_privacy_statement, R.id.rl_about_me, R.id.btn_log_out})
    public void onClick(View view) {
        // Each case maps a bound view id to an action; the binding class sets listeners only on
        // the ids listed in @OnClick, so there is no default branch.
        switch (view.getId()) {
            case R.id.rl_title_back:
                onBackPressedSupport();
                break;
            case R.id.rl_clear_cache:
                showClearCacheDialog();
                break;
            case R.id.rl_user_feedback:
                start(UserFeedbackFragment.newInstance());
                break;
            case R.id.rl_privacy_statement:
                // The string picks the page in WebDetailsFragment: "privacy_statement" loads the
                // privacy URL, and any other value, such as "aboutus" below, loads the about page.
                start(WebDetailsFragment.newInstance("privacy_statement"));
                break;
            case R.id.rl_about_me:
                start(WebDetailsFragment.newInstance("aboutus"));
                break;
            case R.id.btn_log_out:
                showLogoutDialog();
                break;
        }
    }

    private void showClearCacheDialog() {
        AskPopView.ConfirmDialogBuilder builder = new AskPopView.ConfirmDialogBuilder();
        builder.setTitle(R.string.is_clear)
                .setConfirmText(R.string.clean)
                .setCancelText(R.string.cancel)
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing first closes the popup before the cache check runs and the
                        // toast appears.
                        popup.dismiss();
                        showCacheCleared();
                    }
                })
                .setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popup.dismiss();
                    }
                });
        // The popup is created and stored before it is shown, so the field is set by the time any
        // button listener can run.
        popup = builder.create(_mActivity);
        popup.show(mRlRoot);
    }

    private void showLogoutDialog() {
        AskPopView.ConfirmDialogBuilder builder = new AskPopView.ConfirmDialogBuilder();
        builder.setTitle(R.string.sure_logout)
                .setConfirmText(R.string.cancels)
                .setCancelText(R.string.sures)
                .setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // logout only starts the request; the session is cleared later in onNext,
                        // while the popup closes right away.
                        logout();
                        popup.dismiss();
                    }
                })
                .setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popup.dismiss();
                    }
                });
        popup = builder.create(_mActivity);
        popup.show(mRlRoot);
    }

    private void logout() {
        // Sends the stored token, switches threads, unwraps the result and ends the subscription
        // with the fragment lifecycle.
        ApiClient.getApiService().logout(UserManager.getInstance().getTokenJson())
                .compose(SchedulerTransformer.schedulerTransformer())
                .compose(ResultTransformer.resultTransformer())
                .compose(bindToLifecycle())
                .subscribe(new ResponseSubscriber<Object>(this) {

                    @Override
                    public void onNext(Object o) {
                        // Local user data is cleared only after the server accepts the logout;
                        // errors are left to ResponseSubscriber.
                        UserManager.getInstance().clear();
                        // LoginFragment gets an empty string as its argument, and the event goes
                        // through RxBus so another component starts it.
                        RxBus.get().post(new StartBrotherEvent(LoginFragment.newInstance("")));
                    }
                });
    }

    private void showCacheCleared() {
        // The toast reports CacheManager's answer, while the size label is set to "0.0K" in both
        // branches.
        if (CacheManager.getInstance().isCacheCleared()) {
            ToastUtil.showToast("清理成功");
        } else {
            ToastUtil.showToast("清理失败");
        }
        mTvPornographic.setText("0.0K");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("系统设置");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("系统设置");
    }

    @Override
    public boolean onBackPressedSupport() {
        // Logs "system_setting_logout" on every back action, including the title bar back area,
        // which reaches here through onClick.
        MobclickAgent.onEvent(_mActivity, "system_setting_logout");
        return super.onBackPressedSupport();
    }
}
