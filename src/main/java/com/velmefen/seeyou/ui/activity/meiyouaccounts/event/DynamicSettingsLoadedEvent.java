package com.velmefen.seeyou.ui.activity.meiyouaccounts.event;

import com.velmefen.seeyou.ui.activity.dynamic.model.DynamicSettingsModel;

/**
 * Posted once per dynamic-settings load; settings stay null unless the request succeeded.
 */
public class DynamicSettingsLoadedEvent {
    public boolean success;
    public DynamicSettingsModel settings;
}
