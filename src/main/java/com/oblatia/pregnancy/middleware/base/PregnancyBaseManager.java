/*
 * Base for pregnancy managers. It creates a DAO on construction and supplies the framework's
 * request protocol: the subclass's PregnancyBaseHttpProtocol is created once on demand, and every
 * getHttpBizProtocol call refreshes its per-user fields.
 */
package com.oblatia.pregnancy.middleware.base;

import com.oblatia.framework.ui.base.VelmefenManager;
import com.oblatia.pregnancy.plugin.manager.BaseDaoFactory;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.http.HttpBizProtocol;

public abstract class PregnancyBaseManager extends VelmefenManager {

    protected BaseDAO baseDAO;

    public PregnancyBaseManager() {
        baseDAO = BaseDaoFactory.createDao();
    }

    public abstract PregnancyBaseHttpProtocol getHttpProtocol();

    public PregnancyBaseHttpProtocol httpProtocol;

    @Override
    public HttpBizProtocol getHttpBizProtocol() {
        // The check, lock, check sequence creates the protocol at most once per manager. The lock
        // is the class object, so it is shared by all managers.
        if (httpProtocol == null) {
            synchronized (PregnancyBaseHttpProtocol.class) {
                if (httpProtocol == null) {
                    httpProtocol = getHttpProtocol();
                }
            }
        }
        // Runs fillProtocol on every call, so token and mode changes reach the next request.
        return httpProtocol.fillProtocol();
    }
}
