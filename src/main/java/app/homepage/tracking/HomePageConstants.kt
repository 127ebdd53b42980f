/*
 * Keys, codes, the event path and log tags shared by the home-page trackers.
 */
package app.homepage.tracking

/**
 * 首页GA常量
 */
class HomePageConstants {
    companion object {
        /**
         * The tracker also stores these as gaState, whose starting value 0 means nothing has been
         * sent yet.
         */
        const val ENTER_CODE = 3
        const val EXIT_CODE = 4
        const val ENTRANCE_KEY = "entrance"
        const val CODE_KEY = "code"
        const val BABY_ID_KEY = "baby_id"
        const val CHANNEL_ID_KEY = "channel_id"
        const val SUB_CHANNEL_ID_KEY = "sub_channel_id"
        const val HOME_PAGE_PATH = "/home_page"

        const val BI_LOG_TAG = "home_bi_log"
        const val PRELOAD_LOG_TAG = "home_preload_log"
    }
}
