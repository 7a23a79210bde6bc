/*
 * Supplies one reusable transformer that moves a stream's subscription work onto the io scheduler
 * and delivers its emissions on the Android main thread.
 */
package com.zenvirix.huachat.manager.retrofit;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Thread switching for the Rx streams: work on the io threads, results on the main thread.
 */
public class RxSchedulerHepler {

    /**
     * Apply it with compose(ioToMain()); T passes through unchanged, and each call builds a fresh
     * transformer.
     */
    public static <T> ObservableTransformer<T, T> ioToMain() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
