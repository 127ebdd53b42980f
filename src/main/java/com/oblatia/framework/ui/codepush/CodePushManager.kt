/*
 * Checks a server for newer bundle versions per app key, downloads the new zip when needed, and
 * reports a bundle path or a failure to CodePushListener callbacks on the main thread. checkUpdate
 * derives the cache paths from the stored md5 and checks that the files exist. The first call for
 * a key stores a CodePushTask in taskMap and launches the background check. Later calls for the
 * same key get the cached bundle, a failure, or wait in the task's listener list. Nothing in the
 * class removes taskMap entries, so the task stays for the manager's lifetime.
 */
package com.oblatia.framework.ui.codepush

import android.text.TextUtils
import app.AppContextHolder
import com.oblatia.framework.ui.R
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.kotlincore.launchTask
import com.oblatia.framework.ui.kotlincore.runOnMain
import com.oblatia.framework.ui.producer.Producer
import com.oblatia.framework.ui.utils.CacheDirs
import com.oblatia.sdk.common.http.mountain.Mountain
import com.oblatia.sdk.common.http.mountain.RequestBuilder
import com.oblatia.sdk.core.Logger2
import com.oblatia.sdk.core.StringUtils
import java.io.File
import java.util.HashMap
import org.json.JSONObject

class CodePushManager {
    /**
     * One CodePushTask per app key. It holds the queued listeners and the checked and forceReload
     * flags.
     */
    private val taskMap: HashMap<String, CodePushTask> = HashMap<String, CodePushTask>()

    private val codePushPath: String = CacheDirs.getInternalCacheRoot(AppContextHolder.getContext())

    /**
     * An empty md5 means no usable cache. Otherwise both paths must exist; if either is missing,
     * the stored md5 for the key is reset.
     */
    private fun checkFilesValid(
        appKey: String,
        md5: String,
        zipFilePath: String,
        cacheDirPath: String
    ): Boolean {
        if (TextUtils.isEmpty(md5)) {
            return false
        }
        val zipFile = File(zipFilePath)
        val unzipFile = File(cacheDirPath)
        var isValid = zipFile.exists() && unzipFile.exists()
        if (!isValid) {
            CodePushUtils.setStoredMd5(appKey, "")
        }
        return isValid
    }

    private fun downloadZip(taskBean: CodePushTask, appKey: String, md5: String) {
        // Runs the download with produce(null). On an exception, listeners fail with the exception
        // message. On finish, the downloaded files are validated before notifying.
        CodePushZipProducer(taskBean, object : Producer.ProducerListener {
            override fun onException(cacheDir: String, e: Exception) {
                notifyResult(taskBean, "", e.message, false)

            }

            override fun onFinish(cache: String) {
                val patchedDir = taskBean.patchedDir
                val zipFilePath = taskBean.zipFilePath
                val valid = checkFilesValid(appKey, md5, patchedDir, zipFilePath)
                // The string resource passed here is the failure reason, so listeners see it only
                // when validation fails.
                notifyResult(taskBean, taskBean.zipFilePath, DynamicLangController.getPluginString(R.string.UIKit_CodePushManager_string_6), valid)
            }
        }).produce(null)
    }

    /**
     * Both DIFF and FULL resolve to the same file, for example "/c/app/abc" +
     * "/index.android.bundle". Any other sourceType leaves the listener uncalled.
     */
    private fun notifyFromCache(
        taskBean: CodePushTask,
        listener: CodePushListener,
        oldCachePath: String
    ) {
        when (taskBean.sourceType) {
            UPDATE_TYPE_DIFF -> {
                listener.onFinish("$oldCachePath${DEFAULT_BUNDLE_NAME}")
            }

            UPDATE_TYPE_FULL -> {
                listener.onFinish("$oldCachePath${DEFAULT_BUNDLE_NAME}")
            }
        }
    }

    /**
     * Returns a lambda that startZipDiffRequest runs through launchTask.
     */
    private fun createCheckUpdateTask(
        appKey: String,
        isFileValid: Boolean,
        md5: String,
        taskBean: CodePushTask
    ) = fun() {
        try {
            val requestBuilder = buildUpdateRequest(appKey, isFileValid, md5);
            val responseBean = requestBuilder.build().execute()
            if (responseBean != null && !TextUtils.isEmpty(responseBean.body)) {
                // If "data" is absent, optJSONObject returns null and the next call throws. The
                // catch then serves the old cache if it is valid.
                val data = JSONObject(responseBean.body).optJSONObject("data")
                val fullUrl = data.optString("full_url")
                val diffUrl = data.optString("diff_url")
                val newMd5 = data.optString("md5")
                val upgrade = data.optInt("upgrade")
                taskBean.newMd5 = newMd5
                taskBean.patchedDir =
                    CodePushUtils.getCodePushZipPath(codePushPath, appKey, newMd5)
                taskBean.zipFilePath = CodePushUtils.getCodePushFilePath(codePushPath, appKey, newMd5)
                // Silent update: with a valid cache and either upgrade == 1 or an unchanged md5,
                // listeners get the old bundle at once. For example, stored "a1" and returned "a1"
                // stops here. Stored "a1" and returned "b2" with upgrade 1 goes on to download in
                // the background after the listeners have already been answered.
                if (isFileValid && (upgrade == 1 || StringUtils.isEqual(md5, newMd5))) {
                    taskBean.checked = true
                    Logger2.debug(TAG, "静默更新，返回旧版本:" + taskBean.oldCacheDir)
                    val oldCacheDir = taskBean.oldCacheDir
                    notifyResult(taskBean, oldCacheDir, "", isFileValid)
                    if (StringUtils.isEqual(md5, newMd5)) {
                        Logger2.debug(TAG, "已经是最新版本:" + taskBean.zipFilePath)
                        return
                    }
                }
                taskBean.remoteUrl = fullUrl
                taskBean.localPath = diffUrl
                // Without a full URL there is nothing to download, so listeners fail.
                if (TextUtils.isEmpty(fullUrl)) {
                    Logger2.debug(TAG, "full_url为空，下载失败")
                    notifyResult(taskBean, "", DynamicLangController.getPluginString(R.string.UIKit_CodePushManager_string_3), false)
                    return
                }
                downloadZip(taskBean, appKey, newMd5)
            } else {
                // An empty or missing response falls back to the old cache when it is valid, or to
                // a failure otherwise.
                notifyResult(taskBean, taskBean.oldCacheDir, DynamicLangController.getPluginString(R.string.UIKit_CodePushManager_string_4), isFileValid)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            notifyResult(taskBean, taskBean.oldCacheDir, "${DynamicLangController.getPluginString(R.string.UIKit_CodePushManager_string_5)}${e.message}", isFileValid)
        }
    }


    private fun notifyResult(
        taskbean: CodePushTask,
        cacheDir: String,
        failReason: String?,
        isFileValid: Boolean
    ) {
        // Posts to the main thread, sets forceReload so later callers with valid files are
        // answered from the cache immediately, then delivers to every queued listener and clears
        // the list.
        runOnMain {
            taskbean.forceReload = true
            val listeners = taskbean.listeners
            for (i in listeners) {
                if (isFileValid) notifyFromCache(taskbean, i, cacheDir)
                else i.onFailure(failReason)
            }
            taskbean.listeners.removeAll(listeners)
        }
    }


    private fun buildUpdateRequest(
        appKey: String,
        isFileValid: Boolean,
        md5: String
    ): RequestBuilder {
        Logger2.debug(TAG, "请求codepush更新，appkey=$appKey")
        val builder = Mountain.getInstanceWithFactory(
            "https://update.example",
            null
        ).createRequestBuilder()
            .path("/v2/codepush/update_check")
            .addParam("appKey", appKey)
            .method("GET")
        // The md5 is sent only when the local cache is valid, so a missing or broken cache asks
        // for a fresh version.
        if (isFileValid) builder.addParam("md5", md5)
        return builder
    }

    private fun startZipDiffRequest(appKey: String, md5: String, isFileValid: Boolean) {
        val taskBean = taskMap[appKey]
        launchTask {
            taskName("request_rn_zip_diff")
            // taskBean!! relies on checkUpdate having put the task into taskMap before this call.
            task(createCheckUpdateTask(appKey, isFileValid, md5, taskBean!!))
        }
    }

    fun checkUpdate(type: Int, appKey: String, listener: CodePushListener) {

        // An empty key fails at once without touching the cache or the map.
        if (TextUtils.isEmpty(appKey)) {
            listener.onFailure(DynamicLangController.getPluginString(R.string.UIKit_CodePushManager_string_1))
            return
        }
        val md5: String = CodePushUtils.getStoredMd5(appKey)
        val oldZipPath: String = CodePushUtils.getCodePushZipPath(codePushPath, appKey, md5)
        val oldCachePath: String = CodePushUtils.getCodePushFilePath(codePushPath, appKey, md5)
        val cacheRootDir: String = CodePushUtils.getCodePushDir(codePushPath, appKey)
        val isFileValid: Boolean = checkFilesValid(appKey, md5, oldZipPath, oldCachePath)
        if (taskMap.containsKey(appKey)) { // 已有请求，等待结果
            val taskBean = taskMap[appKey]
            if (taskBean != null) {
                handleCachedTask(taskBean, isFileValid, listener, oldCachePath)
            }
        } else { // 没有请求就发请求
            // Old files are cleared only when a new task starts, never while one for the key
            // exists.
            CodePushUtils.clearOldFiles(appKey)
            taskMap.put(appKey,
                CodePushTask(
                    type,
                    appKey,
                     cacheRootDir,
                     isFileValid,
                     oldZipPath,
                     oldCachePath,
                     listener
                ))
            // Called after the put so that the lambda finds this task in taskMap.
            startZipDiffRequest(appKey, md5, isFileValid)
        }
    }

    private fun handleCachedTask(
        taskBean: CodePushTask,
        isFileValid: Boolean,
        listener: CodePushListener,
        oldCachePath: String
    ) {
        // Valid cache with a finished check, or one already notified, is served at once. An
        // invalid cache fails. Otherwise the listener waits for notifyResult.
        if (isFileValid && (taskBean.checked || taskBean.forceReload)) {
            notifyFromCache(taskBean, listener, oldCachePath)
        } else if (!isFileValid) //文件无效，请请更新
        {
            listener.onFailure(DynamicLangController.getPluginString(R.string.UIKit_CodePushManager_string_2))
        }
        //等待结果
        else {
            taskBean.listeners.add(listener)
        }
    }

    fun checkUpdate(appKey: String, listener: CodePushListener) {
        checkUpdate(UPDATE_TYPE_FULL, appKey, listener)
    }

    companion object {
        /**
         * Single shared manager, created on first access under a lock.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CodePushManager() }
        val instance: CodePushManager
            get() = instanceLazy.value

        const val UPDATE_TYPE_FULL = 0
        const val UPDATE_TYPE_DIFF = 1

        private const val TAG = "CodePushManager"
        const val DEFAULT_BUNDLE_NAME = "/index.android.bundle"
    }

}
