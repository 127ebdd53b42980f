package com.oblatia.app.common.skin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The package sizes (bytes) the downloads have learnt, by file name.
 */
public class SkinFileSizes {
    public static final Map<String, Integer> sizeMap = new ConcurrentHashMap<>();
}
