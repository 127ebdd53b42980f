/*
 * Tracks whether a fragment is actually visible to the user and tells weakly held listeners when
 * that changes. updateState recomputes visibility after resume, pause, data arrival and the public
 * dispatchPause and dispatchStop calls, and notifies only when the result differs from the cached
 * visible flag. Lifecycle callbacks receive the steps forwarded by the no-argument overrides plus
 * the pause and stop flags. scheduleDelay lets a caller swallow a number of upcoming
 * become-visible transitions.
 */
package com.oblatia.dratevio.base.utils;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("unused")
public class FragmentStateHelper<T> extends AutoReleaseLifecycleObserver {
    public static final int STATE_DATA_SET = 0;
    public static final int STATE_RESUMED = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_STOPPED = 3;
    /**
     * A single shared instance, so removeCallbacks can cancel an earlier timed reset of
     * delayCount.
     */
    private final Runnable resetTask = () -> delayCount = 0;
    private final Fragment fragment;
    /**
     * Listeners are held weakly; one with no other strong reference, such as a bare lambda, can be
     * collected and silently stop receiving calls.
     */
    private final WeakListenerList<OnVisibilityChangeListener> visibilityListeners = new WeakListenerList<>();
    private final WeakListenerList<OnStateChangeListener> stateListeners = new WeakListenerList<>();
    private final WeakListenerList<FragmentLifecycleCallback> lifecycleCallbacks = new WeakListenerList<>();
    private T data;
    private boolean lazy = false;
    private boolean visible;
    private boolean dataSet;


    private int delayCount;

    public FragmentStateHelper(@NotNull Fragment fragment) {
        super(fragment, false);
        this.fragment = fragment;
        fragment.getLifecycle().addObserver(this);
    }

    public void addVisibilityListener(OnVisibilityChangeListener listener) {
        visibilityListeners.add(listener);
    }

    public void updateState(int state) {
        boolean userVisible = isUserVisible();
        if (userVisible != visible) {
            visible = userVisible;
            // A suppressed transition still updates visible, so listeners never hear of it; e.g.
            // after scheduleDelay(1, 0) the next show is silent and the following hide is reported
            // as false.
            if (visible && delayCount > 0) {
                delayCount--;
                return;
            }
            visibilityListeners.forEachItem(listener -> dispatchVisibility(listener));
            // state names what caused this recheck, one of the STATE_ constants, while visible
            // carries the new result.
            stateListeners.forEachItem(listener -> dispatchState(state, listener));
        }
    }

    public Fragment getFragment() {
        return fragment;
    }

    public T getData() {
        return data;
    }

    public void scheduleDelay(int count, long timeMillis) {
        // A negative count is ignored and leaves any earlier delay and timer in place. A
        // non-positive timeMillis keeps the delay until it is used up; e.g. scheduleDelay(2, 1000)
        // swallows the next two shows unless a second passes first.
        if (count >= 0) {
            delayCount = count;
            getMainHandler().removeCallbacks(resetTask);
            if (timeMillis > 0 && delayCount > 0) {
                getMainHandler().postDelayed(resetTask, timeMillis);
            }
        }
    }

    public void setData(T data) {
        dataSet = true;
        this.data = data;
        updateState(STATE_DATA_SET);
    }

    public boolean isUserVisible() {
        // In lazy mode the fragment counts as invisible until setData has been called at least
        // once, whatever its hint, hidden and resumed state.
        return (dataSet || !lazy) && fragment.getUserVisibleHint() && !fragment.isHidden() && fragment.isResumed();
    }

    public void addLifecycleCallback(FragmentLifecycleCallback callback) {
        lifecycleCallbacks.add(callback);
    }

    public void removeStateListener(OnStateChangeListener listener) {
        stateListeners.remove(listener);
    }

    public void removeVisibilityListener(OnVisibilityChangeListener listener) {
        visibilityListeners.remove(listener);
    }

    public void setLazy(boolean lazy) {
        this.lazy = lazy;
    }

    public void removeLifecycleCallback(FragmentLifecycleCallback callback) {
        lifecycleCallbacks.remove(callback);
    }

    public void dispatchPause(boolean destroy) {
        lifecycleCallbacks.forEachItem(listener -> listener.onPauseChanged(destroy));
        updateState(STATE_PAUSED);
    }

    public void dispatchStop(boolean destroy) {
        lifecycleCallbacks.forEachItem(listener -> listener.onStopChanged(destroy));
        updateState(STATE_STOPPED);
    }

    @Override
    public void onCreate() {
        lifecycleCallbacks.forEachItem(FragmentLifecycleCallback::onCreate);
    }

    @Override
    public void onDestroy() {
        visibilityListeners.clear();
        // Visibility listeners are cleared before the superclass runs, and lifecycle callbacks get
        // onDestroy before their list is cleared.
        super.onDestroy();
        lifecycleCallbacks.forEachItem(FragmentLifecycleCallback::onDestroy);
        lifecycleCallbacks.clear();
    }

    @Override
    public void onPause() {
        lifecycleCallbacks.forEachItem(FragmentLifecycleCallback::onPause);
        // Visibility is rechecked on a later main-loop turn rather than inside the callback, and
        // the change is reported with STATE_RESUMED.
        getMainHandler().post(this::applyResumed);
    }

    @Override
    public void onResume() {
        lifecycleCallbacks.forEachItem(FragmentLifecycleCallback::onResume);
        updateState(STATE_RESUMED);
    }

    @Override
    public void onStart() {
        lifecycleCallbacks.forEachItem(FragmentLifecycleCallback::onStart);
    }

    @Override
    public void onStop() {
        lifecycleCallbacks.forEachItem(FragmentLifecycleCallback::onStop);
    }

    public void addStateListener(OnStateChangeListener listener) {
        stateListeners.add(listener);
    }

    private void applyResumed() {
        updateState(STATE_RESUMED);
    }

    private void dispatchVisibility(OnVisibilityChangeListener listener) {
        listener.onVisibilityChanged(visible);
    }

    private void dispatchState(int state, OnStateChangeListener listener) {
        listener.onStateChanged(visible, state);
    }

    // 可见性改变监听
    public interface OnVisibilityChangeListener {
        void onVisibilityChanged(boolean visible);
    }

    // 生命周期改变监听
    public interface FragmentLifecycleCallback extends DefaultLifecycleObserver {
        void onPauseChanged(boolean destroy);

        /**
         * Receives the flag passed to dispatchStop.
         */
        void onStopChanged(boolean onResume);

        /** The fragment's own lifecycle steps, as the helper passes them on (no owner). */
        default void onCreate() {
        }

        default void onStart() {
        }

        default void onResume() {
        }

        default void onPause() {
        }

        default void onStop() {
        }

        default void onDestroy() {
        }
    }

    // 状态改变监听
    public interface OnStateChangeListener {
        void onStateChanged(boolean visible, int state);
    }
}
