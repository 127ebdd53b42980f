package com.oblatia.app.common.skin;

import java.util.Map;

/**
 * SkinFileSizes under another name.
 */
public class SkinFileCache {
    public static final Map<String, Integer> sizeMap = SkinFileSizes.sizeMap;
}
