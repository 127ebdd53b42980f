package com.oblatia.sdk.core;

/**
 * The name some callers use for {@link StringUtils}: its lenient number parsing.
 */
public class CodeParser extends StringUtils {
}
