package com.oblatia.framework.common;

/**
 * Switches of the ovulation paper sync. Draft papers are the placeholders (id 999) built from
 * calendar records that have a paper value but no photo yet.
 */
public final class AppSettings {

    private AppSettings() {
    }

    /**
     * Drafts are kept next to the server's papers, and a draft whose shoot time a synced paper
     * already has is dropped when papers are loaded.
     */
    public static boolean useDraftBox() {
        return true;
    }

    /**
     * A server sync replaces only the papers that came from the server, so drafts survive it.
     */
    public static boolean clearAllOnSync() {
        return false;
    }
}
