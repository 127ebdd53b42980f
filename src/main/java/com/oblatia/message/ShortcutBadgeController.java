package com.oblatia.message;

import android.content.Context;

import com.oblatia.app.common.event.NewRelationEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.AppContextHolder;
import events.CommunityNoticeEvent;
import events.MessageUpdateEvent;
import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Keeps the launcher icon's badge equal to the unread count of the message centre (the count
 * MessageController.queryUnreadCount gives for type 1003). It is made when the message module
 * starts and counts again whenever messages change.
 */
public class ShortcutBadgeController {
    private static final int TYPE_ALL_MESSAGES = 1003;

    private ShortcutBadgeController() {
        EventBus.getDefault().register(this);
    }

    private static class InstanceHolder {

        static ShortcutBadgeController INSTANCE = new ShortcutBadgeController();
    }

    public static ShortcutBadgeController getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Counts the unread messages again and puts the count on the launcher icon; a count of 0 (only
     * red dots) removes the badge.
     */
    public void refresh() {
        try {
            MessageController.getInstance().queryUnreadCount(TYPE_ALL_MESSAGES, (count, onlyRedDot) -> applyCount(count));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyCount(int count) {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return;
        }
        if (count > 0) {
            ShortcutBadger.applyCount(context, count);
        } else {
            ShortcutBadger.removeCount(context);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateMessageEvent(MessageUpdateEvent event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewRelationEvent(NewRelationEvent event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteMessageEvent(CommunityNoticeEvent event) {
        refresh();
    }
}
