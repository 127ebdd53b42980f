/*
 * Tracks whether the soft keyboard is open by comparing the root view height with the window's
 * visible display frame, and posts changes as FlagHolder events on the default EventBus.
 * register() adds lifecycle callbacks to the Application. On resume the callbacks attach one
 * global-layout listener to the decor view for each activity class name, and on destroy they
 * detach it. The listeners share a single keyboardShown flag held by the callbacks, so an event
 * goes out only when the state flips. isKeyboardVisible() does a one-off check with the same
 * threshold.
 */
package com.quavolix.calendar.util.panel.util;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import com.oblatia.sdk.core.DeviceUtils2;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import app.entity.FlagHolder;

public class KeyboardWatcher {
    /**
     * Given in dp and turned into pixels for each activity, so the cut-off scales with screen
     * density.
     */
    private static final int KEYBOARD_THRESHOLD_DP = 100;

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile KeyboardWatcher instance = null;

    private KeyboardWatcher() {

    }

    final View getDecorView2(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    public static KeyboardWatcher getInstance() {
        if (instance == null) {
            synchronized (KeyboardWatcher.class) {
                if (instance == null) {
                    instance = new KeyboardWatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Each call adds another callbacks object with its own listener map and its own keyboardShown
     * flag.
     */
    public void register(Application context) {
        context.registerActivityLifecycleCallbacks(new KeyboardLifecycleCallbacks(this));
    }

    /**
     * Example: root height 2400 px, visible frame 1500 px, diff 900; at density 3 the threshold is
     * 300 px, so this returns true.
     */
    public boolean isKeyboardVisible(Activity activity) {
        Rect visibleFrame = new Rect();
        View v = getDecorView2(activity);
        final int KEYBOARD_THRESHOLD = Math.round(DeviceUtils2.dpToPx(activity, KEYBOARD_THRESHOLD_DP));
        v.getWindowVisibleDisplayFrame(visibleFrame);
        // The keyboard counts as shown when it hides more than the threshold of the root view
        final int heightDiff = v.getRootView().getHeight() - visibleFrame.height();
        return heightDiff > KEYBOARD_THRESHOLD;
    }


    class KeyboardLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        /**
         * Shared by every activity's listener; it holds the last state that was posted.
         */
        boolean keyboardShown = false;

        /**
         * Keyed by activity class name, so only one listener exists per class at a time.
         */
        private Map<String, ViewTreeObserver.OnGlobalLayoutListener> listeners;
        final KeyboardWatcher owner;

        KeyboardLifecycleCallbacks(KeyboardWatcher instance) {
            owner = instance;
            listeners = new HashMap<>();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            try {
                // Resume runs again after every pause, so this check keeps listeners from stacking
                // on the same class.
                if (listeners.containsKey(activity.getClass().getName())) {
                    return;
                }

                final View v = owner.getDecorView2(activity);
                if (v == null) {
                    return;
                }
                KeyboardLayoutListener listener = new KeyboardLayoutListener(this, activity, v);
                v.getViewTreeObserver().addOnGlobalLayoutListener(listener);
                listeners.put(activity.getClass().getName(), listener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            try {
                final ViewTreeObserver.OnGlobalLayoutListener listener = listeners.get(activity.getClass().getName());
                if (listener != null) {
                    // Posts false (the negation of true) so subscribers don't keep a shown state
                    // after the activity goes away.
                    if (keyboardShown) {
                        EventBus.getDefault().post(new FlagHolder(!keyboardShown));
                    }
                    View v = owner.getDecorView2(activity);
                    // Removing both the listener and the map entry lets a later instance of the
                    // same class register again on resume.
                    v.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
                    listeners.remove(activity.getClass().getName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
            final KeyboardLifecycleCallbacks owner;
            final Activity activity;
            final View decorView;
            private final Rect visibleFrame;
            /**
             * Converted once at construction, so each layout pass only compares integers.
             */
            private final int keyboardThreshold;

            KeyboardLayoutListener(KeyboardLifecycleCallbacks callbacks, Activity activity, View view) {
                owner = callbacks;
                this.activity = activity;
                decorView = view;
                visibleFrame = new Rect();
                keyboardThreshold = Math.round(DeviceUtils2.dpToPx(this.activity, KEYBOARD_THRESHOLD_DP));
            }


            @Override
            public void onGlobalLayout() {

                // Reuses the same Rect on every layout pass instead of allocating a new one.
                decorView.getWindowVisibleDisplayFrame(visibleFrame);

                final int heightDiff = decorView.getRootView().getHeight() - visibleFrame.height();
                final boolean current = heightDiff > keyboardThreshold;
                // Layout passes run often; returning here means only real transitions reach
                // EventBus.
                if (current == keyboardShown) {
                    return;
                }
                keyboardShown = current;
                EventBus.getDefault().post(new FlagHolder(current));
            }
        }
    }
}
