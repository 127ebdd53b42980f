/*
 * Holds compile-time constants for the build type, the debug flag and the account package.
 */
package app.account;

public final class AccountConfig {
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG_MODE = false;
    public static final String ACCOUNT_PACKAGE = "com.velmefen.seeyou.account";
}
