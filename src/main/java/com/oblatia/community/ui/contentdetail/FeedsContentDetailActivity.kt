/*
 * Hosts the content detail page. Routed extras are copied into a FeedsContentDetailActivityExtra,
 * and FeedsContentDetailFragment is placed in frameLayout. The fragment reads that extra back
 * through its host activity, so prepareExtra has to run before the fragment is shown. The activity
 * also acts as a HostProvider for the fragment. For non-preview pages it adds the entrance,
 * position and content id to the analytics extras, plus the fragment's scroll metrics while
 * paused.
 */
package com.oblatia.community.ui.contentdetail

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.oblatia.community.R
import com.oblatia.community.extras.FeedsContentDetailActivityExtra
import com.oblatia.dilutions.annotations.ActivityExtra
import com.oblatia.dilutions.annotations.ActivityProtocol
import com.oblatia.period.base.activity.TorneViaActivity
import com.oblatia.sdk.core.Logger2
import ui.host.FragmentHosts
import ui.host.HostProvider
import java.util.HashMap

@SuppressLint("ConcatenateStringAtLog")
@ActivityProtocol("/feeds/contentDetail")
class FeedsContentDetailActivity : TorneViaActivity(), HostProvider {

    /**
     * Filled by showContentFragment during onCreate and null before then; getHostFragment and the
     * analytics metrics both read it.
     */
    var fragment: FeedsContentFragment? = null
        private set

    @ActivityExtra("show_type")
    var showTypeExtra = 0

    @ActivityExtra("content_id")
    var contentIdExtra: Any? = ""

    @ActivityExtra("preview")
    var previewExtra = 0

    @ActivityExtra("entrance")
    var extEntrance = 0

    @ActivityExtra("position")
    var extPosition = 0

    @ActivityExtra("page_extra")
    var activityExtra: FeedsContentDetailActivityExtra? = null

    @ActivityExtra("locating_comment_id")
    var commentId = 0L       // 滚动定位的评论的 id

    override fun getLayoutId(): Int {
        return R.layout.community_feedscontentdetail
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleBarCommon?.visibility = View.GONE
        // Must come before showContentFragment, because the fragment reads activityExtra from this
        // host and the synchronous commit can start it right away.
        prepareExtra()
        showContentFragment()
    }

    /**
     * Creates the page extra if none was passed under page_extra, then overwrites its fields with
     * the single extras, so those values win over any in a passed object.
     */
    private fun prepareExtra() {
        if (activityExtra == null){
            activityExtra = FeedsContentDetailActivityExtra()
        }
        activityExtra?.apply {
            this.showType = showTypeExtra
            // Converted through its string form, so Int 123 and "123" both give 123L; a null extra
            // gives 0.
            this.contentId = contentIdExtra?.toString()?.toLong() ?: 0L
            this.preview = previewExtra
            this.biExtEntrance = extEntrance
            this.biExtPosition = extPosition
            this.commentId = this@FeedsContentDetailActivity.commentId
        }
    }


    private fun showContentFragment() {
        fragment = FeedsContentDetailFragment.create()
        // The commit runs synchronously, so the fragment is attached when onCreate returns;
        // allowing state loss lets it run even after state has been saved.
        supportFragmentManager.beginTransaction()
            .replace(R.id.frameLayout, fragment!!)
            .commitNowAllowingStateLoss()
    }

    override fun getLifecycleOwner(): LifecycleOwner = FragmentHosts.getHostOwner(this)

    private val tag = "FeedsContentDetailActivity"

    /**
     * A preview page (previewExtra != 0) gets the base map back unchanged.
     */
    override fun buildGaExtra(): HashMap<String, Any?> {
        val hashMap = super.buildGaExtra()
        if (previewExtra == 0){ // only when not preview
            hashMap["entrance"] = extEntrance
            hashMap["position"] = extPosition
            // Scroll metrics are only reported while paused; each is null if the fragment has not
            // been created.
            if (paused){
                hashMap["info_height"] = fragment?.getInfoHeight()
                hashMap["browse_height"] = fragment?.getBrowseHeight()
                hashMap["roll_distance"] = fragment?.getRollDistance()
            }
            hashMap["info_type"] = 44
            hashMap["info_id"] = contentIdExtra
            Logger2.debug(tag, "hashMap="+hashMap)
        }
        return hashMap
    }

    override fun getHostActivity(): FragmentActivity = this

    override fun getHostFragment(): Fragment? = fragment

    /**
     * Set before super.onPause and cleared before super.onResume, so work the base class does in
     * those callbacks, such as building analytics extras, sees the new state.
     */
    private var paused = false

    override fun onPause() {
        paused = true
        super.onPause()
    }

    override fun onResume() {
        paused = false
        super.onResume()
    }
}
