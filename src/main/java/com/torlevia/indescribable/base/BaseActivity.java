/*
 * Base activity that feeds its lifecycle into a BehaviorSubject so RxJava streams can end with the
 * activity, and that reports sessions to Umeng analytics on resume and pause. It implements
 * BaseView with a reusable spinner HUD, a one-button alert for messages, and a login redirect that
 * clears the user and posts a StartBrotherEvent carrying LoginFragment. showError does nothing
 * here, and fragment transitions use no animation.
 */
package com.torlevia.indescribable.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;
import com.hwangjr.rxbus.RxBus;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.torlevia.commonlib.util.permission.PermissionRequester;
import com.torlevia.indescribable.bean.StartBrotherEvent;
import com.torlevia.indescribable.feature.login.LoginFragment;
import com.torlevia.indescribable.util.UserManager;

import io.reactivex.subjects.BehaviorSubject;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class BaseActivity extends SupportActivity implements BaseView {

    /**
     * BehaviorSubject replays the latest event to new subscribers, so bindToLifecycle works
     * whenever it is called and knows the current stage.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    @CheckResult @NonNull
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // RxLifecycleAndroid ends the bound stream at the matching opposite event: CREATE pairs
        // with DESTROY, START with STOP, and RESUME with PAUSE.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    @Override @CallSuper
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(ActivityEvent.CREATE);
    }

    @Override @CallSuper
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override @CallSuper
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override @CallSuper
    protected void onPause() {
        // Teardown events are emitted before super, so bound streams end before the activity runs
        // its own pause, stop or destroy work.
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override @CallSuper
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override @CallSuper
    protected void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        // The shared PermissionRequester singleton is released on every activity destroy.
        PermissionRequester.getInstance().release();
        super.onDestroy();
    }

    private KProgressHUD progressHud;

    @Override
    public void showLoading() {
        // The HUD is built once and reused. The isShowing check keeps repeated showLoading calls
        // from showing it again while it is up.
        if (progressHud==null){
            progressHud = KProgressHUD.create(this)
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
        if (progressHud != null && progressHud.isShowing()){
            progressHud.dismiss();
        }
    }

    @Override
    public void showMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);//获取AlertDialog.Builder对象
        builder.setMessage(message);
        // The button's listener is empty, so pressing it only closes the dialog.
        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    @Override
    public void showLoginDialog(String content) {
        // content is ignored here. No dialog appears; the stored user is cleared, and
        // LoginFragment is requested with the argument "home".
        UserManager.getInstance().clear();
        RxBus.get().post(new StartBrotherEvent(LoginFragment.newInstance("home")));
    }

    @Override
    public void showError(Throwable e) {
    }

    @Override
    protected FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultNoAnimator();
    }
}
