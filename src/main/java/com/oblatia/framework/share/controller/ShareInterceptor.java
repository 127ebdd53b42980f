/*
 * Hook that runs before sharing and may replace the share info. The dispatcher chains interceptors
 * in the order added, and a null return keeps the current info.
 */
package com.oblatia.framework.share.controller;

import android.app.Activity;

import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.data.BaseShareInfo;

public abstract class ShareInterceptor {

    public abstract BaseShareInfo onBeforeShare(final ShareType type, final BaseShareInfo shareInfo, final ShareResult result);

    /**
     * Called by the dispatcher on a background task before the share controller starts.
     */
    public abstract BaseShareInfo onBeforeShareWithActivity(final Activity activity, final ShareType type, final BaseShareInfo shareInfo);
}
