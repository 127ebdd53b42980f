/*
 * Base fragment with the same key-value delegation and ModuleScope attach and detach pairing as
 * the activity base. It also serves as a HostProvider, exposing its host activity and a state
 * helper. onAttach stores the host as a FragmentActivity, so getHostActivity is only set once
 * onAttach(Activity) has run. Hidden and user-visibility changes go to the FragmentStateHelper. A
 * lazily made main-looper Handler backs runOnMainThread and is emptied in onDestroy.
 */
package com.oblatia.dratevio.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.oblatia.period.base.activity.TorneViaFragment;
import com.oblatia.dratevio.base.utils.FragmentStateHelper;

import keyvalue.KeyValueStoreKt;
import keyvalue.ModuleScope;

import org.jetbrains.annotations.NotNull;

public abstract class BaseDratevioFragment extends TorneViaFragment implements HostProvider {
    /** Log tag: the simple name of the concrete fragment class. */
    protected final String TAG = getClass().getSimpleName();

    @Override
    public Object put(Object namespace, Object key) {
        return KeyValueStoreKt.putValue(this, namespace, key);
    }

    @Override
    public String getNamespace() {
        return KeyValueStoreKt.getTag(this);
    }

    @Override
    public Object get(Object namespace) {
        return KeyValueStoreKt.getValue(this, namespace);
    }

    @Override
    public Object remove(Object namespace) {
        return KeyValueStoreKt.removeValue(this, namespace);
    }

    protected FragmentActivity hostActivity;
    private Handler handler;
    /**
     * Created with this fragment as owner at construction and handed out unchanged by
     * getStateHelper.
     */
    private final FragmentStateHelper<Object> stateHelper = new FragmentStateHelper<>(this);

    @NotNull
    protected Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    protected void runOnMainThread(@NotNull Runnable runnable) {
        // On the main thread the runnable runs before this method returns; from any other thread
        // it is queued on the main looper and runs later.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            getHandler().post(runnable);
        }
    }

    @NotNull
    @Override
    public FragmentActivity getHostActivity() {
        return hostActivity;
    }

    @NotNull
    @Override
    public FragmentStateHelper<Object> getStateHelper() {
        return stateHelper;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity is not a FragmentActivity.
        hostActivity = (FragmentActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ModuleScope.FACTORY.of(getNamespace()).attach(this);
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        ModuleScope.FACTORY.of(getNamespace()).detach(this);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The flag is passed on as given: true means the fragment has just become hidden.
        stateHelper.dispatchStop(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag is passed on as given: true means the fragment is now visible to the user.
        stateHelper.dispatchPause(isVisibleToUser);
    }
}
