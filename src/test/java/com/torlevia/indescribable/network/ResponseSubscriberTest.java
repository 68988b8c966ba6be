/*
 * Tests how ResponseSubscriber turns a result into calls on the view. Each case is a one-item or
 * failing HttpResult observable, unwrapped by ResultTransformer and subscribed to. A RecordingView
 * notes every call on the view, and the test compares that list in order.
 */
package com.torlevia.indescribable.network;

import static org.junit.Assert.assertEquals;

import com.torlevia.indescribable.base.BaseView;
import com.torlevia.indescribable.network.rx.ResultTransformer;

import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;

public class ResponseSubscriberTest {

    /** Records the view calls in order. */
    private static class RecordingView implements BaseView {
        /**
         * Each entry is prefixed with the kind of call, so one list shows both the order and the
         * payload.
         */
        final List<String> calls = new ArrayList<>();

        @Override public void showMessage(String message) { calls.add("message:" + message); }
        @Override public void showError(Throwable e) { calls.add("error:" + e.getClass().getSimpleName()); }
        @Override public void showLoading() { calls.add("loading"); }
        @Override public void showLoginDialog(String content) { calls.add("login:" + content); }
        @Override public void hideLoading() { calls.add("hide"); }
    }

    /**
     * The list is returned right after subscribing, so these checks rely on the chain delivering
     * on the calling thread.
     */
    private static List<String> run(Observable<HttpResult<String>> reply, boolean showLoading) {
        RecordingView view = new RecordingView();
        reply.compose(ResultTransformer.<String>resultTransformer())
                .subscribe(new ResponseSubscriber<String>(view, showLoading) {
                    @Override
                    public void onNext(String s) {
                        view.calls.add("next:" + s);
                    }
                });
        return view.calls;
    }

    @Test
    public void routesDataAndEachKindOfError() {
        // Data arrives between loading and hide; for every failure, hide comes first and the error
        // call comes after it.
        assertEquals(Arrays.asList("loading", "next:ok", "hide"),
                run(Observable.just(new HttpResult<>(HttpResult.CODE_OK, "", "ok")), true));
        // A failure code passes on the backend message; CODE_LOGIN_EXPIRED goes to showLoginDialog
        // instead, and a transport error to showError.
        assertEquals(Arrays.asList("loading", "hide", "message:验证码错误"),
                run(Observable.just(new HttpResult<>(500, "验证码错误", (String) null)), true));
        assertEquals(Arrays.asList("loading", "hide", "login:请重新登录"),
                run(Observable.just(new HttpResult<>(HttpResult.CODE_LOGIN_EXPIRED, "请重新登录", (String) null)), true));
        assertEquals(Arrays.asList("loading", "hide", "error:IOException"),
                run(Observable.<HttpResult<String>>error(new IOException("no route")), true));
    }

    @Test
    public void withoutLoadingTheViewOnlyGetsTheError() {
        // With showLoading false, neither loading nor hide is recorded, so only the error call is
        // left.
        assertEquals(Arrays.asList("message:余额不足"),
                run(Observable.just(new HttpResult<>(500, "余额不足", (String) null)), false));
    }
}
