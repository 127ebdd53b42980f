/*
 * Deletes paths through CacheUtils.deleteDir. deleteFiles does this in a background coroutine,
 * while deleteFile runs on the caller's thread.
 */
package com.oblatia.community.ui.publish.utils

import com.oblatia.sdk.core.CacheUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 异步删除文件，文件路径以列表参数传入
 */
object TempFileCleaner {

    fun deleteFiles(list: ArrayList<String>) {
        // The GlobalScope job is not tied to any lifecycle and deletes the paths in list order.
        GlobalScope.launch(Dispatchers.IO) {
            list.forEach { filePath ->
                deleteFile(filePath)
            }
        }
    }

    fun deleteFile(path: String) {
        try {
            // Exceptions are swallowed, so one failing path does not stop the remaining deletions.
            CacheUtils.deleteDir(path)
        } catch (ignore: Exception) {
        }
    }
}
