/*
 * Holds the simple name of IntelCommunity; keep both in step.
 */
package com.oblatia.framework.summer.data;

public class IntelCommunityProtocol {
    public static String value="IntelCommunity";
}
