/*
 * Shows a report flow as a bottom sheet over a transparent page, with four fragments in a
 * ViewPager whose touch scrolling is turned off. Pages move the flow on through setCurrentItem,
 * which matches classes by simple name. Pages also read the launch extra and the one shared data
 * loader through the ReportContext methods. Closing goes through the sheet: finishActivityWithAnim
 * collapses it, and the state callback then hides the keyboard and finishes. The backdrop fades in
 * step with the sheet's slide offset.
 */
package com.oblatia.community.ui.dislike.report

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.oblatia.community.R
import com.oblatia.community.extras.ReportDetailActivityExtra
import com.oblatia.community.ui.dislike.report.fragments.ReportList1Fragment
import com.oblatia.community.ui.dislike.report.fragments.ReportList2Fragment
import com.oblatia.community.ui.dislike.report.fragments.ReportResultFragment
import com.oblatia.community.ui.dislike.report.fragments.ReportUploadFragment
import com.oblatia.community.ui.dislike.report.loader.ReportDetailDataLoader
import com.oblatia.community.views.InterceptViewPager
import com.oblatia.dilutions.annotations.ActivityExtra
import com.oblatia.dilutions.annotations.ActivityProtocol
import com.oblatia.monitor.utils.MonitorUtils
import com.oblatia.period.base.activity.TorneViaActivity
import com.oblatia.sdk.core.DisplayUtils
import com.oblatia.sdk.core.Logger2
import com.melnerix.adapters.SimpleFragmentPagerAdapter
import ui.host.FragmentHosts

@ActivityProtocol("/report/detail")
@SuppressLint("ConcatenateStringAtLog")
class ReportDetailActivity : TorneViaActivity(), ReportContext {

    /**
     * loadExtra reads this again and puts a default in place of a missing or wrong-typed value, so
     * after onCreate it is never null and the !! in getExtra holds.
     */
    @ActivityExtra("page_extra")
    var reportExtra: ReportDetailActivityExtra? = null
    private var viewPager: InterceptViewPager? = null
    private var parentRoundLayout: View? = null
    private var pagerAdapter: SimpleFragmentPagerAdapter? = null
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    private var icLayout: View? = null
    private var bgLayout: View? = null
    private val logTag = "ReportDetailActivity"
    /**
     * Created once when the activity is built, so every page gets this same loader.
     */
    private val dataLoader = ReportDetailDataLoader(this)

    //第一页举报
    private val lazyReportList1Fragment by lazy { ReportList1Fragment::class.java.newInstance() }
    //第二页举报
    private val lazyReportList2Fragment by lazy { ReportList2Fragment::class.java.newInstance() }
    //举报上传图片
    private val lazyReportUploadFragment by lazy { ReportUploadFragment::class.java.newInstance() }
    //举报成功
    private val lazyReportResultFragment by lazy { ReportResultFragment::class.java.newInstance() }

    /**
     * The order sets the page indices: list 1 is 0, list 2 is 1, upload is 2 and result is 3. The
     * list is built on first use, so all four fragments exist once the adapter is made.
     */
    private val lazyFragments by lazy {
        mutableListOf<Fragment>(
            getReportList1Fragment(),
            getReportList2Fragment(),
            getReportUploadFragment(),
            getReportResultFragment()
        )
    }
    private fun getFragments(): List<Fragment> = lazyFragments
    private fun getReportList1Fragment() = lazyReportList1Fragment
    private fun getReportList2Fragment() = lazyReportList2Fragment
    private fun getReportResultFragment() = lazyReportResultFragment
    private fun getReportUploadFragment() = lazyReportUploadFragment

    override fun getLifecycleOwner(): LifecycleOwner = FragmentHosts.getHostOwner(this)

    override fun getLayoutId(): Int = R.layout.community_reportdetail
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.dislike_trans_in, 0)
        parentView.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
        setSwipeBackEnable(false)
        MonitorUtils.attach(this)
        loadExtra()
        titleBarCommon.setVisibility(View.GONE)
        pagerAdapter = SimpleFragmentPagerAdapter(supportFragmentManager, getFragments())
        viewPager = findViewById<View>(R.id.viewPager) as InterceptViewPager
        parentRoundLayout = findViewById(R.id.viewPagerParentRoundLayout)

        viewPager?.disallowTouchScroll = true
        // With four pages the limit is 3, so every page stays alive and keeps its state when the
        // current item changes.
        viewPager?.offscreenPageLimit = getFragments().size - 1
        viewPager?.adapter = pagerAdapter

        // Moves the rounded container down by the status bar height. This only applies when its
        // params are FrameLayout params.
        parentRoundLayout?.layoutParams = (parentRoundLayout?.layoutParams as? FrameLayout.LayoutParams)?.apply {
            topMargin = DisplayUtils.getStatusBarHeight(hostActivity) }

        icLayout = findViewById(R.id.ic_layout)
        bgLayout = findViewById(R.id.bg_layout)

        bgLayout?.startAnimation(AnimationUtils.loadAnimation(hostActivity, R.anim.dislike_alpha_in))
        icLayout?.startAnimation(AnimationUtils.loadAnimation(hostActivity, R.anim.dislike_trans_in))

        // The !! throws if the layout has no ic_layout. BottomSheetBehavior.from also throws
        // unless the view's params carry a BottomSheetBehavior inside a CoordinatorLayout.
        bottomSheetBehavior = BottomSheetBehavior.from(icLayout!!)
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetBehavior?.peekHeight = 0
        bottomSheetBehavior?.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // slideOffset goes from 0 when collapsed to 1 when expanded, so the backdrop fades
                // as the sheet is dragged down; halfway down gives an alpha of 0.5.
                bgLayout?.alpha = slideOffset
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // With a peek height of 0 a collapsed sheet is no longer visible, so close the page
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    DisplayUtils.hideSoftInput(hostActivity)
                    finish()
                }
            }
        })
    }

    private fun loadExtra() {
        reportExtra = intent.extras?.getSerializable("page_extra") as? ReportDetailActivityExtra
            ?: ReportDetailActivityExtra()
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish(), so the activity closes with no exit transition.
        overridePendingTransition(0, 0)
    }

    override fun getHostActivity(): FragmentActivity  = this

    override fun getHostFragment(): Fragment? = FragmentHosts.findHostFragment(this)

    /**
     * Compares simple names rather than class identity and jumps to the first index that matches.
     * It returns false and stays on the same page when nothing matches or the adapter is not set
     * yet. For example, ReportUploadFragment moves the pager to index 2.
     */
    override fun setCurrentItem(clazz: Class<out Any>, smoothScroll: Boolean): Boolean {
        pagerAdapter?.fragments?.forEachIndexed { index, fragment ->
            Logger2.debug(logTag,"setCurrentItem fragment=${fragment::class.java.simpleName},clazz=${clazz.simpleName}")
            if (fragment::class.java.simpleName == clazz.simpleName) {
                viewPager?.setCurrentItem(index, smoothScroll)
                return true
            }
        }
        return false
    }

    /**
     * Uses the same simple-name lookup as setCurrentItem and returns the fragment whether or not
     * it is the page on screen. It returns null when nothing matches.
     */
    override fun getCurrentItem(clazz: Class<out Any>): Fragment? {
        pagerAdapter?.fragments?.forEachIndexed { _, fragment ->
            Logger2.debug(logTag,"getCurrentItem fragment=${fragment::class.java.simpleName},clazz=${clazz.simpleName}")
            if (fragment::class.java.simpleName == clazz.simpleName) {
                return fragment
            }
        }
        return null
    }

    override fun getExtra(): ReportDetailActivityExtra = reportExtra!!

    override fun getDataLoader(): ReportDetailDataLoader = dataLoader

    override fun finishActivityWithAnim() {
        // Does not finish directly. The collapse reaches onStateChanged, which hides the keyboard
        // and calls finish.
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    override fun getBottomSheetBehavior(): BottomSheetBehavior<*>? = bottomSheetBehavior

}
