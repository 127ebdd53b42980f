/*
 * Receives a possibly null list of loaded feed ad models.
 */
package com.quavolix.crsdk.intl.listener

import com.quavolix.crsdk.model.CRModel

interface GoogleAdLoaderListener {
    fun onLoadFeedsCallBack(crModels: List<CRModel>?)
}
