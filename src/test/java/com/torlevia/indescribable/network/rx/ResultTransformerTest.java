/*
 * Tests ResultTransformer on single HttpResult values. unwrap() wraps a code, message and data,
 * composes the transformer, and subscribes a TestObserver. The cases cover data passed through on
 * success and null data turned into "". They also cover failure codes raised as ApiException with
 * the backend message, flagged when the login has expired.
 */
package com.torlevia.indescribable.network.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torlevia.indescribable.network.ApiException;
import com.torlevia.indescribable.network.HttpResult;

import org.junit.Test;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

public class ResultTransformerTest {

    /**
     * test() subscribes right away, so the returned observer already holds the emitted value or
     * error.
     */
    private static <T> TestObserver<T> unwrap(int code, String msg, T data) {
        return Observable.just(new HttpResult<>(code, msg, data))
                .compose(ResultTransformer.<T>resultTransformer())
                .test();
    }

    @Test
    public void successHandsOnTheDataAndEmptyDataAsEmptyString() {
        unwrap(HttpResult.CODE_OK, "ok", "token-1").assertValue("token-1").assertComplete();
        // Null data on success arrives as "", so subscribers get a value instead of nothing.
        unwrap(HttpResult.CODE_OK, "ok", (String) null).assertValue("").assertComplete();
    }

    @Test
    public void failureCodeBecomesErrorWithTheBackendMessage() {
        // The data "ignored" is dropped, because a failure code emits no value at all.
        TestObserver<String> observer = unwrap(500, "余额不足", "ignored");
        observer.assertNoValues();
        // The cast fails the test if the error is of any type other than ApiException.
        ApiException e = (ApiException) observer.errors().get(0);
        assertEquals("余额不足", e.getMessage());
        assertFalse(e.isLoginExpired());
    }

    @Test
    public void expiredLoginBecomesLoginExpiredError() {
        TestObserver<String> observer = unwrap(HttpResult.CODE_LOGIN_EXPIRED, "登录已过期", null);
        ApiException e = (ApiException) observer.errors().get(0);
        assertTrue(e.isLoginExpired());
        assertEquals("登录已过期", e.getMessage());
    }
}
