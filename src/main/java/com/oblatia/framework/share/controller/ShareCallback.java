/*
 * Callbacks that a share task reports to during one share: start, success, failure with a status
 * code and message, and when the edit view goes away.
 */
package com.oblatia.framework.share.controller;

import com.oblatia.framework.share.ShareType;

public interface ShareCallback {
    void onStart(ShareType type);
    void onSuccess(ShareType type);
    void onFailed(ShareType type, int statusCode, String error_msg);
    void onEditViewDisappear(ShareType type);
}
