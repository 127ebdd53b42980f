/*
 * Sends home-page enter and exit events to GaIntlController, and sends an exit only after an
 * enter. checkVisible posts a check to the main thread, isFeedVisible judges the list's first
 * visible item, and onVisibilityChanged passes the result to homePageGa. homePageGa weighs ready,
 * pendingState and gaState before it calls recordGa. ready and pendingState are set from outside,
 * and they gate only the enter event.
 */
package app.homepage.tracking

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.oblatia.community.news.TorreVelTab
import com.oblatia.framework.statistics.GaIntlController
import com.oblatia.sdk.core.Logger2
import config.Destroyable

/**
 * HomePage的GA上报
 */
open class HomePageExposureTracker(
    val mCallback: TorreVelTab.TorreVelCallback,
) : HomePageGaListener, Destroyable {
    /**
     * Enter events are held back until this becomes true.
     */
    var ready: Boolean = false
    /**
     * Any nonzero value blocks the enter event.
     */
    var pendingState: Int = 0
    /**
     * Holds the last code sent: 0 before any event, then ENTER_CODE or EXIT_CODE, so a repeated
     * enter or exit is not recorded twice.
     */
    var gaState: Int = 0
    /**
     * Handler on the main looper, so posted checks run on the UI thread.
     */
    var handler = Handler(Looper.getMainLooper())
    override fun onVisibilityChanged(vis: Boolean) {
        // recordGa here does not read the channel ids, so -1 only fills the slots.
        homePageGa(vis, -1, -1)
    }

    override fun getEntrance(): Int {
        return 20
    }

    /**
     * Puts entrance and code in the map and adds baby_id only when the id is above 0; a null model
     * or id counts as 0 and is left out.
     */
    override fun recordGa(code: Int, channelId: Int, subChannelId: Int) {
        val params: HashMap<String, Any> = HashMap()
        params[HomePageConstants.ENTRANCE_KEY] = getEntrance()
        params[HomePageConstants.CODE_KEY] = code
        if ((mCallback.babyModel?.babyId
                ?: 0L) > 0L
        ) params[HomePageConstants.BABY_ID_KEY] = mCallback.babyModel?.babyId ?: 0L
        GaIntlController.onEvent(HomePageConstants.HOME_PAGE_PATH, params)
    }

    /**
     * Example: calls with true, true, false, false record one enter and then one exit. A blocked
     * enter leaves gaState unchanged, so a later visible call can still send it.
     */
    override fun homePageGa(vis: Boolean, channelId: Int, subChannelId: Int) {
        if (vis) {
            Logger2.info(HomePageConstants.BI_LOG_TAG, "===homePageGa==do enter check pre==")
            if (gaState == HomePageConstants.ENTER_CODE) return
            if (!ready || pendingState != 0) return
            recordGa(HomePageConstants.ENTER_CODE, channelId, subChannelId)
            gaState = HomePageConstants.ENTER_CODE
            Logger2.info(HomePageConstants.BI_LOG_TAG, "===do enter====")
        } else {
            Logger2.info(HomePageConstants.BI_LOG_TAG, "===homePageGa==do exit check pre==")
            if (gaState != HomePageConstants.ENTER_CODE) return
            recordGa(HomePageConstants.EXIT_CODE, channelId, subChannelId)
            Logger2.info(HomePageConstants.BI_LOG_TAG, "===do exit====")
            gaState = HomePageConstants.EXIT_CODE
        }
    }

    override fun checkVisible(recyclerView: RecyclerView?) {
        if (recyclerView == null) return
        // Clears any check still queued, so rapid calls end in a single check.
        handler.removeCallbacksAndMessages(null)
        handler.post {
            val isLeaderBoardVisible = isFeedVisible(recyclerView)
            Logger2.info(
                HomePageConstants.BI_LOG_TAG,
                "====checkFeedsVisible====visible====$isLeaderBoardVisible"
            )
            onVisibilityChanged(isLeaderBoardVisible)
        }
    }

    /**
     * 检查列表首个可见item是否可见且其顶部位置大于0
     */
    open fun isFeedVisible(recyclerView: RecyclerView?): Boolean {
        if (recyclerView == null) {
            return false
        }
        try {
            // The callback's list must exist, even though the list passed in is the one measured.
            if (mCallback.recyclerView == null) return false
            // GridLayoutManager extends LinearLayoutManager, so it takes this branch; other layout
            // managers give false.
            if (recyclerView.layoutManager is LinearLayoutManager) {
                val manager = recyclerView.layoutManager as LinearLayoutManager
                val firstPos = manager.findFirstVisibleItemPosition()
                val lastPos = manager.findLastVisibleItemPosition()
                val viewHolder =
                    recyclerView.findViewHolderForAdapterPosition(firstPos)
                val viewHolderRect = Rect()
                val visible = viewHolder?.itemView?.getGlobalVisibleRect(viewHolderRect)
                Logger2.info(
                    HomePageConstants.BI_LOG_TAG,
                    "first====" + firstPos + "===visible==" + visible + "===viewHolderRect.top===" + viewHolderRect.top + "==lastPos=" + lastPos
                )
                // A missing view holder gives null and so false; a visible rect top of 120 passes,
                // while 0 fails.
                if (visible == true && viewHolderRect.top > 0) {
                    return true
                }
            } else if (recyclerView.layoutManager is StaggeredGridLayoutManager) {
                val manager = recyclerView.layoutManager as StaggeredGridLayoutManager
                // The layout manager throws when its span count is larger than this array, and the
                // catch then returns false.
                val firstPos = IntArray(2)
                manager.findFirstVisibleItemPositions(firstPos)
                // Only the first span's position is checked.
                val firstPos2 = firstPos[0]
                val viewHolder =
                    recyclerView.findViewHolderForAdapterPosition(firstPos2)
                val viewHolderRect = Rect()
                val visible = viewHolder?.itemView?.getGlobalVisibleRect(viewHolderRect)
                Logger2.info(
                    HomePageConstants.BI_LOG_TAG,
                    "first====" + firstPos2 + "===visible==" + visible + "===viewHolderRect.top===" + viewHolderRect.top + "="
                )
                if (visible == true && viewHolderRect.top > 0) {
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
    }

}
