/*
 * Broadcasts replay events to each registered ReplayListener in order; DratevioVideoView sends its
 * complete layout's replay and retry taps through onReplayChanged. Null and duplicate
 * registrations are ignored, and the copy-on-write list gives each dispatch a snapshot, so changes
 * a listener makes take effect from the next event.
 */
package com.oblatia.dratevio.base.video;

import com.oblatia.dratevio.base.video.DratevioVideoView.ReplayListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReplayListenerList implements ReplayListener {

    private List<ReplayListener> listeners = new CopyOnWriteArrayList<>();

    public ReplayListenerList() {

    }

    @Override
    public void onReplayChanged(DratevioVideoView videoView, boolean wantReplay) {
        for (ReplayListener l: listeners) {
            l.onReplayChanged(videoView, wantReplay);
        }
    }

    @Override
    public void onReplayStart(DratevioVideoView videoView) {
        for (ReplayListener l: listeners) {
            l.onReplayStart(videoView);
        }
    }

    public void addListener(ReplayListener l) {
        if (l != null && !listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void clear() {
        listeners.clear();
    }

    public void removeListener(ReplayListener l) {
        if (l != null) {
            listeners.remove(l);
        }
    }
}
