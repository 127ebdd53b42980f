/*
 * Builds paths under the app's "pregnancy" folder as returned by PathUtils.getDirPath; getFilePath
 * appends a slash and the given name, so "a.jpg" gives that folder followed by "/a.jpg".
 */
package com.quavolix.calendar.ovulatepaper.utils;

import com.oblatia.sdk.core.PathUtils;

import app.AppContextHolder;

public class PregnancyFileUtils {
    public static final String FOLDER_NAME = "pregnancy";

    public static final String IMAGE_DIR = "image/pailuan/";

    public static String getPregnancyDir() {
        return PathUtils.getDirPath(AppContextHolder.getContext(), FOLDER_NAME);
    }

    public static String getFilePath(String name) {
        String path = PathUtils.getDirPath(AppContextHolder.getContext(), FOLDER_NAME) + "/" + name;
        return path;
    }

}
