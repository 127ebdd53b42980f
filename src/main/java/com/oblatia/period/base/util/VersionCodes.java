/*
 * Named int constants whose names repeat their version-code values, letting callers use a name in
 * place of the literal.
 */
package com.oblatia.period.base.util;

public class VersionCodes {

    public static final int VERSION_CODE_412 = 412;

    public static final int VERSION_CODE_11000111 = 11000111;

    public static final int VERSION_CODE_11000112 = 11000112;

    public static final int VERSION_CODE_11000201 = 11000201;


    public static final int VERSION_CODE_10000115 = 10000115;

    public static final int VERSION_CODE_11000204 = 11000204;

}
