package com.bradevik.agency.mine.view;

import android.os.Handler;
import android.os.Looper;

import com.bradevik.agency.mine.model.IdentityApi;

import java.util.concurrent.Executor;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Base of the models: runs requests of the server api on a background thread and delivers their
 * results to the observer on the main thread, until detach.
 */
public abstract class BasePresenter<V> implements Detachable {

    /**
     * Runs work on the main thread.
     */
    private static final Scheduler MAIN_THREAD = Schedulers.from(new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    });

    protected V view;
    protected IdentityApi model = new IdentityApi();
    private final CompositeDisposable disposables = new CompositeDisposable();

    public BasePresenter(V view) {
        this.view = view;
    }

    protected <T> void subscribe(Observable<T> source, DisposableObserver<T> observer) {
        disposables.add(observer);
        source.subscribeOn(Schedulers.io())
                .observeOn(MAIN_THREAD)
                .subscribe(observer);
    }

    /**
     * Disposes the running requests and drops the view.
     */
    @Override
    public void detach() {
        disposables.clear();
        view = null;
    }
}
