package com.oblatia.app.common.skin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The skin downloads under way, by the package's file name (DecorationModel.getFileName):
 * downloadTasks and downloadMap hold the models being fetched, downloaderMap their download URLs.
 */
public class DecorationDownloadService {
    public static final Map<String, Object> downloadTasks = new ConcurrentHashMap<>();
    public static final Map<String, Object> downloadMap = downloadTasks;
    public static final Map<String, String> downloaderMap = new ConcurrentHashMap<>();
}
