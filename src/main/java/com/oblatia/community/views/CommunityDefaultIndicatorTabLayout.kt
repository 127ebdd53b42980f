/*
 * Turns a MagicIndicator from the inflated layout into a tab strip for a ViewPager2. bindViewPager
 * stores the titles and the pager, builds a CommonNavigator whose adapter makes a text, icon or
 * image title from each TitleModel's type, and passes the pager's scroll callbacks on to the
 * indicator. A tab click moves the pager and tells the OnTabClickListener. showBadge, hideBadge
 * and addRightSpace work on the navigator that is already attached, so they do nothing before
 * bindViewPager has run. mAdjustMode is read only when the navigator is built, so set it before
 * binding.
 */
package com.oblatia.community.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import app.AppContextHolder
import com.oblatia.community.R
import com.oblatia.community.R.id as ViewIds
import com.oblatia.community.model.TitleModel
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.sdk.core.DeviceUtils2
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule

open class CommunityDefaultIndicatorTabLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Titles shown as tabs. bindViewPager replaces this list, and the adapter reads the field each
     * time it counts or builds titles. Indexes given to the click handlers and to the listener
     * point into this list.
     */
    private var datas = ArrayList<TitleModel>()

    private var viewPager: ViewPager2? = null
    private var indicator: MagicIndicator? = null

    /**
     * Read only inside initNavigator, so changing it after bindViewPager has no effect until
     * bindViewPager runs again.
     */
    var mAdjustMode = false
    private var onTabClickListener: OnTabClickListener? = null

    init {
        // getLayoutId is open and is called here during construction, so an override runs before
        // any subclass property is initialised and must not depend on one. The layout must contain
        // a view with the magicIndicator id; without one, indicator is null and every indicator
        // call below does nothing.
        ViewFactory.from(context).getLayoutInflater().inflate(getLayoutId(), this)
        indicator = findViewById(ViewIds.magicIndicator)
    }

    open fun getLayoutId(): Int {
        return R.layout.community_layout_default_indicator_tab
    }

    fun setOnTabClickListener(listener: OnTabClickListener) {
        onTabClickListener = listener
    }

    /**
     * Adds a gap of right pixels after the last tab. It finds the navigator's
     * HorizontalScrollView, takes out its content child and re-adds it inside a horizontal
     * LinearLayout, followed by a blank View of that width. It returns early when no
     * CommonNavigator is attached or no scroll view with content exists. Each call wraps the
     * content again, so two calls leave two gaps.
     */
    fun addRightSpace(right: Int, context: Context) {
        val navigator =
            indicator?.navigator as? CommonNavigator
                ?: return
        val childCount = navigator.childCount
        if (childCount <= 0) {
            return
        }
        var scrollView: HorizontalScrollView? = null
        for (index in 0 until childCount) {
            val child = navigator.getChildAt(index)
            if (child is HorizontalScrollView) {
                scrollView = child
                break
            }
        }
        if (scrollView != null && scrollView.childCount > 0) {
            val space = View(context)
            val scrollChild = scrollView.getChildAt(0)
            val scrollChildParent = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
            }
            // The content must be detached first because a view can have only one parent;
            // afterwards the scroll view holds just the new wrapper.
            scrollView.removeAllViews()
            scrollChildParent.addView(scrollChild, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            scrollChildParent.addView(space, LinearLayout.LayoutParams(right, ViewGroup.LayoutParams.WRAP_CONTENT))
            scrollView.addView(scrollChildParent)
        }
    }

    /**
     * Call this once the pager and titles are ready. It builds a fresh navigator from datas and
     * mAdjustMode, then copies the pager's scroll state, offset and selection into the indicator,
     * so the line and title colours follow swipes as well as clicks. Each call registers one more
     * callback on the pager.
     */
    fun bindViewPager(viewPager: ViewPager2, datas: ArrayList<TitleModel>) {
        this.datas = datas
        this.viewPager = viewPager
        initNavigator()
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                indicator?.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                indicator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                indicator?.onPageSelected(position)
            }
        })
    }

    /**
     * Hides the red point on the tab at position. It ignores positions past the last title, a
     * missing navigator, and tabs that are not badge titles, such as icon and image tabs.
     */
    fun hideBadge(position: Int) {
        if (indicator?.navigator == null) {
            return
        }
        val navigator = indicator?.navigator as CommonNavigator
        val titleContainerCount = navigator.titleContainer?.childCount ?: 0
        if (titleContainerCount <= position) {
            return
        }
        val pagerTitleView = navigator.getPagerTitleView(position)
        if (pagerTitleView is BadgePagerTitleView) {
            pagerTitleView.badgeView.visibility = View.GONE
        }
    }

    /**
     * Counterpart of hideBadge with the same guards. Only type 1 text tabs are wrapped in a badge
     * holder, so only they can show the point.
     */
    fun showBadge(position: Int) {
        if (indicator?.navigator == null) {
            return
        }
        val navigator = indicator?.navigator as CommonNavigator
        val titleContainerCount = navigator.titleContainer?.childCount ?: 0
        if (titleContainerCount <= position) {
            return
        }
        val pagerTitleView = navigator.getPagerTitleView(position)
        if (pagerTitleView is BadgePagerTitleView) {
            pagerTitleView.badgeView.visibility = View.VISIBLE
        }
    }

    /**
     * Builds a new CommonNavigator on every call and replaces the indicator's navigator, which
     * drops any badge changes or spacing added to the old one.
     */
    private fun initNavigator() {
        val navigator = CommonNavigator(context)
        navigator.isAdjustMode = mAdjustMode
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return datas.size
            }

            // MODE_EXACTLY gives the underline a fixed 20dp width, a 3dp height and 1.5dp corners,
            // in the same skin colour that text tabs use when selected.
            override fun getIndicator(context: Context): IPagerIndicator {
                return LinePagerIndicator(context).apply {
                    setColors(SkinManager2.getInstance().getColor(R.color.community_praise_color))
                    lineWidth = DeviceUtils2.dpToPx(context, 20f).toFloat()
                    lineHeight = DeviceUtils2.dpToPx(context, 3f).toFloat()
                    roundRadius = DeviceUtils2.dpToPx(context, 1.5f).toFloat()
                    mode = LinePagerIndicator.MODE_EXACTLY
                }
            }

            // The title kind follows data.type: 1 is a scaling text title inside a badge holder,
            // with the red point shown according to isShowRedPoint; 2 is an icon pair; 3 is an
            // image loaded from a URL. Every entry's type must be one of these, because any other
            // value reaches the non-null assertion and throws.
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val data = datas[index]
                val titleView: IPagerTitleView? = if (data.type == 1) {
                    val textTitleView = createTextTitle(index)
                    createBadgeTitle(context, textTitleView, data.isShowRedPoint)
                } else if (data.type == 2) {
                    createIconTitle(index)
                } else if (data.type == 3) {
                    createImageTitle(index)
                } else {
                    null
                }
                return titleView!!
            }

        }
        indicator?.navigator = navigator
    }

    /**
     * Makes a text tab with 13dp padding on each side and skin colours for normal and selected
     * states. Clicks go to onTextTitleClick with this tab's index.
     */
    private fun createTextTitle(index: Int): SimplePagerTitleView {
        val padding = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 13f)
        return ScaleTitleView(0.941f, context).apply {
            text = datas[index].name
            val hPraiseColor = SkinManager2.getInstance().getColor(R.color.community_praise_color)
            val blackColor = SkinManager2.getInstance().getColor(R.color.black_m)
            setSelectedColor(hPraiseColor)
            setNormalColor(blackColor)
            setTextSize(16f)
            setPadding(padding, 0, padding, 0)
            setOnClickListener {
                onTextTitleClick(index, it)
            }
        }

    }

    private fun createIconTitle(index: Int): IconPagerTitleView {
        return IconPagerTitleView(context).apply {
            setIconResIds(datas[index].normalIcon, datas[index].selectIcon)
            setOnClickListener {
                onIconTitleClick(index, it)
            }
        }
    }

    private fun createImageTitle(index: Int): ImagePagerTitleView {
        return ImagePagerTitleView(context).apply {
            setImageUrl(datas[index].imageUrl)
            setOnClickListener {
                onImageTitleClick(index, it)
            }
        }
    }

    /**
     * Wraps a text title so a red point sits by its top-right corner. showBadge and hideBadge
     * later toggle this same badge view.
     */
    private fun createBadgeTitle(context: Context, titleView: SimplePagerTitleView, isShowRedPoint: Boolean): IPagerTitleView {
        return BadgePagerTitleView(context).apply {
            val redPointView = ImageView(context).apply {
                setImageResource(R.drawable.community_shape_red_point)
            }

            setInnerPagerTitleView(titleView)
            setBadgeView(redPointView)

            // 消除自动取消
            isAutoCancelBadge = false
            // 设置Badge距离主体的X偏移
            xBadgeRule = BadgeRule(BadgeAnchor.RIGHT, -DeviceUtils2.dpToPx(context, 18f))
            // 设置Badge距离主体的Y偏移
            yBadgeRule = BadgeRule(BadgeAnchor.TOP, DeviceUtils2.dpToPx(context, 11f))
            // 根据是否显示红点设置Badge可见性
            badgeView.visibility = if (isShowRedPoint) View.VISIBLE else View.GONE
        }
    }

    /**
     * Clicking the tab already showing does nothing, so the listener hears only page changes made
     * by clicks, never swipes. With no listener set, the jump is not animated.
     */
    private fun onTextTitleClick(index: Int, view: View) {
        if (viewPager?.currentItem == index) {
            return
        }
        viewPager?.setCurrentItem(index, onTabClickListener?.shouldSmoothScroll(index) ?: false)
        onTabClickListener?.onTabSelected(index, datas[index])
    }

    /**
     * Same rule as onTextTitleClick, applied to icon tabs.
     */
    private fun onIconTitleClick(index: Int, view: View) {
        if (viewPager?.currentItem == index) {
            return
        }
        viewPager?.setCurrentItem(index, onTabClickListener?.shouldSmoothScroll(index) ?: false)
        onTabClickListener?.onTabSelected(index, datas[index])
    }

    private fun onImageTitleClick(index: Int, view: View) {
        if (viewPager?.currentItem == index) {
            return
        }
        viewPager?.setCurrentItem(index, onTabClickListener?.shouldSmoothScroll(index) ?: false)
        onTabClickListener?.onTabSelected(index, datas[index])
    }

    /**
     * An entering title switches at once to bold and the selected colour, while its size grows
     * with enterPercent from scale up to 1; leaving reverses this. With scale 0.941 at halfway
     * (0.5), enter gives 0.941 + 0.059 × 0.5 = 0.9705 and leave gives 1 − 0.059 × 0.5 = 0.9705, so
     * both tabs meet at the same size.
     */
    class ScaleTitleView(private val scale: Float, context: Context) : SimplePagerTitleView(context) {
        override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
            setTextColor(mSelectedColor)
            typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            scaleX = scale + (1f - scale) * enterPercent
            scaleY = scale + (1f - scale) * enterPercent
        }

        override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
            setTextColor(mNormalColor)
            typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            scaleX = 1f + (scale - 1f) * leavePercent
            scaleY = 1f + (scale - 1f) * leavePercent
        }
    }

    /**
     * shouldSmoothScroll is asked on each click whether the page jump should be animated;
     * onTabSelected then receives the clicked index and its TitleModel.
     */
    interface OnTabClickListener {
        fun shouldSmoothScroll(pos: Int): Boolean
        fun onTabSelected(
            pos: Int,
            titleModel: TitleModel
        )
    }
}
