package com.torlevia.indescribable.network.rx;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs the call on the io scheduler and delivers its result on the main thread.
 */
public class SchedulerTransformer {

    public static <T> ObservableTransformer<T, T> schedulerTransformer() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
