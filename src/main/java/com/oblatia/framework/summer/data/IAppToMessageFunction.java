/*
 * Holds a fully qualified class name; IAppMessageStub names this class.
 */
package com.oblatia.framework.summer.data;

public class IAppToMessageFunction {
    public static String value="com.velmefen.seeyou.protocol.AppMessageImpl";
}
