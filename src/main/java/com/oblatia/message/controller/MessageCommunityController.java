package com.oblatia.message.controller;

import com.oblatia.message.db.MessageDO;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts the community messages that arrive while the app runs (likes 10032, comments 10033,
 * fans 10034; they are not stored). Each message adds its updates (at least 1) to the count of its
 * type; a message with an unread type also adds them to the unread count, the rest only show a red
 * dot.
 */
public class MessageCommunityController {
    private static volatile MessageCommunityController instance;

    private final Map<Integer, Integer> counts = new HashMap<>();
    private final Map<Integer, Integer> unreadCounts = new HashMap<>();

    public static MessageCommunityController getInstance() {
        if (instance == null) {
            synchronized (MessageCommunityController.class) {
                if (instance == null) {
                    instance = new MessageCommunityController();
                }
            }
        }
        return instance;
    }

    public synchronized void onMessageReceived(MessageDO message) {
        int type = message.getType();
        int updates = Math.max(1, message.getUpdates());
        counts.put(type, getCount(type) + updates);
        if (message.getUnReadType() != 0) {
            unreadCounts.put(type, getUnreadCount(type) + updates);
        }
    }

    public synchronized int getCount(int type) {
        Integer count = counts.get(type);
        return count == null ? 0 : count;
    }

    public synchronized int getUnreadCount(int type) {
        Integer count = unreadCounts.get(type);
        return count == null ? 0 : count;
    }

    public synchronized int getAllCount() {
        int sum = 0;
        for (int count : counts.values()) {
            sum += count;
        }
        return sum;
    }

    public synchronized int getTotalUnread() {
        int sum = 0;
        for (int count : unreadCounts.values()) {
            sum += count;
        }
        return sum;
    }

    public synchronized boolean hasNoUnread() {
        return getTotalUnread() == 0;
    }

    /** Drops every count, read and unread. */
    public synchronized void clearAll() {
        counts.clear();
        unreadCounts.clear();
    }

    /** Drops the count of one type; with clearUnread its unread count goes too. */
    public synchronized void clearType(int type, boolean clearUnread) {
        counts.remove(type);
        if (clearUnread) {
            unreadCounts.remove(type);
        }
    }
}
