/*
 * Holds the string AccountGroupInfo, which impl.AccountToHomeStub.getValue also returns.
 */
package com.oblatia.framework.summer.data;

public class AccountToHomeStub {
    public static String value="AccountGroupInfo";
}
