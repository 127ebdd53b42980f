/*
 * Caches a WebView user-agent string in an MmkvStore under a key tied to the app's version code,
 * and pushes it to DeviceUtils2.setUserAgent. init reads the cache; on a miss it fetches a fresh
 * user agent from DeviceUtils2, then stores and applies it. reset overwrites the stored value and
 * applies it, but acts at most once per process, because isReseted is never cleared.
 */
package com.oblatia.framework.ui.webview

import android.content.Context
import com.oblatia.framework.io.MmkvStore
import com.oblatia.framework.util.PackageUtil
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.sdk.core.Logger2
import com.oblatia.sdk.core.StringUtils

object  UserAgentManager {
    private var mSp: MmkvStore? = null

    const val FILE = "webview_ua_file_ex";
    const val KEY = "storeWebViewUa_175";
    private var isReseted: Boolean = false;
    const val TAG = "UserAgentManager"
    private fun getKey(context: Context): String {
        // Appending the version code makes each app version use its own entry, so after an upgrade
        // init misses the cache and fetches again; for example, version 42 gives
        // "storeWebViewUa_175_42".
        return KEY + "_" + PackageUtil.getVersionCode(context)
    }

    private fun getSp(context: Context): MmkvStore? {
        // Created lazily on first use and then shared by init and reset.
        if (mSp == null) mSp = MmkvStore(context, FILE)
        return mSp
    }

    fun init(context: Context) {
        try {
            Logger2.info(TAG," ==>init")
            val key = getKey(context);
            var agent = getSp(context)?.getString(key, "");
            // A missing entry and an empty stored value are both treated as no cache.
            if (StringUtils.isEmpty(agent)) {
                //如果没有，那么就主动去取一次
                var tempUserAgent = DeviceUtils2.getWebViewUserAgent(context)
                // If the fetch gives nothing, nothing is stored or applied, so the next init tries
                // again.
                if (!StringUtils.isEmpty(tempUserAgent)) {
                    getSp(context)?.putString(key, tempUserAgent);
                    Logger2.info(TAG,"init 无缓存 设置UA:$tempUserAgent")
                    DeviceUtils2.setUserAgent(tempUserAgent);
                }
            } else {
                Logger2.info(TAG,"有缓存，设置UA:$agent")
                //有缓存直接使用
                DeviceUtils2.setUserAgent(agent)
            }
        } catch (e: Exception) {
            e.printStackTrace();
        }
    }

    /**
     * 记录并修改ua
     */
    fun reset(context: Context, userAgent: String?) {
        try {
            // Only the first call does anything; later calls return here, even if the first call
            // passed null.
            if (isReseted) {
                return;
            }
            isReseted = true;
            // A null userAgent still uses up the one-time flag set above, without storing
            // anything.
            if (userAgent != null) {
                Logger2.info(TAG," ==>init userAgent:$userAgent")
                val key = getKey(context);
                getSp(context)?.putString(key, userAgent);
                DeviceUtils2.setUserAgent(userAgent);
            }
        } catch (e: Exception) {
            e.printStackTrace();
        }
    }
}
