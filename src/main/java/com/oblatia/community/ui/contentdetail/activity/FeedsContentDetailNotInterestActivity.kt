/*
 * Shows the "not interested" flow as a bottom sheet over a transparent window. A ViewPager holds
 * the list fragment at index 0 and the result fragment at index 1. Touch swiping is disabled, so
 * pages change only through setCurrentItem, which also passes the tip text to the result fragment.
 * Closing works by collapsing the sheet: the collapse callback hides the soft keyboard and
 * finishes, and finish suppresses the exit transition. The injected page extra can be read or
 * replaced through getExtra and setExtra.
 */
package com.oblatia.community.ui.contentdetail.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.oblatia.community.R
import com.oblatia.community.extras.FeedsContentDetailNotInterestActivityExtra
import com.oblatia.community.ui.contentdetail.fragments.NotInterestListFragment
import com.oblatia.community.ui.contentdetail.fragments.NotInterestResultFragment
import com.oblatia.community.views.InterceptViewPager
import com.oblatia.dilutions.annotations.ActivityExtra
import com.oblatia.dilutions.annotations.ActivityProtocol
import com.oblatia.monitor.utils.MonitorUtils
import com.oblatia.period.base.activity.TorneViaActivity
import com.oblatia.period.base.util.ViewHelper2
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.sdk.core.Logger2
import com.melnerix.adapters.SimpleFragmentPagerAdapter

@SuppressLint("ConcatenateStringAtLog")
@ActivityProtocol("/feeds/contentDetailNotInterest")
class FeedsContentDetailNotInterestActivity : TorneViaActivity() {

    private var viewPager: InterceptViewPager? = null
    private var pagerAdapter: SimpleFragmentPagerAdapter? = null
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    private var icLayout: View? = null
    private var bgLayout: View? = null

    /**
     * Injected from the page_extra intent extra; getExtra and setExtra are the only public access
     * to it.
     */
    @ActivityExtra("page_extra")
    private var pageExtra: FeedsContentDetailNotInterestActivityExtra? = null

    fun getExtra():FeedsContentDetailNotInterestActivityExtra? {
        return pageExtra
    }

    fun setExtra(extra: FeedsContentDetailNotInterestActivityExtra?) {
        pageExtra = extra
    }

    override fun getLayoutId(): Int {
        return R.layout.community_feedscontentdetail_notinterest
    }

    /**
     * The order fixes the page indexes: the list fragment is 0 and the result fragment is 1.
     */
    private val fragments: MutableList<Fragment> by lazy  {
        mutableListOf(notInsListFragment, notInsResultFragment)
    }
    /**
     * Built by reflection, so each fragment class needs a public no-argument constructor.
     */
    private val notInsListFragment by lazy {
        NotInterestListFragment::class.java.newInstance()
    }
    private val notInsResultFragment by lazy {
        NotInterestResultFragment::class.java.newInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewHelper2.makeWindowTransparent(this)
        // Fades the activity in; finish later passes 0, 0 so no exit transition plays over the
        // sheet's own slide-out.
        overridePendingTransition(R.anim.dislike_alpha_in, 0)
        setSwipeBackEnable(false)
        MonitorUtils.register(this)
        titleBarCommon.visibility = View.GONE
        pagerAdapter = SimpleFragmentPagerAdapter(supportFragmentManager, fragments)
        viewPager = findViewById<View>(R.id.viewPager) as InterceptViewPager
        viewPager?.disallowTouchScroll = true // 禁止滑动
        // With two fragments the limit is 1, so both pages stay alive while the user moves between
        // them.
        viewPager?.offscreenPageLimit = fragments.size - 1
        viewPager?.adapter = pagerAdapter
        icLayout = findViewById(R.id.ic_layout)
        bgLayout = findViewById(R.id.bg_layout)
        bgLayout?.startAnimation(
            AnimationUtils.loadAnimation(
                this,
                R.anim.dislike_alpha_in
            )
        )
        icLayout?.startAnimation(
            AnimationUtils.loadAnimation(
                this,
                R.anim.dislike_trans_in
            )
        )
        // BottomSheetBehavior.from throws unless ic_layout is a CoordinatorLayout child with a
        // bottom sheet behavior.
        bottomSheetBehavior = BottomSheetBehavior.from(icLayout!!)
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        // With a peek height of 0, a collapsed sheet is fully off screen, so collapsing works as
        // closing.
        bottomSheetBehavior?.peekHeight = 0
        bottomSheetBehavior?.setBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {

                // Collapse is the only path to finishing here, whether the user drags the sheet
                // down or finishActivityWithAnim is called.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    DeviceUtils2.hideSoftInput(this@FeedsContentDetailNotInterestActivity)
                    this@FeedsContentDetailNotInterestActivity.finish()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // The offset runs from 0 when collapsed to 1 when expanded, so the background
                // fades with the sheet; halfway down, its alpha is 0.5.
                bgLayout?.alpha = slideOffset
            }
        })
    }

    /**
     * 设置需要显示的Fragment
     */
    fun setCurrentItem(clazz: Class<*>, smoothScroll: Boolean, tip: String): Boolean {
        // The tip is set on the result fragment before any page switch, whichever class is
        // requested.
        notInsResultFragment?.setResultText(tip)
        val fragments: List<Fragment>? = pagerAdapter?.fragments
        fragments?.forEachIndexed { index, fragment ->
            Logger2.debug(
                tag,
                "setCurrentItem fragment=" + fragment.javaClass.getSimpleName() + ",clazz=" + clazz.getSimpleName()
            )
            // Matches by simple class name, and the first match wins. For example,
            // NotInterestResultFragment selects index 1. If nothing matches or there is no
            // adapter, the method returns false and the page stays as it is.
            if (fragment.javaClass.getSimpleName() == clazz.getSimpleName()) {
                viewPager?.setCurrentItem(index, smoothScroll)
                return true
            }
        }
        return false
    }

    fun finishActivityWithAnim() {
        // Only starts the slide-out; the actual finish happens when the callback sees
        // STATE_COLLAPSED.
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so that no window exit animation follows the sheet's
        // slide-out.
        overridePendingTransition(0, 0)
    }

    private val tag = "FeedsContentDetailNotInterestActivity"

}
