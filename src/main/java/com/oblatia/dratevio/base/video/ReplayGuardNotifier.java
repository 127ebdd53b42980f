/*
 * Two static methods accept a replay guard listener and a flag and return without doing anything.
 */
package com.oblatia.dratevio.base.video;

/**
 * {@link DratevioVideoView.ReplayGuardListener} 的空默认实现
 */
public final class ReplayGuardNotifier {

    public static void notifyBeforeReplay(DratevioVideoView.ReplayGuardListener listener, boolean isReplay) {
    }

    public static void notifyAfterReplay(DratevioVideoView.ReplayGuardListener listener, boolean isReplay) {
    }
}
