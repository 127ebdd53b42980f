/*
 * Base for the tool managers. Each instance gets its own database access object when it is built,
 * and getHttpBizProtocol supplies an HTTP protocol with auth parameters added.
 */
package com.quavolix.calendar.ovulatepaper.controll;

import com.quavolix.calendar.ovulatepaper.AppContextHolder;
import com.quavolix.calendar.mananger.CalendarDaoProvider;
import com.oblatia.app.common.http.CommonHttpClient;
import com.oblatia.framework.http.RequestHelper;
import com.oblatia.framework.ui.base.VelmefenManager;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.http.HttpBizProtocol;

public class ToolBaseManager extends VelmefenManager {
    protected BaseDAO dao;
    private CommonHttpClient httpProtocol;
    protected final String className = this.getClass().getSimpleName();

    public ToolBaseManager() {
        dao = CalendarDaoProvider.createBaseDao();
    }

    @Override
    public HttpBizProtocol getHttpBizProtocol() {
        // The client is created on first use and then reused by the same instance.
        if (httpProtocol == null) {
            httpProtocol = new CommonHttpClient(AppContextHolder.getContext());
        }
        // Auth parameters are applied on every call, not only when the client is first built.
        return RequestHelper.addAuthParams(AppContextHolder.getContext(), httpProtocol.getProtocol());
    }
}
