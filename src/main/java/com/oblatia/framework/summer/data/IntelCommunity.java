/*
 * Holds a fully qualified class name; IntelCommunityProtocol names this class.
 */
package com.oblatia.framework.summer.data;

public class IntelCommunity {
    public static String value="com.velmefen.seeyou.protocol.IntelCommunityImpl";
}
