/*
 * Fans one render-start event out to each registered listener in order. Backed by a copy-on-write
 * list, so a listener may add or remove listeners during dispatch while the loop runs over the
 * list as it was when dispatch began. Null and duplicate adds are ignored.
 */
package com.oblatia.dratevio.base.video;

import com.oblatia.dratevio.base.video.DratevioVideoView.RenderStartListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RenderStartListenerList implements RenderStartListener {
    
    private final List<RenderStartListener> listeners = new CopyOnWriteArrayList<>();
    
    @Override
    public void onRenderStart() {
        for (RenderStartListener l : listeners) {
            l.onRenderStart();
        }
    }

    public void addListener(RenderStartListener l) {
        if (l != null && !listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void clear() {
        listeners.clear();
    }

    public void removeListener(RenderStartListener l) {
        if (l != null) {
            listeners.remove(l);
        }
    }
}
