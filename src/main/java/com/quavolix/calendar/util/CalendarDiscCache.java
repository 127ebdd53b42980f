/*
 * Gives the path of the calendar_cachedisc cache directory for a Context and runs
 * CacheUtils.checkDir on it before returning.
 */
package com.quavolix.calendar.util;

import android.content.Context;

import com.oblatia.sdk.core.CacheUtils;
import com.oblatia.sdk.core.FileUtils;

public class CalendarDiscCache {

  /**
   * 检查缓存目录
   *
   * @param cacheDir
   */
  private static void checkDiscCache(String cacheDir) {
    CacheUtils.checkDir(cacheDir);
  }

  /**
   * 获取缓存目录
   *
   * @return
   */
  public static String getDiscCache(Context ctx) {
    String cacheDir = FileUtils.getCacheDirPath(ctx, "calendar_cachedisc");
    checkDiscCache(cacheDir);
    return cacheDir;
  }
}
