/*
 * Relays full-screen and normal-screen changes, first to an optional primary fixed at
 * construction, then to added listeners in order. The primary cannot be removed and is untouched
 * by clear; with the no-argument constructor, which DratevioVideoView uses, only added listeners
 * are called. Nulls and duplicates are skipped on add, and the copy-on-write list lets listeners
 * change registrations during dispatch.
 */
package com.oblatia.dratevio.base.video;

import com.oblatia.framework.ui.video2.VideoOperateLayout.ScreenChangeListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ScreenListenerList implements ScreenChangeListener {
    private List<ScreenChangeListener> listeners = new CopyOnWriteArrayList<>();
    private ScreenChangeListener primaryListener;
    public ScreenListenerList() {
    }

    public ScreenListenerList(ScreenChangeListener listener) {
        this.primaryListener = listener;
    }

    public void addListener(ScreenChangeListener l) {
        if (l != null && !listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void clear() {
        listeners.clear();
    }

    public void removeListener(ScreenChangeListener l) {
        if (l != null) {
            listeners.remove(l);
        }
    }
    
    @Override
    public void onFullScreen() {
        if (null != primaryListener){
            primaryListener.onFullScreen();
        }
        for (ScreenChangeListener l: listeners) {
            l.onFullScreen();
        }
    }

    @Override
    public void onNormalScreen() {
        if (null != primaryListener){
            primaryListener.onNormalScreen();
        }
        for (ScreenChangeListener l: listeners) {
            l.onNormalScreen();
        }
    }
}
