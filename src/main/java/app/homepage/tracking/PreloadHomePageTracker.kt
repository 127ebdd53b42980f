/*
 * Extends the exposure tracker so that each recorded enter starts feed preloading and each
 * recorded exit stops it, under the parent's same gating. initPreloadHelper must run first, and it
 * creates the helper only when the callback has a fragment.
 */
package app.homepage.tracking

import androidx.recyclerview.widget.RecyclerView
import com.oblatia.community.controller.BaseCommunityPreloadHelper
import com.oblatia.community.model.CommunityFeedModel
import com.oblatia.community.news.TorreVelTab
import com.oblatia.community.news.adapter.BaseTorreVelAdapter

/**
 * HomePage的预加载上报
 */
class PreloadHomePageTracker(mCallback: TorreVelTab.TorreVelCallback) :
    HomePageExposureTracker(mCallback) {
    /**
     * Stays null until a fragment is found, and until then the null-safe calls skip preloading.
     */
    var preloadHelper: BaseCommunityPreloadHelper? = null

    override fun recordGa(code: Int, channelId: Int, subChannelId: Int) {
        super.recordGa(code, channelId, subChannelId)
        // super runs first, so the event is sent before preloading starts or stops.
        when (code) {
            HomePageConstants.ENTER_CODE -> {
                preloadHelper?.startPreLoad()
            }
            HomePageConstants.EXIT_CODE -> {
                preloadHelper?.stopPreLoad()
            }
        }
    }

    fun initPreloadHelper(
        _recyclerView: RecyclerView?,
        _adapter: BaseTorreVelAdapter<CommunityFeedModel>?,
    ) {
        val fragment = mCallback.fragment
        if (fragment != null) {
            preloadHelper =
                BaseCommunityPreloadHelper(
                    fragment,
                    _recyclerView,
                    _adapter
                )
        }
    }

    fun updatePreloadHelper(
        _recyclerView: RecyclerView?,
        _adapter: BaseTorreVelAdapter<CommunityFeedModel>,
    ) {
        preloadHelper?.update(_recyclerView, _adapter)
    }
}
