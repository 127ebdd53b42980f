/*
 * Forwards each state change, with the view and its previous and new states, to every registered
 * listener in order. There is no primary; nulls and duplicates are skipped on add, and the
 * copy-on-write list gives each dispatch a stable snapshot.
 */
package com.oblatia.dratevio.base.video;

import com.oblatia.dratevio.base.video.DratevioVideoView.StateChangeListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StateChangeListenerList implements StateChangeListener {
    private List<StateChangeListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void onStateChanged(DratevioVideoView videoView, int currentState, int targetState) {
        for (StateChangeListener l: listeners) {
            l.onStateChanged(videoView, currentState, targetState);
        }
    }

    public void addListener(StateChangeListener l) {
        if (l != null && !listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void clear() {
        listeners.clear();
    }

    public void removeListener(StateChangeListener l) {
        if (l != null) {
            listeners.remove(l);
        }
    }
}
