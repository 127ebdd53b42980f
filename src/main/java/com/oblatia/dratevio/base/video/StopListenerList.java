/*
 * Relays the player's stop callback, first to an optional primary fixed at construction, then to
 * added listeners in registration order. DratevioVideoView passes a primary that switches its
 * state to STOP, so added listeners already see the new state.
 */
package com.oblatia.dratevio.base.video;

import com.quavolix.media.player.client.player.IPlayerCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StopListenerList implements IPlayerCallback.OnStopListener {
    private List<IPlayerCallback.OnStopListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Set only by the constructor; clear and removeListener never affect it.
     */
    private IPlayerCallback.OnStopListener primaryListener;

    public StopListenerList() {
    }

    public StopListenerList(IPlayerCallback.OnStopListener listener) {
        this.primaryListener = listener;
    }

    public void addListener(IPlayerCallback.OnStopListener l) {
        if (l != null && !listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void clear() {
        listeners.clear();
    }

    public void removeListener(IPlayerCallback.OnStopListener l) {
        if (l != null) {
            listeners.remove(l);
        }
    }

    @Override
    public void onStop() {
        if (null != primaryListener){
            primaryListener.onStop();
        }
        for (IPlayerCallback.OnStopListener l: listeners) {
            l.onStop();
        }
    }
}
