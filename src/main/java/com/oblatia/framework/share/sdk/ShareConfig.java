package com.oblatia.framework.share.sdk;

/**
 * Settings of the share in progress.
 */
public class ShareConfig {
    /**
     * Whether the share shows its edit view first.
     */
    public static boolean showEditView = true;
    /**
     * Whether the share went through the share sheet rather than straight to a platform.
     */
    public static boolean isIndirectShare = true;
}
