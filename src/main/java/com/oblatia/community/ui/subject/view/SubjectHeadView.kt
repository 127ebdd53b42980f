/*
 * Builds the top header of a subject detail page from an inflated layout: a spacer, a content
 * block with title, view count, intro and link, and a tab strip. bind() passes one
 * SubjectDetailModel through the private update steps, and each step either fills its view or
 * hides it. Whether a banner image is present decides the spacer height and whether the background
 * has rounded corners. Tabs are bound to the ViewPager2 only on the first bind after
 * setViewPager2. setCustomTitle changes nothing until the next bind.
 */
package com.oblatia.community.ui.subject.view

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import app.AppContextHolder

import com.oblatia.community.R
import com.oblatia.community.model.SubjectDetailModel
import com.oblatia.community.news.bi.home.feeds.FeedBiType14
import com.oblatia.community.util.CommunityFormatUtils
import com.oblatia.community.util.TitleUtil
import com.oblatia.community.views.CommunityDefaultIndicatorTabLayout
import com.quavolix.crsdk.view.ExtendableTextView
import com.oblatia.dilutions.Router
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.dratevio.base.utils.ViewInflater

/**
 * 话题详情页顶部 head 区
 *
 * 结构：topSpace + headContent(title, views, intro, link) + tab
 */
class SubjectHeadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var topSpace: View? = null
    private var headContent: LinearLayout? = null
    private var titleView: TextView? = null
    private var viewsView: TextView? = null
    private var introView: ExtendableTextView? = null
    private var linkLayout: LinearLayout? = null
    private var linkText: TextView? = null
    private var linkArrow: android.widget.ImageView? = null
    private var tabLayout: CommunityDefaultIndicatorTabLayout? = null
    private var viewPager: ViewPager2? = null
    /**
     * Set once the tabs are bound, so later binds never bind the same pager again.
     */
    private var tabsInitialized = false
    /**
     * When non-empty this replaces the model name in the title; it is read only inside bind, so it
     * must be set before bind to show.
     */
    private var customTitle: String = ""
    /**
     * Banner of the last bound model, stored as "" when null; it stays empty before the first
     * bind, so setCornerBackground does nothing until then.
     */
    private var bannerImage: String = ""

    /**
     * Spacer heights in pixels, worked out once at construction: 152dp when the model has a
     * banner, 88dp when it has none.
     */
    private val maxHeight = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 152f)
    private val minHeight = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 88f)

    init {
        ViewInflater.getLayoutInflater2().inflate(R.layout.community_layout_subject_head_view, this)
        topSpace = findViewById(R.id.view_top_space)
        headContent = findViewById(R.id.layout_head_content)
        titleView = findViewById(R.id.tv_subject_title)
        viewsView = findViewById(R.id.tv_views)
        introView = findViewById(R.id.et_intro)
        linkLayout = findViewById(R.id.layout_link)
        linkText = findViewById(R.id.tv_link_text)
        linkArrow = findViewById(R.id.iv_link_arrow)
        // Lets the arrow drawable flip in right-to-left layouts.
        linkArrow?.drawable?.setAutoMirrored(true)
        tabLayout = findViewById(R.id.centerIndicatorTabLayout)
    }

    // ===== 对外接口 =====

    /** 绑定话题详情数据，直接在内部处理所有视图更新 */
    fun bind(model: SubjectDetailModel?) {
        // A null model leaves every view showing whatever it showed before.
        if (model == null) return
        updateHeight(model)
        updateBackground(model)
        updateTitle(model)
        updateViews(model)
        updateDescription(model)
        updateLink(model)
        // Tabs come last and bind only if setViewPager2 has already supplied a pager.
        initTabs()
    }

    /** 获取头部内容顶部、标题顶部及标题高度 */
    fun getSubjectTitleHeightAndTop(): Triple<Int, Int, Int> {
        // Each screen location array stays [0, 0] when its view is missing, so headTop or titleTop
        // is then 0. The 31dp fallback height applies only when titleView is null; a title that
        // has not been laid out yet reports height 0.
        val heightLocationOnScreen = IntArray(2)
        headContent?.getLocationOnScreen(heightLocationOnScreen)
        val headTop = heightLocationOnScreen[1]
        val tabLocationOnScreen = IntArray(2)
        titleView?.getLocationOnScreen(tabLocationOnScreen)
        val titleTop = tabLocationOnScreen[1]
        val titleHeight = titleView?.height ?: DeviceUtils2.dpToPx(AppContextHolder.getContext(), 31f)
        return Triple(headTop, titleTop, titleHeight)
    }

    fun setCustomTitle(name: String) {
        customTitle = name
    }

    /**
     * true selects the rounded-top background and false the square one; a header whose last bound
     * banner was empty keeps its square top whatever is passed.
     */
    fun setCornerBackground(hasConner: Boolean) {
        // 没有banner时保持无圆角，不需要加载圆角背景
        if (CommunityFormatUtils.isEmpty(bannerImage)) return
        val backgroundId = if (hasConner) {
            R.drawable.community_rectangle_top_gray_cornners
        } else {
            R.drawable.community_rectangle_top_gray_no_cornners
        }
        SkinManager2.getInstance().setDrawableBackground(headContent, backgroundId)
    }

    fun setOnTabClickListener(listener: CommunityDefaultIndicatorTabLayout.OnTabClickListener) {
        tabLayout?.setOnTabClickListener(listener)
    }

    fun setViewPager2(viewPager: ViewPager2) {
        this.viewPager = viewPager
    }

    // ===== 内部视图更新 =====

    private fun updateHeight(model: SubjectDetailModel) {
        val hasImage = !CommunityFormatUtils.isEmpty(model.banner_image)
        val layoutParams = topSpace?.layoutParams
        // Setting the params back on topSpace is what makes the view lay out again at the new
        // height.
        layoutParams?.height = if (hasImage) maxHeight else minHeight
        topSpace?.layoutParams = layoutParams
    }

    private fun updateBackground(model: SubjectDetailModel) {
        bannerImage = model.banner_image ?: ""
        val hasImage = !CommunityFormatUtils.isEmpty(model.banner_image)
        // The initial corner choice follows the banner: rounded with a banner, square without;
        // setCornerBackground can switch it later.
        val backgroundId = if (hasImage) {
            R.drawable.community_rectangle_top_gray_cornners
        } else {
            R.drawable.community_rectangle_top_gray_no_cornners
        }
        SkinManager2.getInstance().setDrawableBackground(headContent, backgroundId)
    }

    private fun updateTitle(model: SubjectDetailModel) {
        val drawable = ImageSpan(context, R.drawable.details_topic_title_icon, DynamicDrawableSpan.ALIGN_CENTER)
        val titleText = CommunityFormatUtils.removeHashPrefix(
            if (!CommunityFormatUtils.isEmpty(customTitle)) customTitle else model.name ?: ""
        )
        // The two leading spaces leave room for the icon: the span covers only index 0, so the
        // icon replaces the first space and the second space separates it from the text, e.g.
        // "abc" becomes icon, space, "abc".
        val str = SpannableString("  $titleText")
        str.setSpan(drawable, 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        titleView?.text = str
    }

    private fun updateViews(model: SubjectDetailModel) {
        // A count of zero or less hides the line; otherwise the formatted count is followed by the
        // localized views word.
        if (model.total_pv > 0) {
            val strViews = DynamicLangController.getPluginString(R.string.community_feeds_subject_views)
            viewsView?.text = "${CommunityFormatUtils.formatCount(model.total_pv.toLong(), "0")} $strViews"
            viewsView?.visibility = VISIBLE
        } else {
            viewsView?.visibility = GONE
        }
    }

    private fun updateDescription(model: SubjectDetailModel) {
        if (!CommunityFormatUtils.isEmpty(model.describe)) {
            introView?.text = model.describe
            introView?.visibility = VISIBLE
        } else {
            introView?.visibility = GONE
        }
    }

    private fun updateLink(model: SubjectDetailModel) {
        val hasLinkText = !CommunityFormatUtils.isEmpty(model.inner_redirect_text)
        val hasLinkUrl = !CommunityFormatUtils.isEmpty(model.inner_redirect_url)
        // The link shows only when both the text and the URL are non-empty. The click listener
        // captures this model, so each bind replaces the earlier target.
        if (hasLinkUrl && hasLinkText) {
            linkLayout?.visibility = VISIBLE
            linkText?.text = model.inner_redirect_text
            linkLayout?.setOnClickListener { onLinkClick(model) }
        } else {
            linkLayout?.visibility = GONE
        }
    }

    private fun initTabs() {
        if (viewPager != null && !tabsInitialized) {
            // The tab titles come from TitleUtil, not from the model.
            val titles = TitleUtil.getTabTitles()
            tabLayout?.bindViewPager(viewPager!!, titles)
            tabsInitialized = true
        }
    }

    /**
     * Opens the redirect URL through the Router, then sends the BI event.
     */
    private fun onLinkClick(model: SubjectDetailModel) {
        Router.getInstance().handleUrl(model.inner_redirect_url)
        FeedBiType14.sendLoginEvent()
    }
}
