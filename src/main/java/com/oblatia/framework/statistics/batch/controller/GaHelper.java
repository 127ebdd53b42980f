/*
 * Records GA page paths. A bean is built from the application context with the path and optional
 * attributes, its path is rewritten, and it is stored through the GA DAO. Storing runs under a
 * class-wide lock and is skipped while the config is disabled. The temp controller is told whether
 * each insert succeeded.
 */
package com.oblatia.framework.statistics.batch.controller;

import android.content.Context;

import com.oblatia.framework.statistics.GaConfig;
import com.oblatia.framework.statistics.GaPathRewriter;
import com.oblatia.framework.statistics.batch.db.GaBean;
import com.oblatia.framework.statistics.batch.db.GaDao;
import com.oblatia.sdk.core.Logger2;

public class GaHelper {
    private static final String TAG = "Ga-GaHelper";

    private static GaHelper instance;
    private GaConfig config = new GaConfig();

    public static GaHelper getInstance() {
        if (instance == null) {
            instance = new GaHelper();
        }
        return instance;
    }

    public GaConfig getConfig() {
        return config;
    }

    public void setConfig(GaConfig config) {
        if (config == null) {
            Logger2.verboseLegacyShort("config ==null ,Use default config");
            return;
        }
        this.config = config;
    }

    public void addBean(Context context, GaBean bean) {
        // The class lock serializes rewrite and insert across all callers, so stored beans follow
        // call order.
        synchronized (GaHelper.class) {
            if (!config.enabled) return;
            boolean result;
            GaPathRewriter.rewritePath(bean);
            // A null bean is skipped after rewriting, and the temp controller gets no callback.
            if (bean != null) {
                // The DAO's boolean result selects onAddSuccess or onAddFail.
                result = GaDao.getInstance(context).addBean(bean);
                if (result) {
                    GaTempController.getInstance().onAddSuccess(bean);
                } else {
                    //database fail
                    GaTempController.getInstance().onAddFail(bean);
                }
            }
        }
    }

    public void trackPath(Context context, String path) {
        // No attributes are passed, so the bean keeps what createBean set.
        trackPathWithAttributes(context, path, null);
    }

    public void trackPathWithAttributes(Context context, String path, String param) {
        GaBean bean = GaBean.createBean(context.getApplicationContext());
        bean.path = path;
        // A null param leaves whatever attributes createBean set.
        if (param != null) {
            bean.attributes = param;
        }

        Logger2.debug(TAG, String.format("path %s ; param: %s", path, param));

        addBean(context, bean);
    }

}
