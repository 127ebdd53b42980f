/*
 * Holds the values for one notification: title, text, id, intents, silence flag, priority, and
 * channel and group names. NotificationHelper.createNotification reads these values. Instances are
 * created only through the nested builder, whose build() copies each builder field into a new
 * object via the private constructor. The object stays mutable after build: on API 26+
 * createNotification writes channel and group defaults from NotificationSettings into any of those
 * fields that are empty, so a reused config keeps the filled-in values.
 */
package com.oblatia.framework.notifycation;

import android.app.PendingIntent;
import android.content.Intent;

/**
 * 创建一条通知的参数
 * 主要包括，任务的ID，intent对象，title，content
 */
public class NotificationConfig {
    private String title;
    private String content;
    private int notificationId;
    /**
     * createNotification takes its content PendingIntent as a separate parameter and does not read
     * this field.
     */
    private PendingIntent pendingIntent;
    /**
     * When true, both createNotification and buildLegacyNotification return without adding sound
     * or vibration.
     */
    private boolean silent;
    private Intent intent;
    /**
     * Stays -1 unless the builder sets a priority, because the builder's own default is also -1.
     */
    private int priority = -1;// 通知优先级
    /**
     * The channel and group fields may be left empty; on API 26+ createNotification fills each
     * empty one from NotificationSettings before using it.
     */
    private String channelId;
    private String channelName;
    private String channelDescription;
    private String groupId;
    private String groupName;

    /**
     * The constructor is private, so this is the only way to obtain a config.
     */
    public static NotificationConfigBuilder builder() {
        return new NotificationConfigBuilder();
    }

    public String getChannelDescription() {
        return channelDescription;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getContent() {
        return content;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getPriority() {
        return priority;
    }

    public Intent getIntent() {
        return intent;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSilent() {
        return silent;
    }

    public void setChannelDescription(String channelDescription) {
        this.channelDescription = channelDescription;
    }

    /**
     * Besides callers, createNotification uses this setter to write the settings' channel id into
     * the caller's config.
     */
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    /**
     * Copies builder fields through the setters, so a later change to the builder does not reach
     * this config; the Intent and PendingIntent references themselves are shared, not duplicated.
     */
    private NotificationConfig(NotificationConfigBuilder config) {
        this.setTitle(config.title);
        this.setContent(config.content);
        this.setIntent(config.intent);
        this.setNotificationId(config.notificationId);
        this.setPendingIntent(config.pendingIntent);
        this.setSilent(config.silent);
        this.setGroupId(config.groupId);
        this.setGroupName(config.groupName);
        this.setChannelId(config.channelId);
        this.setChannelName(config.channelName);
        this.setChannelDescription(config.channelDescription);
        this.setPriority(config.priority);
    }

    /**
     * 创建Notification的配置信息
     */
    public final static class NotificationConfigBuilder {
        /**
         * Mirrors the outer class's fields one for one; the builder's defaults (null, 0, false,
         * priority -1) become the config's values when a setter is not called.
         */
        private String title;
        private String content;
        private int notificationId;
        private PendingIntent pendingIntent;
        private boolean silent;
        private Intent intent;
        private int priority = -1;// 通知优先级
        private String channelId;
        private String channelName;
        private String channelDescription;
        private String groupId;
        private String groupName;

        /**
         * Private so that builders come only from NotificationConfig.builder().
         */
        private NotificationConfigBuilder() {
        }

        /**
         * Each call creates a new config from the builder's current state, so one builder can
         * produce several configs.
         */
        public NotificationConfig build() {
            return new NotificationConfig(this);
        }

        public NotificationConfigBuilder setChannelDescription(String channelDescription) {
            this.channelDescription = channelDescription;
            return this;
        }

        public NotificationConfigBuilder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public NotificationConfigBuilder setChannelName(String channelName) {
            this.channelName = channelName;
            return this;
        }

        public NotificationConfigBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public NotificationConfigBuilder setPendingIntent(PendingIntent pendingIntent) {
            this.pendingIntent = pendingIntent;
            return this;
        }

        public NotificationConfigBuilder setGroupId(String groupId) {
            this.groupId = groupId;
            return this;
        }

        public NotificationConfigBuilder setGroupName(String groupName) {
            this.groupName = groupName;
            return this;
        }

        public NotificationConfigBuilder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public NotificationConfigBuilder setIntent(Intent intent) {
            this.intent = intent;
            return this;
        }

        public NotificationConfigBuilder setSilent(boolean silent) {
            this.silent = silent;
            return this;
        }

        /**
         * Left at 0 if never set.
         */
        public NotificationConfigBuilder setNotificationId(int notificationId) {
            this.notificationId = notificationId;
            return this;
        }

        public NotificationConfigBuilder setTitle(String title) {
            this.title = title;
            return this;
        }
    }
}
