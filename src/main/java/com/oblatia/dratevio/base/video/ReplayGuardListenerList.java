/*
 * Forwards before-replay and after-replay notifications, with the same flag, to each registered
 * guard listener in registration order. Adds skip null and anything already present by equals, and
 * removing null does nothing. The copy-on-write list lets listeners unregister mid-dispatch
 * without disturbing the current loop.
 */
package com.oblatia.dratevio.base.video;

import com.oblatia.dratevio.base.video.DratevioVideoView.ReplayGuardListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReplayGuardListenerList implements ReplayGuardListener {

    private List<ReplayGuardListener> listeners = new CopyOnWriteArrayList<>();

    public ReplayGuardListenerList() {

    }

    @Override
    public void onBeforeReplay(boolean isReplay) {
        for (ReplayGuardListener l: listeners) {
            l.onBeforeReplay(isReplay);
        }
    }

    @Override
    public void onAfterReplay(boolean isReplay) {
        for (ReplayGuardListener l: listeners) {
            l.onAfterReplay(isReplay);
        }
    }

    public void addListener(ReplayGuardListener l) {
        if (l != null && !listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void clear() {
        listeners.clear();
    }

    public void removeListener(ReplayGuardListener l) {
        if (l != null) {
            listeners.remove(l);
        }
    }
}
