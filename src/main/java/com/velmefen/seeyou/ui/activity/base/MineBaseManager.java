/*
 * Base manager that supplies an authenticated HTTP protocol. getHttpBizProtocol obtains the
 * manager's lazily created CommonHttpClient and passes its protocol through
 * RequestHelper.addAuthParams with the application context.
 */
package com.velmefen.seeyou.ui.activity.base;

import android.content.Context;

import app.AppContextHolder;
import com.oblatia.app.common.http.CommonHttpClient;
import com.oblatia.framework.base.FrameworkManager;
import com.oblatia.sdk.common.http.HttpBizProtocol;

public class MineBaseManager extends FrameworkManager {
    protected CommonHttpClient httpProtocolHelper;
    /**
     * Captured once at construction from AppContextHolder; both the client and the auth parameters
     * use it.
     */
    private Context context = AppContextHolder.getContext();

    @Override
    public HttpBizProtocol getHttpBizProtocol() {
        getHttpProtocolHelper();
        return com.oblatia.framework.http.RequestHelper.addAuthParams(context, getHttpProtocolHelper().getProtocol());
    }


    /**
     * Synchronized so that concurrent first calls create only one client per manager.
     */
    public synchronized CommonHttpClient getHttpProtocolHelper() {
        if (httpProtocolHelper == null) {
            httpProtocolHelper = new CommonHttpClient(context);
        }
        return httpProtocolHelper;
    }

}
