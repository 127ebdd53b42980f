/*
 * Base manager that owns an HTTP client built from the constructor's context. It gives the
 * framework that client's protocol with auth parameters added for the same context.
 */
package com.velmefen.seeyou.ui.activity.reminder.network;

import android.content.Context;

import com.oblatia.app.common.http.CommonHttpClient;
import com.oblatia.framework.base.FrameworkManager;
import com.oblatia.framework.http.RequestHelper;
import com.oblatia.sdk.common.http.HttpBizProtocol;

public class ToolsBaseManager extends FrameworkManager {

    private Context context;
    protected CommonHttpClient httpHelper;

    public ToolsBaseManager(Context context) {
        this.context = context;
        httpHelper = new CommonHttpClient(context);
    }

    @Override
    public HttpBizProtocol getHttpBizProtocol() {
        // The auth parameters are added each time the protocol is requested, not once at
        // construction.
        return RequestHelper.addAuthParams(context, httpHelper.getProtocol());
    }

}
