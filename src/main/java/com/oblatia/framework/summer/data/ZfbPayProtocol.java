/*
 * Holds one fully qualified class name as a public static string value.
 */
package com.oblatia.framework.summer.data;

public class ZfbPayProtocol {
    public static String value="com.velmefen.seeyou.protocol.ZfbPayProtocolImp";
}
