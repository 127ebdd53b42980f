package com.oblatia.framework.statistics;

import com.oblatia.framework.statistics.batch.db.GaBean;

/**
 * Puts a bean's path in the "/path" form that GaConstant builds upload URLs from, before it is stored.
 */
public class GaPathRewriter {

    public static void rewritePath(GaBean bean) {
        if (bean == null || bean.path == null || bean.path.isEmpty() || bean.path.startsWith("/")) {
            return;
        }
        bean.path = "/" + bean.path;
    }
}
