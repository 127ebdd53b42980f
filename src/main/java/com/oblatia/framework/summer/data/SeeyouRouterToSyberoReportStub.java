package com.oblatia.framework.summer.data;

/**
 * Names SeeyouRouterToSyberoReport in this package, so keep the two in step when renaming.
 */
public class SeeyouRouterToSyberoReportStub {
    public static String value="SeeyouRouterToSyberoReport";
}
