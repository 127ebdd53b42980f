/*
 * Holds app-wide notification defaults: channel and group identity, sound, vibration and lights
 * switches, the ringtone string, icons and color. NotificationHelper fills gaps in a
 * NotificationConfig from the channel and group values and decorates notifications with the icons
 * and color. The sound, vibrate and ringtone fields drive the ringtone URI and vibration pattern.
 * Instances come only from the nested builder. The builder presets channel id "00001" and reads
 * the channel name and description from app string resources, so creating a builder needs
 * FrameworkApplication.getApplication() to return the application.
 */
package com.oblatia.framework.notifycation;

import com.oblatia.framework.R;
import com.oblatia.framework.base.FrameworkApplication;

public class NotificationSettings {
    /**
     * Used as the channel description whenever a config has none of its own.
     */
    private String description;// channel描述
    private String channelId;
    private String channelName;
    private String groupId;
    private String groupName;
    /**
     * When false, getRingtoneUri returns null and no sound is put on the builder.
     */
    private boolean soundEnabled;
    /**
     * When false, getVibratePattern returns null and no vibration is set.
     */
    private boolean vibrateEnabled;
    private boolean lightsEnabled;
    /**
     * A value containing "internalringtone_" followed by a number selects a bundled sound; null or
     * any other value selects the system default notification sound.
     */
    private String ringtone;
    /**
     * Only the legacy path uses this icon, and only on API levels other than 21, 22, 24 and 27 or
     * higher.
     */
    private int defaultIcon;
    /**
     * Applied together with smallIcon; the legacy path skips it wherever it uses defaultIcon.
     */
    private int color;
    private int smallIcon;

    /**
     * The constructor is private, so settings are always made through this builder.
     */
    public static NotificationSettingsBuilder builder() {
        return new NotificationSettingsBuilder();
    }

    public String getDescription() {
        return description;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getRingtone() {
        return ringtone;
    }

    public int getDefaultIcon() {
        return defaultIcon;
    }

    public int getColor() {
        return color;
    }

    public int getSmallIcon() {
        return smallIcon;
    }

    public boolean isLightsEnabled() {
        return lightsEnabled;
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public boolean isVibrateEnabled() {
        return vibrateEnabled;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setLightsEnabled(boolean lightsEnabled) {
        this.lightsEnabled = lightsEnabled;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    public void setVibrateEnabled(boolean vibrateEnabled) {
        this.vibrateEnabled = vibrateEnabled;
    }

    public void setRingtone(String ringtone) {
        this.ringtone = ringtone;
    }

    public void setDefaultIcon(int defaultIcon) {
        this.defaultIcon = defaultIcon;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
    }

    /**
     * Copies each builder field through the setters; later changes to the builder do not affect
     * this object.
     */
    private NotificationSettings(NotificationSettingsBuilder builder) {
        this.setSmallIcon(builder.smallIcon);
        this.setColor(builder.color);
        this.setDefaultIcon(builder.defaultIcon);
        this.setSoundEnabled(builder.soundEnabled);
        this.setRingtone(builder.ringtone);
        this.setVibrateEnabled(builder.vibrateEnabled);
        this.setLightsEnabled(builder.lightsEnabled);
        this.setChannelId(builder.channelId);
        this.setChannelName(builder.channelName);
        this.setDescription(builder.description);
        this.setGroupId(builder.groupId);
        this.setGroupName(builder.groupName);
    }

    /**
     * 通知设置
     */
    public final static class NotificationSettingsBuilder {
        /**
         * Private so builders come only from NotificationSettings.builder().
         */
        private NotificationSettingsBuilder() {
        }

        /**
         * Field initializers run when the builder is created, so the string lookups happen inside
         * builder(), not at build().
         */
        private String description = FrameworkApplication.getApplication().getString(R.string.framework_NotifycationSetting_string_2);// channel描述
        /**
         * This preset means createNotification takes its channel path unless a caller overrides
         * the id with an empty value.
         */
        private String channelId = "00001";
        private String channelName = FrameworkApplication.getApplication().getString(R.string.framework_NotifycationSetting_string_1);
        /**
         * Null by default, so no channel group is registered unless both group id and name are set
         * here or in the config.
         */
        private String groupId;
        private String groupName;
        /**
         * False by default, so sound and vibration stay off until explicitly enabled.
         */
        private boolean soundEnabled;
        private boolean vibrateEnabled;
        private boolean lightsEnabled;
        private String ringtone;
        /**
         * The icons and color default to 0 when their setters are not called.
         */
        private int defaultIcon;
        private int color;
        private int smallIcon;

        /**
         * Each call creates a new settings object from the builder's current values.
         */
        public NotificationSettings build() {
            return new NotificationSettings(this);
        }


        public NotificationSettingsBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        public NotificationSettingsBuilder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public NotificationSettingsBuilder setChannelName(String channelName) {
            this.channelName = channelName;
            return this;
        }

        public NotificationSettingsBuilder setGroupId(String groupId) {
            this.groupId = groupId;
            return this;
        }

        public NotificationSettingsBuilder setGroupName(String groupName) {
            this.groupName = groupName;
            return this;
        }

        public NotificationSettingsBuilder setLightsEnabled(boolean lightsEnabled) {
            this.lightsEnabled = lightsEnabled;
            return this;
        }

        public NotificationSettingsBuilder setSoundEnabled(boolean soundEnabled) {
            this.soundEnabled = soundEnabled;
            return this;
        }

        public NotificationSettingsBuilder setVibrateEnabled(boolean vibrateEnabled) {
            this.vibrateEnabled = vibrateEnabled;
            return this;
        }

        public NotificationSettingsBuilder setRingtone(String ringtone) {
            this.ringtone = ringtone;
            return this;
        }

        public NotificationSettingsBuilder setDefaultIcon(int defaultIcon) {
            this.defaultIcon = defaultIcon;
            return this;
        }

        public NotificationSettingsBuilder setColor(int color) {
            this.color = color;
            return this;
        }

        public NotificationSettingsBuilder setSmallIcon(int smallIcon) {
            this.smallIcon = smallIcon;
            return this;
        }
    }


}
