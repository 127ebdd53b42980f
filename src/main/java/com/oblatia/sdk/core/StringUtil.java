package com.oblatia.sdk.core;

/**
 * The name some callers use for {@link StringUtils}.
 */
public class StringUtil extends StringUtils {
}
