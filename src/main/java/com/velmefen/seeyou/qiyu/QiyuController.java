package com.velmefen.seeyou.qiyu;

import com.oblatia.app.common.event.EventHolder;
import com.oblatia.app.common.event.MapMessage;
import com.oblatia.app.common.event.StringEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import appstate.AppBackgroundEvent;
import appstate.AppForegroundEvent;
import appstate.UIVisibleEvent;

/**
 * Holds the customer-service chat state (the unread message count). The chat SDK itself is not
 * part of this build, so the controller opens no chat session: the event handlers keep only the
 * count and the foreground flag.
 */
public class QiyuController {
    private static volatile QiyuController instance;

    private int unreadCount;
    private boolean foreground;

    private QiyuController() {
    }

    public static QiyuController getInstance() {
        if (instance == null) {
            synchronized (QiyuController.class) {
                if (instance == null) {
                    instance = new QiyuController();
                }
            }
        }
        return instance;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int count) {
        this.unreadCount = count;
    }

    /** Login or logout: the previous account's unread messages no longer apply. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(EventHolder event) {
        unreadCount = 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVirtualIdEvent(MapMessage event) {
        unreadCount = 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModuleEvent(StringEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUIVisibleEvent(UIVisibleEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppForgroundEvent(AppForegroundEvent event) {
        foreground = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppBackgroundEvent(AppBackgroundEvent event) {
        foreground = false;
    }

    public boolean isForeground() {
        return foreground;
    }
}
