/*
 * Manager that, on construction, creates a CommonHttpClient and a content-provider DAO built from
 * the app's package name. It hands out the client's protocol with authentication parameters added.
 */
package com.oblatia.app.common.imanager;

import android.content.Context;

import com.oblatia.app.common.http.CommonHttpClient;
import com.oblatia.framework.base.FrameworkManager;
import com.oblatia.framework.http.RequestHelper;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.database.ContentProviderBaseDAO;
import com.oblatia.sdk.common.http.HttpBizProtocol;

public class CommonManager extends FrameworkManager {

    private Context context;
    protected CommonHttpClient httpClient;
    protected BaseDAO database;

    public CommonManager(Context context) {
        this.context = context;
        httpClient = new CommonHttpClient(context);
        String packageName = PackageUtil.getPackageInfo2(context).packageName;
        database = new ContentProviderBaseDAO(context, packageName);
    }

    @Override
    public HttpBizProtocol getHttpBizProtocol() {
        // addAuthParams runs on every call, using the context stored at construction.
        return RequestHelper.addAuthParams(context, httpClient.getProtocol());
    }
}
