/*
 * Holds a fully qualified class name; IPremium names this class.
 */
package com.oblatia.framework.summer.data;

public class PremiumSummer {
    public static String value="com.velmefen.seeyou.protocol.PremiumProtocolImp";
}
