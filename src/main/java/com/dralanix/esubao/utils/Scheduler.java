/*
 * Packs the usual thread switch into one transformer: subscription and disposal run on the io
 * pool, and results arrive on the Android main thread.
 */
package com.dralanix.esubao.utils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class Scheduler<T> implements ObservableTransformer<T, T> {


    /**
     * A static factory, so callers can write compose(Scheduler.apply()); each call returns a new
     * instance with no state.
     */
    public static <T> ObservableTransformer<T, T> apply() {
        return new Scheduler<>();
    }

    @NonNull
    @Override
    public ObservableSource<T> apply(@NonNull Observable<T> upstream) {
        return upstream.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
