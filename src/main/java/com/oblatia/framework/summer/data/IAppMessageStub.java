/*
 * Holds the simple name of IAppToMessageFunction; keep both in step.
 */
package com.oblatia.framework.summer.data;

public class IAppMessageStub {
    public static String value="IAppToMessageFunction";
}
