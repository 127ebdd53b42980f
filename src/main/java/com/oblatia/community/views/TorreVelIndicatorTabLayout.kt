/*
 * Builds a tab strip over a ViewPager2 using MagicIndicator's CommonNavigator, where each channel
 * becomes a scaling text title, a red-dot badge title or an image title. bindViewPager must run
 * first: it installs the navigator and adapter that updateChannels and hideBadgeAt later depend
 * on, and registers a page callback that feeds scroll state to the indicator and records
 * currentTabPosition. Title clicks, menu panel clicks and navigator scroll completion reach
 * indicatorTabLayoutListener only through the private internalListener relay.
 */
package com.oblatia.community.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator as PageIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import app.calendar.status.FollowChannelRedDotStore
import com.velmefen.seeyou.util_seeyou.FontUtil
import com.oblatia.community.R
import com.oblatia.community.model.ChannelModel
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.dratevio.base.utils.ViewInflater
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule

class TorreVelIndicatorTabLayout : FrameLayout {
    /**
     * Read with !! by the adapter on every getCount and getTitleView call, so it must be set by
     * bindViewPager before the navigator builds titles; updateChannels replaces it with a new
     * list.
     */
    private var channelList: MutableList<ChannelModel>? = null
    var magicIndicator: MagicIndicator? = null
    private var menuPanel: View? = null
    var indicatorTabLayoutListener: IndicatorTabLayoutListener? = null
    /**
     * 当前选中的Tab的位置
     */
    var currentTabPosition: Int = 0

    /**
     * The layout is inflated with attachToRoot true, so the findViewById lookups below resolve
     * inside this frame straight away.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        ViewInflater.getLayoutInflater2().inflate(R.layout.community_item_community_home_indicatortablayout, this, true)
        magicIndicator = findViewById(R.id.magicIndicator)
        menuPanel = findViewById(R.id.menuPanel)
        menuPanel?.setOnClickListener {
            internalListener.onMenuPanelClick()
        }
    }

    fun bindViewPager(viewPager: ViewPager2, models: MutableList<ChannelModel>) {
        channelList = models
        val navigatorTab = CommonNavigator(context)
        // A pivot of 0.5 makes the navigator scroll the selected title toward the horizontal
        // middle of the strip.
        navigatorTab.setScrollPivotX(0.5f)
        navigatorTab.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return channelList!!.size
            }

            // No indicator drawable is returned, so selection shows only through each title's
            // color, scale and bold state.
            override fun getIndicator(context: Context): PageIndicator? {
                return null
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleTextView = ScaleTitleView(context)
                titleTextView.text = channelList!![index].name
                titleTextView.setTextSize(17f)
                titleTextView.setNormalColor(SkinManager2.getInstance().getColor(R.color.black_m))
                titleTextView.setSelectedColor(SkinManager2.getInstance().getColor(R.color.red_b))
                titleTextView.setOnClickListener {
                    // Tapping the already selected tab returns early, so onItemClick is reported
                    // only when the page actually changes.
                    if (viewPager.getCurrentItem() == index) return@setOnClickListener
                    viewPager.setCurrentItem(index)
                    internalListener.onItemClick(index)
                }
                // Falls back to style 0 when the view has no typeface yet.
                FontUtil.getInstance().applyTypeface(titleTextView, titleTextView.typeface?.getStyle() ?: 0)
                // Checks run in order: channel id 51 gets a badge only while the store reports a
                // pending dot, otherwise an is_ad channel gets an image title. An id 51 ad channel
                // with no dot pending therefore becomes an image title.
                if (channelList!![index].id == 51 && FollowChannelRedDotStore.getInstance().shouldShowRedDot()) {
                    return createBadgeTitle(context, titleTextView)
                } else if (channelList!![index].is_ad) {
                    return createImageTitle(context, viewPager, index)
                }
                return titleTextView
            }
        })
        // Navigator scroll completion is forwarded through the relay, like the clicks.
        navigatorTab.setOnCommonScrollListener { internalListener.onScrollFinished() }
        magicIndicator?.setNavigator(navigatorTab)
        //ViewPager2与MagicIndicator联动
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                magicIndicator?.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                magicIndicator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                magicIndicator?.onPageSelected(position)
                currentTabPosition = position
                // 选中第一个 tab 时隐藏其红点
                if (position == 0) {
                    // Only position 0 is checked, so a badge disappears here only when the id 51
                    // channel is the first tab.
                    hideBadgeAt(0)
                    FollowChannelRedDotStore.getInstance().markShowDate()
                }
            }
        })

        // Resets to 0 whatever page the ViewPager2 is currently showing.
        currentTabPosition = 0
    }

    /**
     * Moves only the indicator highlight; the ViewPager2 page is left unchanged, so callers must
     * keep the two in step.
     */
    fun selectTab(pos: Int) {
        magicIndicator?.onPageSelected(pos)
        currentTabPosition = pos
    }

    /**
     * 更新频道列表
     *
     * @param models 需要更新的tab列表
     */
    fun updateChannels(models: MutableList<ChannelModel>) {
        this.channelList = models
        // The navigator rebuilds its titles through the adapter, which now reads the new list;
        // nothing happens if bindViewPager has not installed a navigator.
        magicIndicator?.getNavigator()?.notifyDataSetChanged()
    }

    fun setMenuPanelVisible(isVisible: Boolean) {
        menuPanel?.setVisibility(if (isVisible) VISIBLE else GONE)
    }

    /**
     * Single relay for all internal events; the safe calls drop events while no outer listener is
     * set.
     */
    private val internalListener: IndicatorTabLayoutListener = object : IndicatorTabLayoutListener {
        override fun onScrollFinished() {
            indicatorTabLayoutListener?.onScrollFinished()

        }

        override fun onMenuPanelClick() {
            indicatorTabLayoutListener?.onMenuPanelClick()
        }

        override fun onItemClick(index: Int) {
            indicatorTabLayoutListener?.onItemClick(index)
        }
    }

    interface IndicatorTabLayoutListener {
        fun onScrollFinished()

        fun onMenuPanelClick()

        fun onItemClick(index: Int)
    }

    /**
     * 为关注频道标题加上红点
     */
    private fun createBadgeTitle(
        context: Context,
        titleTextView: ScaleTitleView
    ): IPagerTitleView {
        // Wraps the text title with a red-dot image, placed 16dp left of the right edge (the
        // negative offset) and 7dp down from the top.
        val badgePagerTitleView =
            BadgePagerTitleView(context)
        val redDotImage = ImageView(context)
        redDotImage.setImageResource(R.drawable.community_shape_follow_channel_tab_red_dot)
        badgePagerTitleView.setInnerPagerTitleView(titleTextView)
        badgePagerTitleView.setBadgeView(redDotImage)
        // 点击不消除
        badgePagerTitleView.setAutoCancelBadge(false)
        badgePagerTitleView.setXBadgeRule(
            BadgeRule(
                BadgeAnchor.RIGHT,
                -DeviceUtils2.dpToPx(
                    context,
                    16f
                )
            )
        )
        badgePagerTitleView.setYBadgeRule(
            BadgeRule(
                BadgeAnchor.TOP,
                DeviceUtils2.dpToPx(context, 7f)
            )
        )
        return badgePagerTitleView
    }

    private fun createImageTitle(
        context: Context,
        viewPager: ViewPager2,
        index: Int
    ): IPagerTitleView {
        // The ScaleTitleView built by the adapter is dropped for ad channels, so this view needs
        // its own click handler with the same early return for the selected tab.
        val imgMagicIndicatorTitle = ImagePagerTitleView(context)
        imgMagicIndicatorTitle.setImageUrl(channelList!![index].ad_content)
        imgMagicIndicatorTitle.setOnClickListener {
            if (viewPager.getCurrentItem() == index) return@setOnClickListener
            viewPager.setCurrentItem(index)
            internalListener.onItemClick(index)
        }
        return imgMagicIndicatorTitle
    }

    private fun hideBadgeAt(position: Int) {
        // Returns quietly when called before bindViewPager has set a navigator.
        if (magicIndicator == null || magicIndicator?.getNavigator() == null) return
        // The cast holds because bindViewPager always installs a CommonNavigator.
        val navigatorTab: CommonNavigator = magicIndicator!!.getNavigator() as CommonNavigator
        val v = navigatorTab.getPagerTitleView(position)
        // Non-badge titles are ignored. A later notifyDataSetChanged recreates the titles, so the
        // dot returns if the store still reports one.
        if (v is BadgePagerTitleView) {
            val badge: BadgePagerTitleView = v
            badge.getBadgeView().visibility = GONE
        }
    }

    class ScaleTitleView(context: Context?) :
        net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView(
            context
        ) {
        /**
         * Unselected titles rest at 88% of full size.
         */
        private val minScale: Float = 0.88f

        override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
            this.setTextColor(mSelectedColor)
            // Scale runs from 0.88 to 1.0 as enterPercent goes from 0 to 1; at 0.5 it is 0.88 +
            // 0.12 × 0.5 = 0.94. Color and bold switch at once, not gradually.
            this.setScaleX(this.minScale + (1.0f - this.minScale) * enterPercent)
            this.setScaleY(this.minScale + (1.0f - this.minScale) * enterPercent)
            this.getPaint().setFakeBoldText(true)
        }

        override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
            this.setTextColor(mNormalColor)
            // The mirror of onEnter: 1 − 0.12 × leavePercent, so leavePercent 1 gives 0.88 and 0.5
            // gives 0.94.
            this.setScaleX((this.minScale - 1.0f) * leavePercent + 1.0f)
            this.setScaleY((minScale - 1.0f) * leavePercent + 1.0f)
            this.getPaint().setFakeBoldText(false)
        }
    }
}
