/*
 * Holds the simple name of CurrentLangProtocol; rename both together.
 */
package com.oblatia.framework.summer.data;

public class CurrentLangStub {
    public static String value="CurrentLangProtocol";
}
