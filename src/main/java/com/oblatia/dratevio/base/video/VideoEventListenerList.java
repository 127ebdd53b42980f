/*
 * Fans each OnVideoListener callback out to a primary listener and to added ones, passing
 * arguments through unchanged. Each dispatch iterates a copy-on-write snapshot, so listeners can
 * register or unregister during a callback and the change applies from the next event. An
 * exception thrown by any listener propagates and skips the listeners after it.
 */
package com.oblatia.dratevio.base.video;

import com.oblatia.framework.ui.video2.BaseVideoView;
import com.oblatia.framework.ui.video2.BaseVideoView.OnVideoListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes each player event first to a fixed primary listener, then to added listeners in
 * registration order. DratevioVideoView uses the primary to update its state before anyone else sees
 * the event.
 */
public class VideoEventListenerList implements OnVideoListener {
    /**
     * Holds added listeners only; the primary is stored apart and never appears here.
     */
    private List<OnVideoListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Set only by the one-argument constructor; passing null leaves it unset, and neither clear
     * nor removeListener affects it.
     */
    private OnVideoListener primaryListener;

    /**
     * No primary: only added listeners receive events.
     */
    public VideoEventListenerList() {
    }

    public VideoEventListenerList(OnVideoListener listener) {
        this.primaryListener = listener;
    }

    /**
     * Membership uses equals, so an equal listener added twice is called once; null is ignored.
     */
    public void addListener(OnVideoListener l) {
        if (l != null && !listeners.contains(l)) {
            listeners.add(l);
        }
    }

    /**
     * Removes added listeners only; the primary keeps receiving events.
     */
    public void clear() {
        listeners.clear();
    }

    public void removeListener(OnVideoListener l) {
        if (l != null) {
            listeners.remove(l);
        }
    }

    /**
     * Every callback below has this shape: primary first, then added listeners; if the primary
     * throws, no added listener is called for that event.
     */
    @Override
    public void onBuffering(BaseVideoView videoView, int bufferrage) {
        if (null != primaryListener) {
            primaryListener.onBuffering(videoView, bufferrage);
        }
        for (OnVideoListener l : listeners) {
            l.onBuffering(videoView, bufferrage);
        }
    }

    @Override
    public void onComplete(BaseVideoView videoView) {
        if (null != primaryListener) {
            primaryListener.onComplete(videoView);
        }
        for (OnVideoListener l : listeners) {
            l.onComplete(videoView);
        }
    }

    @Override
    public void onError(BaseVideoView videoView, int err) {
        if (null != primaryListener) {
            primaryListener.onError(videoView, err);
        }
        for (OnVideoListener l : listeners) {
            l.onError(videoView, err);
        }
    }

    @Override
    public void onLoad(BaseVideoView videoView, boolean bFromNet) {
        if (null != primaryListener) {
            primaryListener.onLoad(videoView, bFromNet);
        }
        for (OnVideoListener l : listeners) {
            l.onLoad(videoView, bFromNet);
        }
    }

    @Override
    public void onPause(BaseVideoView videoView) {
        if (null != primaryListener) {
            primaryListener.onPause(videoView);
        }
        for (OnVideoListener l : listeners) {
            l.onPause(videoView);
        }
    }

    @Override
    public void onPrepared(BaseVideoView videoView) {
        if (null != primaryListener) {
            primaryListener.onPrepared(videoView);
        }
        for (OnVideoListener l : listeners) {
            l.onPrepared(videoView);
        }
    }

    @Override
    public void onProgress(BaseVideoView videoView, long duration, long pos) {
        if (null != primaryListener) {
            primaryListener.onProgress(videoView, duration, pos);
        }
        for (OnVideoListener l : listeners) {
            l.onProgress(videoView, duration, pos);
        }
    }

    @Override
    public void onSeek(BaseVideoView videoView, long pos) {
        if (null != primaryListener) {
            primaryListener.onSeek(videoView, pos);
        }
        for (OnVideoListener l : listeners) {
            l.onSeek(videoView, pos);
        }
    }

    @Override
    public void onStart(BaseVideoView videoView) {
        if (null != primaryListener) {
            primaryListener.onStart(videoView);
        }
        for (OnVideoListener l : listeners) {
            l.onStart(videoView);
        }
    }
}
