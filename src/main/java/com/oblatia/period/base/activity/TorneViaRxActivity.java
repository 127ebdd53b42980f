package com.oblatia.period.base.activity;

import android.os.Bundle;

import com.velmefen.seeyou.reactivex.life.LifecycleBinder;

import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.PublishSubject;

/**
 * Base of the screens whose requests are bound to the screen's lifecycle: each lifecycle step is
 * published as a number (0 create, 1 resume, 2 pause, 3 stop, 4 destroy).
 */
public abstract class TorneViaRxActivity extends TorneViaActivity implements LifecycleBindable {
    private final PublishSubject<Integer> lifecycleSubject = PublishSubject.create();

    @Override
    public ObservableTransformer bindUntilEvent(Integer event) {
        return LifecycleBinder.bindUntilValue(lifecycleSubject, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(1);
    }

    @Override
    protected void onPause() {
        lifecycleSubject.onNext(2);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(3);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleSubject.onNext(4);
        super.onDestroy();
    }
}
