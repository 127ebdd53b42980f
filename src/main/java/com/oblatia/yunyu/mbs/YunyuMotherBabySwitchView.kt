/*
 * Shows a horizontal strip of switchable titles, with the mother at position 0 and one title per
 * baby after it, and turns taps into a selection for the rest of the app. bindSwitchData builds a
 * MotherBabyNavigator whose MotherBabyPagerAdapter inflates each title. A tap passes the click
 * throttle, stores the selected baby id, calls onPageSelected and then asks the switch manager to
 * switch. onPageSelected keeps currentIndex, the manager's selectedIndex and the indicator in
 * step, and moves the small arrow under the selected title. Outside scrolling reaches
 * updateArrowOnScroll, which lifts or resets that arrow unless a selection has just happened.
 */
package com.oblatia.yunyu.mbs

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.AppContextHolder
import app.adapter.PageListener
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator as PageRootView
import app.adapter.PagerAdapterBase
import app.bi.BiHelper
import com.velmefen.seeyou.ui.activity.user.controller.UserPhotoManager
import com.quavolix.calendar.model.BabyModel
import com.oblatia.yunyuhome.YunyuHomeCsiManager
import com.oblatia.framework.config.ConfigManager
import com.oblatia.framework.meetyouwatcher.WatcherManager2
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.framework.ui.views.RoundedImageView
import com.oblatia.framework.ui.widgets.pulltorefreshview.OnScrollChangedListener
import com.oblatia.pregnancy.home.R
import com.oblatia.sdk.common.image.ImageLoader
import com.oblatia.sdk.common.image.ImageOptions
import com.oblatia.sdk.common.image.LoaderImageView
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.sdk.core.Logger2
import com.oblatia.sdk.core.StringUtils
import com.oblatia.yunyu.controller.MultiBabyHomeController
import com.oblatia.yunyu.home.fw.tab.mbs.MotherBabyNavigator
import com.oblatia.yunyu.home.fw.tab.mbs.YunyuMotherBabySwitchManager
import com.oblatia.yunyu.home.fw.tab.model.MotherModel
import com.oblatia.yunyu.home.utils.TabBgConfig
import com.oblatia.yunyu.home.utils.dpToPx
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

/**
 * 说明：妈妈宝宝切换入口
 */
class YunyuMotherBabySwitchView : FrameLayout {
    /**
     * Receives the navigator's scroll changes; the navigator's callback reads this field each
     * time, so it can be set before or after bindSwitchData.
     */
    private var iScrollerListener: OnScrollChangedListener? = null
    /**
     * 当前页面
     */
    var currentIndex: Int = 0
    /**
     * Set by bindSwitchData; the click handler and onPageSelected call it only when non-null, so
     * nothing is switched before binding.
     */
    var switchManager: YunyuMotherBabySwitchManager? = null
    var switchMother: MotherModel? = null
    /**
     * Baby of the last baby tap or selectBaby call; it keeps its old value when a tap's position
     * has no matching entry in the list.
     */
    var switchBaby: BabyModel? = null
    /**
     * Navigator from the most recent bindSwitchData; until then it is null, so currentScrollX is 0
     * and the arrow updates do nothing.
     */
    var mCommonNavigator: MotherBabyNavigator? = null

    //防连点
    private var lastClickTime = 0L
    /**
     * The mother head cover falls back to the mother head drawable both while loading and on
     * error.
     */
    private val imageOptions = ImageOptions().apply {
        placeholderResId = R.drawable.img_head_mom
        errorResId = R.drawable.img_head_mom
    }

    /**
     * Read once per view; outside production, a rejected click also shows a toast.
     */
    private val testEnvironment = !ConfigManager.getInstance(AppContextHolder.getContext()).isProduction()
    /**
     * Positions that have been tapped at least once; a position's first tap always passes the
     * throttle, whatever lastClickTime is.
     */
    private var clickedIndexes = mutableMapOf<Int, Boolean>()
    /**
     * Minimum gap between two accepted taps, shared by all positions through lastClickTime.
     */
    private val clickIntervalMs = 800L
    /**
     * 是否可以滑动
     */
    var canScroll = true
    /**
     * Selected title text colour, read from the skin once when the view is created;
     * TitleStyleListener uses it, and colorBlackM for deselected titles.
     */
    val colorRedB: Int = SkinManager2.getInstance().getColor(R.color.red_b)
    val colorBlackM: Int = SkinManager2.getInstance().getColor(R.color.black_m)

    /**
     * 妈妈宝宝头像背景：默认
     */
    val drawableAvatarNormalId = R.drawable.shape_r_14_bg_avatar
    /**
     * 妈妈宝宝头像背景：选中
     */
    val drawableAvatarSelectedId = R.drawable.shape_r_14_bg_avatar_selected
    /**
     * 妈妈宝宝指示器：默认
     */
    val drawableIndicatorNormalId = R.drawable.shape_round_bg_indicator
    /**
     * 妈妈宝宝指示器：选中
     */
    val drawableIndicatorSelectedId = R.drawable.shape_round_bg_indicator_selected

    /**
     * Property initializers run in declaration order, so this inflate must stay above the
     * findViewById lookups below; placed after them, indicatorMotherBaby and divider would be
     * null.
     */
    init {
        ViewFactory.from(context).layoutInflater.inflate(R.layout.view_yunyu_mother_baby_switch, this, true)
    }

    /**
     * 妈妈宝宝主View
     */
    val indicatorMotherBaby: MagicIndicator? = findViewById(R.id.indicator_mother_baby)
    /**
     * 小 间距
     */
    private val smallPadding = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 12f)
    /**
     * 分割线
     */
    val divider: View? = findViewById(R.id.divider)
    private val itemHeight = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 40f)
    private val tinyPadding = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 10f)
    private val mediumPadding = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 16f)
    /**
     * Read from TabBgConfig on each access, so each new mother title uses the current URL.
     */
    private val headCover: String
        get() = TabBgConfig.getTopMotherBgUrl()

    /**
     * JvmOverloads provides the one-, two- and three-argument constructors used when the view is
     * created in code or from XML.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    /**
     * Horizontal scroll offset of the navigator, or 0 before bindSwitchData.
     */
    val currentScrollX: Int
        get() {
            return mCommonNavigator?.currentScrollX ?: 0
        }

    private fun loadMotherAvatar(activity: Activity, imageView: RoundedImageView) {
        UserPhotoManager.getInstance().showUserPhoto(activity, imageView, R.drawable.apk_mine_photo, null)
    }

    /**
     * Shows the arrow only under the title at index and hides all the others. The selected arrow
     * sits 36dp from the top; hidden ones get 36dp minus their own height. With no adapter the
     * loop runs once, for position 0, and titles without an iv_arrow are skipped.
     */
    private fun updateArrows(index: Int) {
        val count= mCommonNavigator?.adapter?.count ?: 1
        for (i in 0 until count) {
            val title = mCommonNavigator?.getPageView(i) as? CommonPagerTitleView
            val arrow = title?.findViewById<View>(R.id.iv_arrow) ?: continue
            val params = arrow.layoutParams
            arrow.visibility = if (i == index) View.VISIBLE else View.GONE
            if (params is ViewGroup.MarginLayoutParams) {
                if (i == index) {
                    params.topMargin =  36.dpToPx()
                    arrow.requestLayout()
                } else {
                    params.topMargin = 36.dpToPx() - arrow.height
                }
            }
        }
    }

    //检查是否允许点击
    fun checkClickAllowed(position: Int): Boolean {
        val isClicked = clickedIndexes[position]
        val currentTime = System.currentTimeMillis()


        // Passes if this position was never tapped, or if at least 800 ms have passed since the
        // last accepted tap at any position. Example: tap 1 at 0 ms (first tap, passes), tap 2 at
        // 300 ms (first tap, passes), tap 1 at 500 ms: 500 - 300 = 200 < 800, so it is rejected. A
        // pass records the position and the time; a rejection changes neither.
        return if (isClicked == null || (currentTime - lastClickTime) >= clickIntervalMs) {
            clickedIndexes[position] = true
            lastClickTime = currentTime
            true
        } else {
            if (testEnvironment) {
                ToastUtils2.showToastSafe(AppContextHolder.getContext(),"操作过于频繁, 仅测试环境提醒")
            }
            false
        }
    }

    fun setIScrollerListener(mIScrollerListener: OnScrollChangedListener?) {
        this.iScrollerListener = mIScrollerListener
    }

    /**
     * Cuts source so that its GBK encoding is at most maxGbkBytes * 2 bytes; null gives an empty
     * string. It first keeps at most maxGbkBytes * 2 characters, then drops one character per pass
     * until the byte count fits. Example: maxGbkBytes 3 and six Chinese characters (12 bytes) give
     * end 6, then 5 (10 bytes), 4 (8) and 3 (6), leaving three characters.
     */
    fun truncateGbk(source: String?, maxGbkBytes: Int): String? {
        var source: String? = source
        var end = maxGbkBytes * 2
        if (source == null) {
            source = ""
        } else {
            source = source.substring(0, if (source.length < end) source.length else end)
            var len = source.toByteArray(charset("GBK")).size

            //GBK：一个中文两个字节
            while (len > maxGbkBytes * 2) {
                val current: String = source!!
                source = current.substring(0, if (--end > current.length) current.length else end)
                len = source.toByteArray(charset("GBK")).size
            }
        }

        return source
    }

    /**
     * 宝宝切换：pager adapter
     */
    inner class MotherBabyPagerAdapter(
        private val babies: List<BabyModel>?,
        private val mother: MotherModel?,
        private val switchView: YunyuMotherBabySwitchView
    ) : PagerAdapterBase() {

        /**
         * One mother title plus one per baby, so two babies give 3. A null list with a non-null
         * mother gives 1, and both null give 0, so no titles are built.
         */
        override fun getCount(): Int {
            val list = babies
            return if (list != null || mother != null) {
                (list?.size ?: 0) + 1
            } else {
                0
            }
        }

        override fun createRootView(context: Context): PageRootView? {
            return null
        }

        /**
         * Builds one title: position 0 is the mother, and position i shows babies[i - 1]. The
         * first title gets the left margin and the last gets the right margin; with only the
         * mother, position 0 takes the first branch and gets no right margin.
         */
        override fun createItemView(context: Context, position: Int): PageListener {
            val title = SwitchTitleView(context)
            val itemView = ViewFactory.from(context).layoutInflater
                .inflate(R.layout.item_yunyu_mother_baby_switch, null)

            val avatarStroke = itemView.findViewById<View>(R.id.title_img_stroke) as View
            val titleBg = itemView.findViewById<View>(R.id.title_bg) as View
            val titleImg = itemView.findViewById<View>(R.id.title_img) as RoundedImageView
            val titleText = itemView.findViewById<View>(R.id.title_text) as TextView
            val arrow = itemView.findViewById<View>(R.id.iv_arrow) as ImageView
            val ivAvatarCover = itemView.findViewById<View>(R.id.iv_avatar_cover) as LoaderImageView

            val layoutParams = titleBg.layoutParams
            val marginParams = layoutParams as ViewGroup.MarginLayoutParams

            // 设置左右间距
            if (position == 0) {
                marginParams.leftMargin = smallPadding
                // 妈妈切换
                titleText.text = mother?.name
                // 刷新头像
                loadMotherAvatar(
                    WatcherManager2.getInstance().activityWatcher.currentActivity,
                    titleImg
                )
                val headCover = headCover
                // The cover is shown only when a URL is set; otherwise it keeps the visibility the
                // layout gives it.
                if (headCover.isNotEmpty()) {
                    ivAvatarCover.visibility = View.VISIBLE
                    ImageLoader.getInstance().loadImageWithUrl(
                        context,
                        ivAvatarCover,
                        headCover,
                        imageOptions,
                        null
                    )
                }

            } else if (position != count - 1) {
                ivAvatarCover.visibility = View.GONE
            } else {
                marginParams.rightMargin = smallPadding
            }

            // 选择宝宝
            if (position != 0) {
                // Baby titles never show the mother cover, the last title included, since the
                // branch above does not hide it there. The gender drawable is set first and
                // loadBbjAvatarImage is then given the same view; gender 0 is used when the baby
                // entry is missing.
                ivAvatarCover.visibility = View.GONE
                val babyName = babies?.get(position - 1)?.nickname
                titleText.text = if (StringUtils.isEmpty(babyName))
                    DynamicLangController.getPluginString(R.string.mother_baby_switch_baby_str)
                else babyName

                // 刷新头像
                titleImg.setImageResource(
                    MultiBabyHomeController.getImageResByType(
                    babies?.get(position - 1)?.gender ?: 0
                ))
                //加载头像
                YunyuHomeCsiManager.getContext().loadBbjAvatarImage(
                    babies?.get(position - 1)?.avatar ?: null,
                    titleImg
                )
            }

            // 添加itemView到titleView
            title.setContentView(itemView)

            // Order matters: the throttle runs first, so even a tap on the already selected title
            // records its time; a tap on the current index then stops before any selection or
            // event.
            title.setOnClickListener { view ->

                if (!checkClickAllowed(position)) {
                    return@setOnClickListener
                }

                if (currentIndex == position) {
                    return@setOnClickListener
                }

                // Selecting the mother clears the baby id with 0; a baby tap stores the baby for
                // its position when the list has one and passes that baby's babyVirtualId.
                if (position <= 0) {
                    MultiBabyHomeController.setSelectedBabyId(0L)
                } else {
                    if ((babies?.size ?: 0) > position - 1) {
                        switchBaby = babies?.get(position - 1)
                    }
                    MultiBabyHomeController.setSelectedBabyId(switchBaby?.babyVirtualId)
                }

                // View state and the manager's selectedIndex are updated before the BI event and
                // the manager's switch call.
                onPageSelected(position)

                //BI
                if (position == 0) {
                    // 妈妈切换
                    BiHelper.sendEventAction("yy_sy_qhbbl", BiHelper.MODE_SECONDARY)
                    switchManager?.switchMother()
                } else {
                    // 宝宝切换
                    BiHelper.sendEventAction(
                        "yy_sy_qhbbl", BiHelper.MODE_SECONDARY, "baby_id", switchBaby!!.babyId
                    )
                    switchManager?.switchBaby(switchBaby)
                }
            }
            // Each title gets its own listener holding its own views, so a selection change
            // restyles only that title.
            title.setOnPagerTitleChangeListener(TitleStyleListener(titleText, switchView, avatarStroke, titleBg))
            return title


        }

        /**
         * Applies the selected or normal colour and drawables to one title's text, avatar stroke
         * and background; the enter and leave callbacks only log.
         */
        private inner class TitleStyleListener(
            private val titleText: TextView?,
            private val switchView: YunyuMotherBabySwitchView,
            private val avatarStroke: View?,
            private val titleBg: View?
        ) : CommonPagerTitleView.OnPagerTitleChangeListener {
            override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                Logger2.debug(">>>>M* 业务：YunyuMotherBabySwitchView commonNavigator", "onEnter index:$index  ,enterPercent:$enterPercent ,leftToRight:$leftToRight")
            }

            override fun onDeselected(index: Int, totalCount: Int) {
                // 切换色
                titleText?.setTextColor(switchView.colorBlackM)
                avatarStroke?.let {
                    SkinManager2.getInstance().setDrawable(it, switchView.drawableAvatarNormalId)
                }
                titleBg?.let {
                    SkinManager2.getInstance().setDrawable(it, switchView.drawableIndicatorNormalId)
                }
            }

            override fun onSelected(index: Int, totalCount: Int) {
                titleText?.setTextColor(switchView.colorRedB)
                avatarStroke?.let {
                    SkinManager2.getInstance().setDrawable(it, switchView.drawableAvatarSelectedId)
                }
                titleBg?.let {
                    SkinManager2.getInstance().setDrawable(it, switchView.drawableIndicatorSelectedId)
                }
            }

            override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                Logger2.debug(">>>>M* 业务：YunyuMotherBabySwitchView commonNavigator", "onLeave index:$index  ,leavePercent:$leavePercent ,leftToRight:$leftToRight")
            }
        }
    }

    /**
     * A switch title the pager adapter can hand out: selection and scroll callbacks stay with the
     * title's own change listener.
     */
    private class SwitchTitleView(context: Context) : CommonPagerTitleView(context), PageListener {
        /**
         * The explicit super qualifier picks CommonPagerTitleView's implementation over the member
         * PageListener also declares.
         */
        override fun onSelected(index: Int, totalCount: Int) = super<CommonPagerTitleView>.onSelected(index, totalCount)

        override fun onDeselected(index: Int, totalCount: Int) = super<CommonPagerTitleView>.onDeselected(index, totalCount)

        override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) =
            super<CommonPagerTitleView>.onLeave(index, totalCount, leavePercent, leftToRight)

        override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) =
            super<CommonPagerTitleView>.onEnter(index, totalCount, enterPercent, leftToRight)

        override fun onPageScrolled(position: Int, positionOffsetPixels: Int, positionOffsetPoints: Float, fromUser: Boolean) {}

        override fun onPageSelected(position: Int, level: Int) {}

        override fun onPageScrollStateChanged(state: Int, level: Int) {}

        override fun onPageOffsetUpdated(viewWidth: Int, pageOverlap: Int, dropProgress: Float, skipFirstPage: Boolean) {}
    }

    /**
     * Each call builds a new navigator and adapter from the given mother and babies, replaces the
     * previous ones and stores the manager used by taps; it does not reset currentIndex.
     */
    fun bindSwitchData(
        mother: MotherModel?,
        babies: List<BabyModel>?, manage: YunyuMotherBabySwitchManager) {

        switchManager = manage

        //妈妈指示器
        switchMother = mother

        val navigator = MotherBabyNavigator(context).apply {
            // 宝宝指示器的adapter
            adapter = MotherBabyPagerAdapter(babies, mother, this@YunyuMotherBabySwitchView)
            setSmoothScroll(true)
            setFollowTouch(false)
            setEnablePivotScroll(true)
            setSkimOver(true)

            setScrollViewListener { v, l, t, oldl, oldt ->
                iScrollerListener?.onScrollChanged(v, l, t, oldl, oldt)
            }
        }
        // mCommonNavigator is stored before the indicator receives the navigator, so it stays set
        // even if that assignment throws and the exception is caught.
        try {
            mCommonNavigator = navigator
            indicatorMotherBaby?.navigator = navigator
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shared by taps and selectBaby. canScroll stays false for 100 ms, so updateArrowOnScroll
     * cannot move the arrow while the indicator settles. The delayed onPageScrolled with offset 0
     * then places the indicator on the position and re-enables arrow scrolling; the Handler posts
     * on the main looper.
     */
    fun onPageSelected(position: Int) {
        Logger2.debugLegacy("onPageSelected")

        // 记录当前
        this.currentIndex = position
        switchManager?.selectedIndex = position
        this.canScroll = false
        indicatorMotherBaby?.onPageSelected(position)
        updateArrows(currentIndex)
        Handler(Looper.getMainLooper()).postDelayed({
            indicatorMotherBaby?.onPageScrolled(position, 0f, 0)
            //滚动结束后，恢复依靠iScroller而滑动的情况
            this.canScroll = true
        }, 100L)
    }

    // 根据滚动距离调整当前箭头的topMargin
    fun updateArrowOnScroll(scroll: Int) {
        // Skips the whole update while the 100 ms pause after a selection is running.
        if (!this.canScroll) return
        val title = mCommonNavigator?.getPageView(currentIndex) as? CommonPagerTitleView
        val arrow = title?.findViewById<View>(R.id.iv_arrow) ?: return
        arrow.visibility = View.VISIBLE
        val params = arrow.layoutParams
        if (params is ViewGroup.MarginLayoutParams) {
            // Example with a 20 px arrow: a scroll of 40 or more raises it to 36dp minus 20 px,
            // and a scroll of 0 puts it back at 36dp.
            if (scroll >= arrow.height * 2) {
                if (params.topMargin == -arrow.height) return
                // 使用topMargin上移：scroll >= arrow.height * 2 触顶
                params.topMargin = 36.dpToPx() - arrow.height
            } else if (scroll == 0) {
                // 高度回弹到初始
                params.topMargin = 36.dpToPx()
            } else if (scroll == 0) {
                params.topMargin = 36.dpToPx() - scroll / 2
            }
        }
        arrow.requestLayout()
    }

    /**
     * Updates only the view: it stores the baby and selects the position, with no throttle, BI
     * event, selected baby id or manager switch call. Here currentIndex is the parameter, not the
     * field.
     */
    fun selectBaby(currentIndex: Int, bb: BabyModel?) {
        this.switchBaby = bb
        onPageSelected(currentIndex)
    }


}
