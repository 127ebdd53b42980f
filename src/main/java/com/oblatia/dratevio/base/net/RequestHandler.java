/*
 * Lifecycle-bound holder for one request's result listener. deliverSuccess or deliverError calls
 * the listener at most once, then finish clears the listener and pending work and unregisters from
 * EventBus. onDestroy also calls finish, so results arriving after the owner is destroyed are
 * dropped. runWhenOnline runs work at once if the network is available, or else stores it. After
 * register, a network change event on the main thread runs the stored work once the network is
 * available.
 */
package com.oblatia.dratevio.base.net;

import androidx.lifecycle.LifecycleOwner;

import app.state.IntValueHolder;

import com.oblatia.framework.base.FrameworkApplication;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.dratevio.base.utils.AutoReleaseLifecycleObserver;

import netcallback.ResultListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class RequestHandler<T> extends AutoReleaseLifecycleObserver{

    private ResultListener<T> callback;
    private Runnable pendingRunnable;
    /**
     * Set only by finish and never cleared, so an instance cannot deliver a second result or be
     * reused.
     */
    private boolean finished;

    public RequestHandler(@NotNull LifecycleOwner owner) {
        super(owner, true);
    }

    public static boolean isNetworkAvailable(){
        return NetworkUtils.isNetworkAvailable(FrameworkApplication.getContext());
    }

    public static boolean isNetworkConnected(){
        return NetworkUtils.isNetworkConnected(FrameworkApplication.getContext());
    }

    public void deliverSuccess(T data){
        if(!finished){
            if(callback!=null){
                callback.onSuccess(data);
            }
            finish();
        }
    }

    public RequestHandler<T> setCallback(ResultListener<T> callback) {
        this.callback = callback;
        return this;
    }

    public void register() {
        if(!finished){
            // Does nothing once finished, so a finished handler never subscribes again.
            EventBus.getDefault().register(this);
        }
    }

    public void finish(){
        if(!finished){
            finished = true;
            pendingRunnable = null;
            callback = null;
            EventBus.getDefault().unregister(this);
        }
    }

    public boolean isFinished() {
        return finished;
    }

    @Override
    public void onDestroy() {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChangeEvent(IntValueHolder event) {
        if(!finished){
            if (pendingRunnable != null) {
                if(isNetworkAvailable()) {
                    // Unregistered before running, so this handler gets no further network events.
                    EventBus.getDefault().unregister(this);
                    pendingRunnable.run();
                    pendingRunnable = null;
                }
            }
        }
    }

    public boolean hasPendingRunnable() {
        return pendingRunnable!=null;
    }

    public void runWhenOnline(@NotNull Runnable runnable){
        if(isNetworkAvailable()){
            runnable.run();
        }else {
            // Only one runnable is kept; a second call while offline replaces the first. It runs
            // only if register was called, so network events reach this handler.
            pendingRunnable = runnable;
        }
    }

    public void deliverError(int httpStatus, String error){
        if(!finished){
            if(callback!=null){
                callback.onError(httpStatus, error);
            }
            finish();
        }
    }

}
