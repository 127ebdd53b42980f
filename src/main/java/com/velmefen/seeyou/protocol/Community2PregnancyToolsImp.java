/*
 * Binds the "Community2PregnancyTool" key to entry points for opening the expectant-package page
 * and reporting tip exposure.
 */
package com.velmefen.seeyou.protocol;

import android.content.Context;

import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.summer.Protocol;

@Protocol("Community2PregnancyTool")
public class Community2PregnancyToolsImp {

    public void jumpToMyExpectantPackage(Context context, Callback callback) {
    }

    public void exposureTips(boolean show, String tips, int packageId) {
    }
}
