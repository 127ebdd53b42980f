/*
 * Routes summer calls by id to a QuavolixHome2AppImpl. invoke handles three value calls (current
 * tab position, whether that position is the home tab, and today's tips for a Context),
 * invokeNoResult handles two void ones, and invokeT none. Unmatched ids log the method name under
 * the "summer" tag. The target starts as a new instance, and setImpl can replace it with another
 * of the same type.
 */
package com.oblatia.framework.summer.data.method;

import android.content.Context;
import android.util.Log;

import com.velmefen.seeyou.protocol.QuavolixHome2AppImpl;
import com.oblatia.framework.summer.BaseMethod;
import com.oblatia.period.base.activity.TorneViaActivity;

/**
 * Dispatches summer calls by method id to {@link QuavolixHome2AppImpl}.
 */
public class QuavolixHome2App extends BaseMethod {

    private QuavolixHome2AppImpl impl = new QuavolixHome2AppImpl();


    @Override
    public Class getImplClass() {
        return QuavolixHome2AppImpl.class;
    }

    @Override
    public Object invoke(String method, int id, Object... params) {
        // Cases are not in id order. Order has no effect because switch matches by value, but ids
        // must stay distinct or the class will not compile.
        switch (id) {
            case 1136098722:
                return impl.getCurrentTabPos();
            case 300892682:
                return impl.currentPositionIsHomeTab();
            case 610012506:
                return impl.getTodayTips((android.content.Context) params[0]);

        }
        method.split("$");
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.QuavolixHome2AppImpl$" + method + "\"   !!!!!!!!!!!!!!");
        return null;
    }

    @Override
    public <T> T invokeT(String method, int id, Object... params) {
        method.split("$");
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.QuavolixHome2AppImpl$" + method + "\"   !!!!!!!!!!!!!!");
        return null;
    }


    @Override
    public void invokeNoResult(String method, int id, Object... params) {
        switch (id) {
            case -1943884839:
                // Context then Integer; the Integer cast passes null through to
                // enterTopicDetailActivity.
                impl.enterTopicDetailActivity((Context) params[0], (Integer) params[1]);
                return;
            case -1655132378:
                // params[0] must be a TorneViaActivity, not just any Context or Activity. The
                // Boolean cast passes a null through.
                impl.handleShowWmMessageBox((TorneViaActivity) params[0], (java.lang.Boolean) params[1]);
                return;

        }
        Log.e("summer", "not found implements method com.velmefen.seeyou.protocol.QuavolixHome2AppImpl$" + method + "\"   !!!!!!!!!!!!!!");
    }

    @Override
    public void setImpl(Object impl) {
        if (impl instanceof QuavolixHome2AppImpl) {
            this.impl = (QuavolixHome2AppImpl) impl;
        }
    }
}
