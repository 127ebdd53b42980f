/*
 * Abstract steps each share controller supplies: preparation with an activity and share info, the
 * share for a ShareType, and handling of a ShareResult; the latter two return a BaseShareInfo.
 */
package com.oblatia.framework.share.controller;

import android.app.Activity;

import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.data.BaseShareInfo;

public abstract class BaseShareController {
    public abstract void prepareShare(Activity activity, BaseShareInfo shareInfo);
    public abstract BaseShareInfo doShare(Activity activity, ShareType shareType, BaseShareInfo shareInfo);
    public abstract BaseShareInfo handleResult(ShareType shareType, BaseShareInfo shareInfo, ShareResult shareResult);
}
