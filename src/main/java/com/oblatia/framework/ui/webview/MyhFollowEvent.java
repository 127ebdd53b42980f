/*
 * Holds the outcome of a follow action: a status code, either one uid or a list of uids, a success
 * flag, a message, an int kept in the hashCode field, and whether a toast should be shown. Each
 * constructor fills a different subset of fields. Fields it skips keep Java defaults (0, null,
 * false), except isShowToast, which starts true.
 */
package com.oblatia.framework.ui.webview;

import java.util.List;

public class MyhFollowEvent {
    public int status;
    public long uid;
    public boolean success;
    public String message;
    public int hashCode;

    /**
     * Only the constructor that takes a boolean changes this, so events built by the other three
     * constructors always ask for a toast.
     */
    public boolean isShowToast = true;

    public List<Integer> uids;

    /**
     * @param isShowToast 是否显示toast：true：显示，false：不显示
     */
    public MyhFollowEvent(int status, long uid, boolean success, String message,boolean isShowToast) {
        this.status = status;
        this.uid = uid;
        this.success = success;
        this.message = message;
        this.isShowToast = isShowToast;
    }

    public MyhFollowEvent(int status, long uid, boolean success, String message) {
        this.status = status;
        this.uid = uid;
        this.success = success;
        this.message = message;
    }

    public MyhFollowEvent(int status, long uid, boolean success, String message, int hashcode) {
        this.status = status;
        this.uid = uid;
        this.success = success;
        this.message = message;
        this.hashCode = hashcode;
    }

    /**
     * Used for batch results: the list reference is stored as given and uid stays 0.
     */
    public MyhFollowEvent(int status, List<Integer> uids, boolean success, String message, int hashcode) {
        this.status = status;
        this.uids = uids;
        this.success = success;
        this.message = message;
        this.hashCode = hashcode;
    }

}
