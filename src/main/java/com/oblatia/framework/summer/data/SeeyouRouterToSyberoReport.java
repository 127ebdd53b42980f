package com.oblatia.framework.summer.data;

/**
 * Fully qualified class name; SeeyouRouterToSyberoReportStub refers to this class by simple name.
 */
public class SeeyouRouterToSyberoReport {
    public static String value="com.velmefen.seeyou.protocol.SyberoReportProtocalAppImpl";
}
