/*
 * Groups static methods that take a StateListener plus a mute, progress or buffering value, or
 * just the listener for play events.
 */
package app.player.state;

/**
 * 状态通知器
 */

public final class StateNotifier {

    public static void notifyMute(StateListener listener, final boolean isMute) {
    }

    public static void notifyProgress(StateListener listener, final int percent) {
    }

    public static void notifyBuffering(StateListener listener,
                                       final boolean isBuffering,
                                       final boolean isPrepared) {
    }

    public static void notifyPlay(StateListener listener) {
    }
}
