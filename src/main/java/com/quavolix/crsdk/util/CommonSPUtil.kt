package com.quavolix.crsdk.util

/**
 * Small flags of the ad layer kept across launches: whether the user closed the top-view
 * open-screen ad.
 */
class CommonSPUtil private constructor() {

    companion object {
        private const val KEY_TOP_VIEW_CLOSE = "cr_top_view_close_mark"
        private val sInstance: CommonSPUtil by lazy { CommonSPUtil() }

        fun getInstance(): CommonSPUtil = sInstance
    }

    fun setTopViewCloseMark(closed: Boolean) {
        SPUtil.setAppParam(KEY_TOP_VIEW_CLOSE, closed)
    }

    fun getTopViewCloseMark(): Boolean {
        return SPUtil.getAppParam(app.AppContextHolder.getContext(), KEY_TOP_VIEW_CLOSE, false) as? Boolean ?: false
    }
}
