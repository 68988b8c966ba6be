/*
 * Base fragment for the Fragmentation library. It mirrors every lifecycle stage into a
 * BehaviorSubject for RxLifecycle binding and implements BaseView with a spinner HUD, toasts, and
 * a modal login prompt. It also maps errors to network toasts, uses horizontal transition
 * animations, and hides the soft keyboard whenever the fragment is popped or back is pressed.
 * Subclasses can end their own subscriptions through disposeSafely.
 */
package com.torlevia.indescribable.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;
import com.hwangjr.rxbus.RxBus;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.torlevia.commonlib.util.ToastUtil;
import com.torlevia.commonlib.widget.dialog.IOSDialog;
import com.torlevia.indescribable.R;
import com.torlevia.indescribable.bean.StartBrotherEvent;
import com.torlevia.indescribable.feature.login.LoginFragment;
import com.torlevia.indescribable.util.UserManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;

import java.net.ConnectException;

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public abstract class BaseFragment extends SupportFragment implements BaseView {

    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();


    protected IOSDialog loginDialog;
    /**
     * The height comes from the platform dimen "status_bar_height". When that resource is not
     * found, the identifier is 0 and the method returns 0.
     */
    public int getStatusBarHeight()
    {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
        {
            result = getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // bindFragment ends the stream at the opposite event, for example CREATE_VIEW pairs with
        // DESTROY_VIEW and RESUME with PAUSE.
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The Activity overload of onAttach is the one overridden, so ATTACH is emitted from that
        // callback.
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
        // From PAUSE onward, each event is emitted before super, so bound streams stop before the
        // fragment tears down.
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();

    }

    /**
     * 安全地取消注册，先进行非空判断，然后再调用取消订阅的方法。并且将方法定义成protected型方法，供子类调用
     */
    protected void disposeSafely(Disposable disposable){
        // Null and already-disposed values are skipped, so calling this twice or before anything
        // was assigned is harmless.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    private KProgressHUD progressHud;

    @Override
    public void showLoading() {
        if (progressHud==null){
            // The HUD is tied to the host activity _mActivity and created on first use only.
            progressHud = KProgressHUD.create(_mActivity)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setDimAmount(0.5f)
                    .setCancellable(true);
        }
        if (!progressHud.isShowing()){
            progressHud.show();
        }
    }


    @Override
    public void hideLoading() {
        if (progressHud !=null && progressHud.isShowing()){
            progressHud.dismiss();
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(message);
    }

    @Override
    public void showLoginDialog(String content) {
        UserManager.getInstance().clear();
        // The dialog is built once. Later calls only reshow it, so the content passed on later
        // calls is not displayed and the first message stays.
        if (loginDialog==null){
            IOSDialog.Builder builder = new IOSDialog.Builder(_mActivity);
            builder.setTitle(_mActivity.getString(R.string.hint)).setMessage(content).setPositiveButton(_mActivity.getString(R.string.go_login), new IOSDialog.ButtonListener() {
                @Override
                public void onClick(IOSDialog dialog) {
                    dialog.cancel();
                    // This fragment requests LoginFragment with an empty argument, where
                    // BaseActivity passes "home".
                    RxBus.get().post(new StartBrotherEvent(LoginFragment.newInstance("")));
                }
            });
            loginDialog = builder.show();
            // Making it non-cancelable means back and outside touches cannot dismiss it; only the
            // login button closes it.
            loginDialog.setCancelable(false);
        }else {
            if(!loginDialog.isShowing()) {
                loginDialog.show();
            }
        }
    }

    @Override
    public void showError(Throwable e) {
        // A ConnectException toasts the no-network message, and every other throwable toasts the
        // poor-network message.
        if (e instanceof ConnectException) {
            ToastUtil.showToast(R.string.dont_have_net);
        } else {
            ToastUtil.showToast(R.string.net_not_good);
        }
    }


    @Override
    protected FragmentAnimator onCreateFragmentAnimator() {
        // 设置横向动画
        return new DefaultHorizontalAnimator();
    }

    @Override
    public void pop() {
        // The keyboard is hidden before the fragment leaves, while getView() still returns this
        // fragment's view.
        hideKeyboard(getView());
        super.pop();
    }

    @Override
    public boolean onBackPressedSupport() {
        hideKeyboard(getView());
        pop();
        // Returning true marks the back press as handled, so the activity does not process it
        // further.
        return true;
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getView() can be null before the view exists or after it is destroyed, so the hide call
        // is skipped then.
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
