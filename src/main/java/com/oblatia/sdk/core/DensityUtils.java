package com.oblatia.sdk.core;

/**
 * The name some callers use for {@link DisplayUtils}.
 */
public class DensityUtils extends DisplayUtils {
}
