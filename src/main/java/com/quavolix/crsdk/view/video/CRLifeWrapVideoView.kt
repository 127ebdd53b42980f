package com.quavolix.crsdk.view.video

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.model.CR_ID
import com.quavolix.crsdk.util.ViewUtil
import com.quavolix.crsdk.wallet.library.core.WalletCallBack

/**
 * Wraps a 1000-day video and holds the patch ads requested for it (position 1079). The ads that
 * arrive go to the wallet callback the page registered, which shows them over the video.
 */
class CRLifeWrapVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /** What a page hands the wallet to request the patch ads of this video. */
    open class Life1000Params {
        var wrapVideoView: CRLifeWrapVideoView? = null
        var lifeDay: Int = 0
        var babyTabInfo: String? = null
    }

    var pageId: CR_ID = CR_ID.LIFE_1000_VIDEO

    private var walletCallBack: WalletCallBack<Any>? = null
    private val models = ArrayList<CRModel>()

    /** The key of this video's ad refreshes and reports. */
    fun videoHashCode(): Int = hashCode()

    fun setWalletCallBack(callBack: WalletCallBack<Any>?) {
        walletCallBack = callBack
    }

    fun getData(): List<CRModel> = models

    fun setData(data: List<CRModel?>) {
        models.clear()
        data.filterNotNullTo(models)
        walletCallBack?.onResult(models)
    }

    /** Reports the patch position as stocked for this video. */
    fun stockFollowReport() {
        ViewUtil.stockReport(pageId, CR_ID.LIFE_1000_VIDEO_DETAIL, videoHashCode(), 0)
    }
}
