package com.velmefen.seeyou.ui.activity.meiyouaccounts.event;

/**
 * Posted when saving a dynamic setting ends; only the success flag is reported.
 */
public class DynamicSettingsSavedEvent {
    public boolean success;
}
