/*
 * Shows message push notifications through the framework NotificationController and keeps a cache,
 * keyed by notification id, of what it showed, so later calls can cancel or redraw those
 * notifications. showNotification picks an id, builds a broadcast PendingIntent and a tap intent,
 * and works out the title and content. When the show succeeds, it stores the id, both intents and
 * the message type in the cache. The cancel methods drop cache entries as they cancel. The refresh
 * methods silently reshow cached entries of chosen types under the same ids, using what
 * showNotification stored.
 */
package com.oblatia.message.notifycation;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import app.AppContextHolder;
import com.oblatia.framework.notifycation.NotificationConfig;
import com.oblatia.framework.notifycation.NotificationController;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.message.MessageController;
import com.oblatia.message.R;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.util.LinkTagUtils;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import constants.MessageType;

import java.util.Iterator;
import java.util.Map;

/**
 * Used through getInstance, so every caller of that method shares one instance and therefore one
 * notification cache.
 */
public class NotifycationController {
    private static final String TAG = "NotifycationController";
    /**
     * Created on first use by getCache, and every method here reaches it only through getCache.
     */
    private NotifyCacheStore cache;

    /**
     * Holder-class idiom: the JVM creates the instance when the holder class is first loaded,
     * which happens on the first call here.
     */
    public static NotifycationController getInstance() {
        return NotifycationControllerHolder.instance;
    }

    private static class NotifycationControllerHolder {
        static NotifycationController instance = new NotifycationController();
    }

    private NotifyCacheStore getCache() {
        if (cache == null) cache = new NotifyCacheStore();
        return cache;
    }

    /**
     * @Title: cancelTypedNotifications
     * @Description: 取消特定类型通知
     */
    public void cancelTypedNotifications() {
        try {
            // Uses an explicit iterator so entries can be removed during the walk; removing
            // through the map itself while iterating would throw ConcurrentModificationException.
            Iterator<Map.Entry<Integer, NotifyCacheModel>> iter = getCache().getAll().entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Integer, NotifyCacheModel> next = iter.next();
                int notifyId = next.getKey();
                final NotifyCacheModel model = next.getValue();
                if (null != model) {
                    // Only follow, order, reply, message, misc and type-201 entries are cancelled
                    // on screen; notifications of other types stay visible.
                    if (model.getType() == MessageType.TYPE_FOLLOW
                            || model.getType() == MessageType.TYPE_ORDER
                            || model.getType() == MessageType.TYPE_REPLY
                            || model.getType() == MessageType.TYPE_MESSAGE
                            || model.getType() == MessageType.TYPE_MISC
                            || model.getType() == 201) {
                        NotificationController.getInstance().cancelNotification(notifyId);
                    }
                    // Runs for every non-null entry, whether or not its type matched, so after the
                    // loop the cache holds no non-null entries and the refresh methods find
                    // nothing to redraw.
                    iter.remove();
                }
            }
        } catch (Exception e) {
            // Any exception is printed and ends the walk, so entries not yet reached stay in the
            // cache.
            e.printStackTrace();
        }
    }

    /**
     * @Title: cancelAllNotifications
     * @Description: 取消所有通知
     */
    public void cancelAllNotifications() {
        try {
            // Passes id 0 to the framework controller, then empties the whole cache, so the
            // refresh methods have nothing left to redraw.
            NotificationController.getInstance().cancelNotification(0);
            getCache().getAll().clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelNotification(int notifyId) {
        try {
            // Cancels on screen first, then drops the cache entry; if the cancel throws, the entry
            // stays cached.
            NotificationController.getInstance().cancelNotification(notifyId);
            getCache().getAll().remove(notifyId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @Title: showNotification
     * @Description: 显示推送通知栏
     */
    public void showNotification(Context context, Intent intent, MessageAdapterModel model) {
        try {
            // A null intent or model is logged and ignored before any id or PendingIntent is
            // built.
            if (intent == null) {
                Logger2.error(TAG, "showNotifycation intent为空");
                return;
            }
            if (model == null) {
                Logger2.error(TAG, "showNotifycation model为空");
                return;
            }
            // Other types get a random offset. For example, Math.random() of 0.12345 gives
            // ceil(1234.5) = 1235, and "1235".hashCode() is 1509443, so such notifications usually
            // get distinct ids.
            int offset = String.valueOf((int) Math.ceil(Math.random() * 10000)).hashCode();
            if (model.getMessageDO().getType() == MessageType.TYPE_MESSAGE
                    || model.getMessageDO().getType() == MessageType.TYPE_REPLY
                    || model.getMessageDO().getType() == MessageType.TYPE_FOLLOW
                    || model.getMessageDO().getType() == MessageType.TYPE_ORDER
                    || model.getMessageDO().getType() == 201
                    || model.getMessageDO().getType() == 202) {
                // For these six types nothing is shown while MessageController.isPaused() is true;
                // this check runs before any id is derived.
                if (MessageController.getInstance().isPaused()) {
                    Logger2.error(TAG, "正处于消息页面,不进行显示");
                    return;
                }
                // Message and reply share one fixed offset, and follow and order each have their
                // own, so repeated notifications of one kind get the same id. Types 201 and 202
                // hash String.valueOf(getUri_type() + getSessionId()), giving one id per value of
                // that expression.
                if (model.getMessageDO().getType() == MessageType.TYPE_MESSAGE
                        || model.getMessageDO().getType() == MessageType.TYPE_REPLY) {
                    offset = String.valueOf(MessageType.TYPE_MESSAGE).hashCode();
                } else if (model.getMessageDO().getType() == MessageType.TYPE_FOLLOW) {
                    offset = String.valueOf(MessageType.TYPE_FOLLOW).hashCode();
                } else if (model.getMessageDO().getType() == MessageType.TYPE_ORDER) {
                    offset = String.valueOf(MessageType.TYPE_ORDER).hashCode();
                } else if (model.getMessageDO().getType() == 201) {
                    offset = String.valueOf(model.getUri_type() + model.getSessionId()).hashCode();
                } else if (model.getMessageDO().getType() == 202) {
                    offset = String.valueOf(model.getUri_type() + model.getSessionId()).hashCode();
                } else {
                    offset = String.valueOf(model.getUri_type()).hashCode();
                }
            }
            // This single value is used as the framework notification id, as the NOTIFY_ID extra
            // and as the cache key.
            int notifyId = NotifyTypeHelper.offsetType(model.getMessageDO().getType(), offset);

            // The broadcast is limited to this app's package by setPackage and carries the push
            // type and the notification id as extras.
            Intent intent1 = new Intent("1234");
            intent1.setPackage(AppContextHolder.getContext().getPackageName());

            intent1.putExtra("NOTIFY_PUSH_TYPE", model.getUri_type());
            intent1.putExtra("NOTIFY_ID", notifyId);

            PendingIntent pendingIntent = null;
            int flag = 0;
            // From API 31 a PendingIntent must declare its mutability or creation throws, so
            // FLAG_MUTABLE is set there. From API 34 FLAG_ALLOW_UNSAFE_IMPLICIT_INTENT is added as
            // well, and older versions pass 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                flag = PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_ALLOW_UNSAFE_IMPLICIT_INTENT;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                flag = PendingIntent.FLAG_MUTABLE;
            }
            // The request code is the current time truncated to int, so successive calls use
            // different request codes and do not get back an earlier PendingIntent that still
            // holds its old extras.
            pendingIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intent1, flag);
            Intent notifyIntent = MessageGlobalNotifycationActivity.getNotifyIntent(context, intent, model);

            String push_title = model.getPush_title();
            if (TextUtils.isEmpty(push_title)) {
                push_title = DynamicLangController.getPluginString(R.string.app_name);
            }
            String push_content = model.getPush_content();
            // Type 201 replaces both title and content with the chat title and message content,
            // overriding the app-name default chosen above.
            if (model.getMessageDO() != null && model.getMessageDO().getType() == 201) {
                push_title = model.getChatTitle();
                push_content = model.getContent();
            }
            // Empty content falls back to getPush_title(), not to the title chosen above. For
            // example, push title "Hi" with empty content gives content "Hi"; the equality check
            // below then sets the title to the app name, so the app name is shown over "Hi".
            push_content = StringUtils.isEmpty(push_content) ? model.getPush_title() : push_content;
            push_content = LinkTagUtils.stripAllTags(push_content);
            // Compared after tag stripping, so a title that matches the stripped content is
            // replaced by the app name instead of the same text appearing twice.
            if (push_title.equals(push_content)) {
                push_title = DynamicLangController.getPluginString(R.string.app_name);
            }
            boolean success = NotificationController.getInstance().showGroupedNotification(
                    NotificationConfig.builder()
                            .setContent(push_content)
                            .setTitle(push_title)
                            .setNotificationId(notifyId)
                            .setIntent(notifyIntent)
                            .setPendingIntent(pendingIntent)
                            .build()
            );
            // Caching runs only when showGroupedNotification reports success and
            // Build.MANUFACTURER does not match this string (case-insensitive); on such devices
            // the notification shows but is never cached, so cancel-by-type and refresh skip it.
            if (success && !Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                NotifyCacheModel notifyCahce = new NotifyCacheModel();
                notifyCahce.setNotifyId(notifyId);
                notifyCahce.setIntent(notifyIntent);
                notifyCahce.setPendingIntent(pendingIntent);
                notifyCahce.setType(model.getMessageDO().getType());
                // Stores both intents so the refresh methods can reshow this id with the same tap
                // targets.
                getCache().put(notifyId, notifyCahce);
                if (model != null && model.getMessageDO() != null) {
                    // After caching, message and reply call notifyReplies(false), follow calls
                    // notifyFollow(false) and order calls notifyOrders(false); types 201 and 202
                    // call none of them.
                    if (model.getMessageDO().getType() == MessageType.TYPE_REPLY
                            || model.getMessageDO().getType() == MessageType.TYPE_MESSAGE) {
                        MessageController.getInstance().notifyReplies(false);
                    }
                }
                if (model != null && model.getMessageDO() != null) {
                    if (model.getMessageDO().getType() == MessageType.TYPE_FOLLOW) {
                        MessageController.getInstance().notifyFollow(false);
                    }
                }
                if (model != null && model.getMessageDO() != null) {
                    if (model.getMessageDO().getType() == MessageType.TYPE_ORDER) {
                        MessageController.getInstance().notifyOrders(false);
                    }
                }
            }
        } catch (Exception e) {
            // An exception anywhere above is printed, and the notification may then be missing or
            // left uncached.
            e.printStackTrace();
        }
    }

    /**
     * @Title: refreshPrimaryNotifications
     * @Description: 刷新回复和私信
     */
    public void refreshPrimaryNotifications(String title, String content) {
        // An empty cache returns at once. Otherwise every message or reply entry is reshown
        // silently under its own id with the new title and content, reusing its stored intent and
        // PendingIntent.
        if (getCache().getAll().size() == 0) return;
        Iterator<Map.Entry<Integer, NotifyCacheModel>> iter = getCache().getAll().entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, NotifyCacheModel> next = iter.next();
            int notifyId = next.getKey();
            NotifyCacheModel model = next.getValue();
            if (null != model && (model.getType() == MessageType.TYPE_MESSAGE
                    || model.getType() == MessageType.TYPE_REPLY)) {
                NotificationController.getInstance().showGroupedNotification(NotificationConfig.builder()
                        .setContent(content)
                        .setTitle(title)
                        .setNotificationId(notifyId)
                        .setIntent(model.getIntent())
                        .setPendingIntent(model.getPendingIntent())
                        .setSilent(true)
                        .build());
            }
        }
    }

    /**
     * @Title: refreshOrderNotifications
     * @Description: 刷新订单通知
     */
    public void refreshOrderNotifications(String title, String content) {
        // Works like refreshPrimaryNotifications but for order entries only; every matched entry
        // gets the same title and content.
        if (getCache().getAll().size() == 0) return;
        Iterator<Map.Entry<Integer, NotifyCacheModel>> iter = getCache().getAll().entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, NotifyCacheModel> next = iter.next();
            int notifyId = next.getKey();
            NotifyCacheModel model = next.getValue();
            if (null != model && model.getType() == MessageType.TYPE_ORDER) {
                NotificationController.getInstance().showGroupedNotification(NotificationConfig.builder()
                        .setContent(content)
                        .setTitle(title)
                        .setNotificationId(notifyId)
                        .setIntent(model.getIntent())
                        .setPendingIntent(model.getPendingIntent())
                        .setSilent(true)
                        .build());
            }
        }
    }

    /**
     * @Title: refreshFollowNotifications
     * @Description: 刷新新粉丝通知
     */
    public void refreshFollowNotifications(String title, String content) {
        // Follow-entry counterpart; unlike showNotification there is no try/catch here, so
        // exceptions reach the caller.
        if (getCache().getAll().size() == 0) return;
        Iterator<Map.Entry<Integer, NotifyCacheModel>> iter = getCache().getAll().entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, NotifyCacheModel> next = iter.next();
            int notifyId = next.getKey();
            NotifyCacheModel model = next.getValue();
            if (null != model && model.getType() == MessageType.TYPE_FOLLOW) {
                NotificationController.getInstance().showGroupedNotification(NotificationConfig.builder()
                        .setContent(content)
                        .setTitle(title)
                        .setNotificationId(notifyId)
                        .setIntent(model.getIntent())
                        .setPendingIntent(model.getPendingIntent())
                        .setSilent(true)
                        .build());
            }
        }
    }
}
