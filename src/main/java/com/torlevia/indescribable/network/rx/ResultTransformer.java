package com.torlevia.indescribable.network.rx;

import com.torlevia.indescribable.network.ApiException;
import com.torlevia.indescribable.network.HttpResult;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

/**
 * Unwraps the reply envelope into its data; a reply whose code is not a success becomes an
 * {@link ApiException} carrying the backend's code and message.
 */
public class ResultTransformer {

    @SuppressWarnings("unchecked")
    public static <T> ObservableTransformer<HttpResult<T>, T> resultTransformer() {
        return upstream -> upstream.flatMap(result -> {
            if (result.getCode() != HttpResult.CODE_OK) {
                return Observable.error(new ApiException(result.getCode(), result.getMsg()));
            }
            // RxJava carries no null: a reply without data is handed on as an empty string.
            T data = result.getData();
            return Observable.just(data != null ? data : (T) "");
        });
    }
}
