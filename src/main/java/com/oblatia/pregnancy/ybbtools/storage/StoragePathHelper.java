package com.oblatia.pregnancy.ybbtools.storage;

import com.oblatia.framework.context.FrameworkContext;
import com.oblatia.sdk.core.PathUtils;

/**
 * Paths of the app's storage directories.
 */
public class StoragePathHelper {

    /**
     * The absolute path of the named directory under the app's storage root.
     */
    public static String getDirPath(String dirName) {
        return PathUtils.getDirPath(FrameworkContext.getContext(), dirName);
    }
}
