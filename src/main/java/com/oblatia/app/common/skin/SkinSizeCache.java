package com.oblatia.app.common.skin;

import java.util.Map;

/**
 * SkinFileSizes under another name.
 */
public class SkinSizeCache {
    public static final Map<String, Integer> sizes = SkinFileSizes.sizeMap;
}
