/*
 * Relays full-screen state to registered ScreenChangeListeners. The lazily built singleton
 * registers itself on the default EventBus in its constructor. Each posted VideoScreenEvent
 * reaches onVideoSreenEvent, which fans out to every listener through notifyFullScreen or
 * notifyNormalScreen. A listener that throws is logged and skipped, so the rest are still called.
 * Listeners stay registered until removeListener is called.
 */
package com.oblatia.framework.ui.video2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 将全屏状态传递给各个界面
 */
public class VideoScreenManager {
    /**
     * addListener keeps null and duplicate entries out of this list, so each listener is told once
     * per event.
     */
    private List<VideoOperateLayout.ScreenChangeListener> listeners = Collections.synchronizedList(new ArrayList());
    private static volatile VideoScreenManager instance;


    private VideoScreenManager() {
        registerEventBus();
    }

    /**
     * Double-checked locking: the volatile field publishes the fully built instance to other
     * threads, and the inner null check stops two threads from both constructing it.
     */
    public static VideoScreenManager getInstance() {
        if (instance == null) {
            synchronized (VideoScreenManager.class) {
                if (instance == null) {
                    instance = new VideoScreenManager();
                }
            }
        }
        return instance;
    }

    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void addListener(VideoOperateLayout.ScreenChangeListener listener) {
        if (listener != null) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

    }

    public void notifyFullScreen() {
        for (VideoOperateLayout.ScreenChangeListener listener : listeners) {
            try {
                listener.onFullScreen();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void notifyNormalScreen() {
        for (VideoOperateLayout.ScreenChangeListener listener : listeners) {
            try {
                listener.onNormalScreen();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void removeListener(VideoOperateLayout.ScreenChangeListener listener) {
        if (listener != null) {
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * ThreadMode.MAIN means listener callbacks run on the main thread whichever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoSreenEvent(VideoScreenEvent event) {
        if (event.isFullScreen()) {
            notifyFullScreen();
        } else {
            notifyNormalScreen();
        }
    }
}
