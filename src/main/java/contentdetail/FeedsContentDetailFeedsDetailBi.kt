package contentdetail

import com.oblatia.community.news.bi.home.feeds.BiEventKeys.Companion.EVENT_PATH
import com.oblatia.community.news.bi.home.feeds.BiEventKeys.Companion.KEY_ACTION
import com.oblatia.community.news.bi.home.feeds.BiEventKeys.Companion.KEY_EVENT
import com.oblatia.framework.statistics.GaIntlController

/**
 * Analytics of the content detail page.
 */
object FeedsContentDetailFeedsDetailBi {

    /** The share menu of the detail page is shown. */
    @JvmStatic
    fun reportFx() {
        val map = HashMap<String, Any>()
        map[KEY_EVENT] = "hwsq_nrxqy_fx"
        map[KEY_ACTION] = 1
        GaIntlController.onEvent(EVENT_PATH, map)
    }
}
