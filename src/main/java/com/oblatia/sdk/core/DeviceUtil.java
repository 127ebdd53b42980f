package com.oblatia.sdk.core;

/**
 * The name some callers use for {@link ScreenUtils}.
 */
public class DeviceUtil extends ScreenUtils {
}
