package com.quavolix.wukong.analytics.entity;

/**
 * Keys of one exposed view: its page instance (dataKey), the page plus page key (exposureKey),
 * the view, the owning activity and the page's class name.
 */
public class ExposureRecord {
    public String dataKey;
    public String exposureKey;
    public String viewKey;
    public String activityKey;
    public String fragmentKey;
}
