/*
 * Holds the simple name of HomeBaseRouterMain; keep both in step.
 */
package com.oblatia.framework.summer.data;

public class HomeBaseToMainStub {
    public static String value="HomeBaseRouterMain";
}
