package com.oblatia.framework.summer.data;

/**
 * Fully qualified class name; TorneViaIntlToSeeyouProtocol refers to this class by simple name.
 */
public class TorneViaIntlToSeeyou {
    public static String value="com.velmefen.seeyou.protocol.TorneViaIntlToSeeyouImpl";
}
