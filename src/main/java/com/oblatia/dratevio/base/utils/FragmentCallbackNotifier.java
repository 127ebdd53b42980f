/*
 * Holds two static hooks taking a lifecycle callback and a flag; both bodies are empty, so calling
 * them has no effect.
 */
package com.oblatia.dratevio.base.utils;

public final class FragmentCallbackNotifier {

    public static void notifyPause(FragmentStateHelper.FragmentLifecycleCallback callback, boolean pause) {
    }

    public static void notifyStop(FragmentStateHelper.FragmentLifecycleCallback callback, boolean stop) {
    }
}
