package com.oblatia.community.ui.base

import android.annotation.SuppressLint
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.AppContextHolder
import app.helpers.AppHelper
import com.oblatia.community.R
import com.oblatia.community.model.TitleModel
import com.oblatia.community.ui.message.ScrollOffsetProvider
import com.oblatia.community.ui.message.StatusBarListener
import com.oblatia.community.views.CommunityDefaultIndicatorTabLayout
import com.oblatia.dilutions.annotations.ActivityExtra
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.ui.statusbar.StatusBarController
import com.oblatia.sdk.core.DeviceUtils2
import java.util.ArrayList
import kotlin.math.max
import kotlin.math.min

/**
 * 将含tab的VP+FM封装在此
 */
abstract class BaseWithTabActivity: CommunityBaseActivity(), StatusBarListener {

    /**
     * titles[i] pairs with fragments[i]: the adapter takes its count from fragments and its item
     * ids from titles, so titles needs at least as many entries as fragments.
     */
    protected var titles = ArrayList<TitleModel>()
    protected var fragments = ArrayList<Fragment>()
    protected var tabLayout: CommunityDefaultIndicatorTabLayout? = null
    protected var lineView: View? = null
    @JvmField protected var viewPager: ViewPager2? = null
    protected var pagerAdapter: FragmentStateAdapter? = null
    /**
     * Scroll offset in pixels; any offset above it switches the bars to the white style. initUI
     * sets it to 8dp.
     */
    protected var scrollThreshold = 0
    /**
     * Remembers the style last applied, so repeated scroll callbacks do nothing unless the style
     * changes or force is set.
     */
    private var statusBarGray = false

    /**
     * Same key that initIntentData reads from the intent, with a default of 0.
     */
    @ActivityExtra("extra_param_position")
    protected var initialPosition = 0

    override fun changeStatusBarAndTitleBackGround(currentScrollY: Int, force: Boolean) {
        // With an 8dp threshold of 24px at density 3, an offset of 24 gives gray and 25 gives
        // white; equal to the threshold counts as gray.
        if (currentScrollY > scrollThreshold) {
            initStatusBarAndTitleWhite(force)
        } else {
            initStatusBarAndTitleGray(force)
        }
    }

    open fun changeToTab(position: Int) {
        viewPager?.setCurrentItem(position, false)
    }

    open fun getCurrentSelectFragment(): Fragment? {
        // A missing pager counts as page 0; an index outside fragments returns null.
        val pager = viewPager?.currentItem ?: 0
        return if (fragments.size > pager) {
            fragments[pager]
        } else null
    }

    override fun initListener() {
    }

    override fun initUI() {
        scrollThreshold = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 8f)
        lineView = findViewById(R.id.view_line)
        // The intent is read before changeToTab uses initialPosition, and titles are filled before
        // initFragments, so fragments can be built from them.
        initIntentData()
        titles = getDefaultTitles()
        initFragments()
        // The pager must exist before initTabLayout, which passes it with !! and would throw if it
        // were null.
        initViewPager()
        initTabLayout()
        // Runs last, after the adapter is attached; the jump is not animated.
        changeToTab(initialPosition)
    }

    override fun loadData() {
    }

    private fun initTabLayout() {
        // Both the tab layout and the pager are looked up in the decor view, so the content layout
        // must contain these ids.
        tabLayout = window.decorView.findViewById(R.id.indicator_tab_layout_id)
        tabLayout?.mAdjustMode = isAdjustMode()
        tabLayout?.bindViewPager(viewPager!!, titles)
    }

    @SuppressLint("WrongConstant")
    private fun initViewPager() {
        viewPager = window.decorView.findViewById(R.id.viewpager_id)
        if (AppHelper.isFlagEnabled()) {
            viewPager?.layoutDirection = View.LAYOUT_DIRECTION_RTL
        }
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            @SuppressLint("ConcatenateStringAtLog")
            override fun onPageSelected(position: Int) {
                onViewPagerPageSelected(position)
            }
        })
        pagerAdapter = object : FragmentStateAdapter(this) {
            // Hands back the instance held in fragments, not a fresh fragment for each position.
            override fun createFragment(position: Int) = fragments[position]
            override fun getItemCount() = fragments.size
            // Stable ids come from the title ids; containsItem answers from the same ids, so
            // FragmentStateAdapter can tell which saved fragments are still valid.
            override fun getItemId(position: Int) = titles[position].id.toLong()
            override fun containsItem(itemId: Long) = containsTitleId(itemId)
        }
        viewPager?.adapter = pagerAdapter
    }

    open fun initIntentData() {
        initialPosition = intent.getIntExtra("extra_param_position", 0)
    }

    open fun onViewPagerPageSelected(position: Int) {
        val currentFragment = getCurrentSelectFragment()
        // Only a fragment that is added and provides an offset is asked for it; without force,
        // nothing is repainted if the style is already right.
        if (currentFragment != null && currentFragment.isAdded) {
            if (currentFragment is ScrollOffsetProvider) {
                changeStatusBarAndTitleBackGround(currentFragment.getScrollOffset(), false)
            }
        }
    }

    /**
     * Linear scan of titles; an empty list or no matching id gives false.
     */
    private fun containsTitleId(itemId: Long): Boolean {
        var isContains = false
        if (titles.size > 0) {
            titles.forEach {
                if (it.id.toLong() == itemId) {
                    isContains = true
                }
            }
        }
        return isContains
    }

    /**
     * True when every fragment from the current item to pos, both inclusive, is added. With
     * current 1 and pos 3, pages 1, 2 and 3 are checked. A negative index, or one not below
     * fragments.size, gives false.
     */
    open fun isAllAdd(pos : Int):Boolean{
        if (min(viewPager?.currentItem ?: 0, pos) > -1 && fragments.size>max(viewPager?.currentItem ?: 0, pos)) {
            for (position in min(viewPager?.currentItem ?: 0, pos)..max(viewPager?.currentItem ?: 0, pos)) {
                if (!fragments[position].isAdded) {//不是all_add!!!说明页面之间有间隔
                    return false
                }
            }
        }else {
            return false
        }
        return true
    }

    open fun isAdjustMode() = true

    abstract fun initFragments()

    abstract fun getDefaultTitles(): ArrayList<TitleModel>

    open fun initStatusBarAndTitleGray(force: Boolean) {
        try {
            // statusBarGray is set before the styling calls, so if one of them throws, the flag
            // already shows gray.
            if ((!statusBarGray || force)) {
                statusBarGray = true
                // Both styles apply the same color; they differ in lineView, hidden here and shown
                // in the white style, and in which subclass hook runs.
                var color = SkinManager2.getInstance().getColor(R.color.black_f)
                StatusBarController.getInstance().applyStatusBarColor(this, color, color)
                StatusBarController.getInstance().setStatusBarDarkMode(this, true, true)
                titleBarCommon.setBackgroundColor(color)
                titleBarCommon.getViewBottomLine().visibility = View.GONE
                SkinManager2.getInstance().setBackgroundColor(tabLayout, R.color.black_f)
                lineView?.visibility = View.GONE
                doSubStatusBarAndTitleGray()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Called only after the gray style has actually been applied.
     */
    open fun doSubStatusBarAndTitleGray() {

    }

    open fun initStatusBarAndTitleWhite(force: Boolean) {
        try {
            if ((statusBarGray || force)) {
                statusBarGray = false
                var color = SkinManager2.getInstance().getColor(R.color.black_f)
                StatusBarController.getInstance().applyStatusBarColor(this, color, color)
                StatusBarController.getInstance().setStatusBarDarkMode(this, true, true)
                titleBarCommon.setBackgroundColor(color)
                titleBarCommon.getViewBottomLine().visibility = View.GONE
                SkinManager2.getInstance().setBackgroundColor(tabLayout, R.color.black_f)
                lineView?.visibility = View.VISIBLE

                doSubStatusBarAndTitleWhite()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Called only after the white style has actually been applied.
     */
    open fun doSubStatusBarAndTitleWhite() {

    }
}
