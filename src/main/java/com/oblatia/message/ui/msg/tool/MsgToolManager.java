/*
 * Supplies the HTTP protocol that this manager's requests use. It keeps one CommonHttpClient built
 * from the given context, and each getHttpBizProtocol call passes that client's protocol through
 * RequestHelper.addAuthParams with the same context.
 */
package com.oblatia.message.ui.msg.tool;

import android.content.Context;

import com.oblatia.app.common.http.CommonHttpClient;
import com.oblatia.framework.base.FrameworkManager;
import com.oblatia.framework.http.RequestHelper;
import com.oblatia.sdk.common.http.HttpBizProtocol;

public class MsgToolManager  extends FrameworkManager {
    private Context mContext;

    protected CommonHttpClient httpProtocolHelper;

    public MsgToolManager(Context context) {
        this.mContext = context;
        this.httpProtocolHelper = new CommonHttpClient(context);
    }

    @Override
    public HttpBizProtocol getHttpBizProtocol() {
        return RequestHelper.addAuthParams(mContext, httpProtocolHelper.getProtocol());
    }
}
