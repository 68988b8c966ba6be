package com.torlevia.indescribable.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

import com.c.a.a.c_2;
import com.c.a.b_2;
import com.hwangjr.rxbus.RxBus;
import com.kaopiz.kprogresshud.f;
import com.torlevia.commonlib.util.permission.PermissionRequester;
import com.torlevia.indescribable.bean.StartBrotherEvent;
import com.torlevia.indescribable.feature.login.LoginFragment;
import com.torlevia.indescribable.util.UserManager;

import io.reactivex.subjects.BehaviorSubject;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * Base activity that pushes lifecycle events into a BehaviorSubject and supplies the loading,
 * message and login hooks of BaseView.
 */
public class BaseActivity extends SupportActivity implements BaseView {

    /**
     * BehaviorSubject replays the latest event to each new subscriber, so a late subscriber still
     * sees the current lifecycle state.
     */
    private final BehaviorSubject<com.c.a.a.a_2> lifecycleSubject = BehaviorSubject.create();

    @CheckResult @NonNull
    public final <T> b_2<T> bindToLifecycle() {
        return c_2.a(lifecycleSubject);
    }

    @Override @CallSuper
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opening events are emitted after super and closing events (pause, stop, destroy) before
        // super, so subscribers react while the activity is still in the earlier state.
        lifecycleSubject.onNext(com.c.a.a.a_2.CREATE);
    }

    @Override @CallSuper
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(com.c.a.a.a_2.START);
    }

    @Override @CallSuper
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(com.c.a.a.a_2.RESUME);
        com.d.b.b_2.b(this);
    }

    @Override @CallSuper
    protected void onPause() {
        lifecycleSubject.onNext(com.c.a.a.a_2.PAUSE);
        super.onPause();
        com.d.b.b_2.a(this);
    }

    @Override @CallSuper
    protected void onStop() {
        lifecycleSubject.onNext(com.c.a.a.a_2.STOP);
        super.onStop();
    }

    @Override @CallSuper
    protected void onDestroy() {
        lifecycleSubject.onNext(com.c.a.a.a_2.DESTROY);
        // The shared PermissionRequester is released before the activity is torn down.
        PermissionRequester.getInstance().release();
        super.onDestroy();
    }

    private f progressHud;

    @Override
    public void showLoading() {
        // The hud is built once on first use and reused afterwards.
        if (progressHud==null){
            progressHud = f.a(this)
                    .a(f.b_2.SPIN_INDETERMINATE)
                    .a(0.5f)
                    .a(true);
        }
        if (!progressHud.b()){
            progressHud.a();
        }
    }


    @Override
    public void hideLoading() {
        if (progressHud != null && progressHud.b()){
            progressHud.c();
        }
    }

    @Override
    public void showMessage(String message) {
        // The empty listener still closes the dialog, since AlertDialog buttons dismiss by
        // default.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);//获取AlertDialog.Builder对象
        builder.setMessage(message);
        builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    @Override
    public void showLoginDialog(String content) {
        // Clears the stored user, then opens login directly with "home". content is not shown
        // here.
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
