package com.oblatia.common.apm.db;

/**
 * Common type of the DAOs of the stored APM records (see WebViewBeanDao).
 */
public interface ApmDao {
}
