/*
 * Holds a fully qualified class name; HomeBaseToMainStub names this class.
 */
package com.oblatia.framework.summer.data;

public class HomeBaseRouterMain {
    public static String value="com.velmefen.seeyou.protocol.HomeBaseToMainImpl";
}
