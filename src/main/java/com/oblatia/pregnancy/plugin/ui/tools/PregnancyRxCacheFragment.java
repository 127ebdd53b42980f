/*
 * Publishes fragment lifecycle steps as integer codes on one static subject, so Rx streams can be
 * cut off at a chosen step.
 */
package com.oblatia.pregnancy.plugin.ui.tools;

import android.os.Bundle;

import com.oblatia.period.base.activity.LifecycleBindable;
import com.oblatia.pregnancy.plugin.widget.cachefragment.CacheFragment;
import com.oblatia.pregnancy.plugin.widget.cachefragment.CacheFragmentDataModel;

import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.PublishSubject;

import com.velmefen.seeyou.reactivex.life.LifecycleBinder;

public abstract class PregnancyRxCacheFragment extends CacheFragment<CacheFragmentDataModel> implements LifecycleBindable {
    /**
     * Shared by every instance, so one fragment's destroy emits 4 to streams bound in any other.
     * The codes are 0 create, 1 resume, 2 pause, 3 stop and 4 destroy, each emitted before the
     * super call.
     */
    public static final PublishSubject<Integer> lifecycleSubject = PublishSubject.create();

    @Override
    public ObservableTransformer bindUntilEvent(Integer num) {
        return LifecycleBinder.bindUntilValue(lifecycleSubject, num);
    }

    @Override
    public void onCreate(Bundle bundle) {
        lifecycleSubject.onNext(0);
        super.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(4);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        lifecycleSubject.onNext(2);
        super.onPause();
    }

    @Override
    public void onResume() {
        lifecycleSubject.onNext(1);
        super.onResume();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(3);
        super.onStop();
    }
}
