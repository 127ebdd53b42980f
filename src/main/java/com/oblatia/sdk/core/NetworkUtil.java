package com.oblatia.sdk.core;

/**
 * The name some callers use for {@link NetworkUtils}.
 */
public class NetworkUtil extends NetworkUtils {
}
