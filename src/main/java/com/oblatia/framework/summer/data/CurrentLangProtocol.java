/*
 * Holds a fully qualified class name; CurrentLangStub names this class.
 */
package com.oblatia.framework.summer.data;

public class CurrentLangProtocol {
    public static String value="com.velmefen.seeyou.protocol.CurrentLangProtocol";
}
