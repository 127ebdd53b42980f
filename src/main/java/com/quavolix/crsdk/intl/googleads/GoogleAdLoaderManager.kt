/*
 * Filters a list of models down to the Google ones that produce an ad view, then reports them.
 * Touching the object for the first time starts the shared Google SDK initialization. The work
 * runs in a coroutine on the main thread, so loadGoogleAd returns before the listener is called.
 */
package com.quavolix.crsdk.intl.googleads

import android.app.Activity
import com.quavolix.crsdk.intl.listener.GoogleAdLoaderListener
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.model.CRSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object GoogleAdLoaderManager {
    init {
        GoogleAdSdkInitManager.initialize()
    }

    fun loadGoogleAd(activity: Activity, listener: GoogleAdLoaderListener, data: List<CRModel>?) {
        val googleList = arrayListOf<CRModel>()
        GlobalScope.launch(Dispatchers.Main) {
            data?.forEach {
                if (CRSource.isGoogleAdMod(it)) {
                    val view = it.sdk_info?.loadGmsAd(activity, it)
                    if (view != null) {
                        googleList.add(it)
                    }
                }
            }
            // Called even when data is null or nothing matched, with an empty list.
            listener.onLoadFeedsCallBack(googleList)
        }
    }

}
