/*
 * Supplies subclasses with an HTTP protocol that carries auth parameters. getHttpBizProtocol takes
 * the protocol from the shared client, which is created lazily from the stored context, and passes
 * it through RequestHelper.addAuthParams.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.manager;

import android.content.Context;

import com.oblatia.app.common.http.CommonHttpClient;
import com.oblatia.framework.base.FrameworkManager;
import com.oblatia.framework.http.RequestHelper;
import com.oblatia.sdk.common.http.HttpBizProtocol;

public class OblatiaAccountsBaseManager extends FrameworkManager {
    protected Context mContext;
    protected CommonHttpClient httpProtocolHelper;

    public OblatiaAccountsBaseManager(Context context) {
        this.mContext = context;
    }

    @Override
    public HttpBizProtocol getHttpBizProtocol() {
        getHttpProtocolHelper();
        return RequestHelper.addAuthParams(mContext, getHttpProtocolHelper().getProtocol());
    }

    /**
     * Synchronized so that concurrent first calls don't each build a client. A client installed
     * through setHttpProtocolHelper is returned as it is.
     */
    public synchronized CommonHttpClient getHttpProtocolHelper() {
        if (httpProtocolHelper == null) {
            httpProtocolHelper = new CommonHttpClient(mContext);
        }
        return httpProtocolHelper;
    }

    /**
     * Replaces the cached client. Passing null makes the next getter call build a new one from
     * mContext.
     */
    public void setHttpProtocolHelper(CommonHttpClient httpProtocolHelper) {
        this.httpProtocolHelper = httpProtocolHelper;
    }

}
