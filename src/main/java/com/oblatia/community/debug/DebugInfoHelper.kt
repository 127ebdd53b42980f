/*
 * Opens the debug dialog for a feed item unless the app is in production without the DEV_MODE
 * manifest flag. showDebugInfo passes the item's id and redirect URL as arguments. It then adds
 * the single reused DebugInfoDialog instance synchronously under a fixed tag. The helper observes
 * the fragment's lifecycle when one is given, otherwise the activity's, and clears its view map on
 * destroy.
 */
package com.oblatia.community.debug

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.AppContextHolder
import com.oblatia.community.news.FeedsItem
import com.oblatia.framework.config.ConfigManager
import com.oblatia.dratevio.base.utils.AutoReleaseLifecycleObserver

internal class DebugInfoHelper(private val hostActivity: FragmentActivity, hostFragment: Fragment?) : AutoReleaseLifecycleObserver(hostFragment ?: hostActivity, false) {

    private val viewTextMap = mutableMapOf<View, TextView>()
    private val debugDialog = DebugInfoDialog()

    /**
     * Missing meta-data counts as false. Any exception, including a failed lookup, is printed and
     * the action is skipped.
     */
    private fun runIfNotDevMode(run: () -> Unit) {
        try {
            val appInfo = hostActivity.packageManager
                    .getApplicationInfo(
                            hostActivity.packageName,
                            PackageManager.GET_META_DATA
                    )
            val metaData = appInfo.metaData
            val isDevMode = metaData?.getBoolean("DEV_MODE") ?: false
            val isProduceEnv = ConfigManager.getInstance(AppContextHolder.getContext()).isProduceEnv()
            if (isProduceEnv && !isDevMode) {
                return
            }
            run.invoke()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        viewTextMap.clear()
        super.onDestroy()
    }

    fun showDebugInfo(data: FeedsItem) {
        runIfNotDevMode {
            // These keys must match the ones DebugInfoDialog reads from its arguments.
            debugDialog.arguments = Bundle().apply {
                putString("content_id", data.feedsId.toString())
                putString("redirect_url", data.feedsRedirectUrl)
            }
            try {
                hostActivity.supportFragmentManager.beginTransaction().add(
                        debugDialog,
                        "infoDialog"
                ).commitNowAllowingStateLoss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
