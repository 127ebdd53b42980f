package com.oblatia.period.base.manager;

import android.content.Context;

import com.oblatia.app.common.http.CommonHttpClient;
import com.oblatia.framework.http.RequestHelper;
import com.oblatia.framework.ui.base.VelmefenManager;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.database.ContentProviderBaseDAO;
import com.oblatia.sdk.common.http.HttpBizProtocol;

/**
 * Base of the app's HTTP and local-data managers: requests carry the common protocol with the
 * user's auth params; dao reaches the app's database (keyed by the package, as BaseDaoFactory).
 */
public class SeeyouManager extends VelmefenManager {
    protected Context context;
    protected BaseDAO dao;
    private CommonHttpClient httpClient;

    public SeeyouManager(Context context) {
        this.context = context.getApplicationContext();
        this.dao = new ContentProviderBaseDAO(this.context, this.context.getPackageName());
    }

    @Override
    public HttpBizProtocol getHttpBizProtocol() {
        if (httpClient == null) {
            httpClient = new CommonHttpClient(context);
        }
        return RequestHelper.addAuthParams(context, httpClient.getProtocol());
    }
}
