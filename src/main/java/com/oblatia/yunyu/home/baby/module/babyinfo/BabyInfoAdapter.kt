/*
 * Feeds a RecyclerView with one page per day after the baby's birthday, and each position is equal
 * to its day index. Each page shows a height range, a weight range, a change text and an
 * animation. Holder.bindDate wires the page's clicks and sizes, registers a DateListener with the
 * data manager and then starts a load whose callback fills the page. showLoading, showLoadFail and
 * onDataUpdate switch between the loading, failure and data views, and each first ignores calls
 * for a day the holder no longer shows. containerHeight is measured once at adapter level and
 * reused by later holders, and the single shared handler is cleared whenever a holder switches to
 * its failure or data view.
 */
package com.oblatia.yunyu.home.baby.module.babyinfo

import android.animation.ValueAnimator
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.dratevio.bridge.DratevioBridge
import com.oblatia.common.utils.LifecycleHandler
import com.oblatia.common.utils.formatString
import com.oblatia.common.utils.getString as getString3
import com.oblatia.common.view.SignTextView
import com.oblatia.dilutions.Router
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.framework.ui.views.autofit.AutofitTextView
import com.oblatia.pregnancy.home.R
import com.oblatia.dratevio.base.debug.DratevioDebugSettings
import com.oblatia.dratevio.base.net.RequestHandler
import com.oblatia.dratevio.base.utils.DratevioLog
import com.oblatia.dratevio.base.utils.ViewUtils
import com.oblatia.dratevio.base.utils.setVisible
import com.oblatia.yunyu.home.baby.BabyHomeView
import com.oblatia.yunyu.home.baby.module.BabyInfo
import com.oblatia.yunyu.home.baby.module.head.BabyHeadConfig
import com.oblatia.yunyu.home.utils.AgeCalculator
import com.oblatia.yunyu.home.utils.DynamicViewHelper
import com.oblatia.yunyu.home.utils.dpToPx
import com.oblatia.yunyu.home.view.OblatiaLottieView
import com.oblatia.yunyu.home.view.SaoFrameLayout
import com.oblatia.yunyu.home.view.date.DateTextFormatter
import com.third.shimmerlayout.ShimmerLoadingView
import app.account.mate.AccountMateManager
import okhttp3.internal.toHexString

/**
 * Takes the host view as context: its fragment scopes the handler, its activity inflates views and
 * resolves resources, and its visibility decides whether loads run.
 */
class BabyInfoAdapter(
    /** 主控件 */
    val context: BabyHomeView,
    /** Tab 高度 */
    val tabHeight: Int
) : RecyclerView.Adapter<BabyInfoAdapter.Holder>() {
    /**
     * Supplies spanCount, which sets the skeleton rows and the change-text line count, and
     * itemSize, the square side the image uses when no fitted height applies.
     */
    private val headHelper = BabyHeadConfig.get(context)
    /** 数据管理器 */
    private val dataManager: BabyDataManager? = BabyDataManager.fromContext(context)
    /** 日期列表 */
    private val dates: MutableList<Int> = mutableListOf()
    /** 当前位置 */
    var currentPosition = 0
    /** 宝宝信息容器高度，-1 表示无需调整 */
    private var containerHeight: Int = 0
    /** 延时任务控制器 */
    private val handler: Handler = LifecycleHandler(context.fragment).handler

    override fun getItemCount(): Int {
        return dates.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Stores the position under tagPositionKey, so code that holds only the item view can read
        // it back with getTagPosition().
        holder.itemView.setTag(tagPositionKey, position)
        holder.bindDate(dates[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): Holder {
        return Holder(
            ViewFactory.from(context.activity3).layoutInflater
                .inflate(
                    if (DratevioBridge.isIntelCommunityFeeds()) {
                        R.layout.yunyu_home_item_baby_home_baby_feeds
                    } else {
                        R.layout.yunyu_home_item_baby_home_baby
                    },
                    parent,
                    false
                )
            )
    }

    fun setItemRange(itemRange: Int) {
        // Rebuilds only when the size changes: setItemRange(3) twice does nothing, while 3
        // followed by 5 gives [0,1,2,3,4] and a full refresh.
        if (itemRange != dates.size) {
            dates.clear()
            dates.addAll((0 until itemRange).toList())
            try {
                notifyDataSetChanged()
            } catch (ignore: Exception) {
                // 此时RecyclerView可能未渲染，忽略异常
            }
        }
    }

    var itemClickListener: ItemClickListener? = null

    interface ItemClickListener {
        fun onItemClick(type: Int)
    }

    /**
     * Receives an event code and the day; item clicks send 120 and change-text clicks send 116.
     */
    var positionListener: ((Int, Int) -> Unit)? = null

    companion object {
        /** 记录位置的id */
        private val tagPositionKey = R.id.tag_position

        fun getTagPosition(): Int = tagPositionKey
    }

    inner class Holder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Hex of this holder's hash code, so log lines from different recycled holders can be told
         * apart.
         */
        private val tag = "Holder_0x${hashCode().toHexString()}"
        /** 宝宝信息容器 */
        private val babyInfoContainer: View = view.findViewById(R.id.container_baby_info)
        /** 宝宝图片容器 */
        private val imageLayout: SaoFrameLayout = view.findViewById(R.id.layout_baby_image)
        /** 动画容器 */
        private val lottieContainer: ViewGroup = view.findViewById(R.id.container_lottie)
        /** 变化容器 */
        private val changeContainer: View = view.findViewById(R.id.container_change)
        /** 变化信息 */
        private val changeTextView: SignTextView = view.findViewById(R.id.tv_baby_change)
        /** 占位 1 */
        private val spaceHeader1: View = view.findViewById(R.id.space_header1)
        /** 占位 2 */
        private val spaceHeader2: View = view.findViewById(R.id.space_header2)
        /** 占位 3 */
        private val spaceHeader3: View = view.findViewById(R.id.space_header3)
        /** 加载容器 */
        private val loadingContainer: View = view.findViewById(R.id.container_loading_view)
        /** 加载视图 */
        private val loadingView: ShimmerLoadingView = view.findViewById(R.id.loading_view)
        /** 失败容器 */
        private val failContainer: View = view.findViewById(R.id.container_fail)
        /** 失败文字 */
        private val failText: TextView = view.findViewById(R.id.tv_fail)
        /** 重试按钮 */
        private val retryButton: View = view.findViewById(R.id.btn_retry)
        /** 身高描述 */
        private val heightLabelView: AutofitTextView = view.findViewById(R.id.tv_height_label)
        /** 身高值 */
        private val heightView: AutofitTextView = view.findViewById(R.id.tv_height)
        /** 体重描述 */
        private val weightLabelView: AutofitTextView = view.findViewById(R.id.tv_weight_label)
        /** 体重值 */
        private val weightView: AutofitTextView = view.findViewById(R.id.tv_weight)
        /** 日期 */
        private var date: Int = -1
        /** 根布局 */
        private val rootLayout: ConstraintLayout = view.findViewById(R.id.rfl_root)

        init {
            // 隐藏加载骨架中多余的行
            if (headHelper.spanCount == 2) {
                loadingView.findViewById<View>(R.id.line_1_2).setVisible(false)
            }
            loadingView.findViewById<View>(R.id.line_2_1).setVisible(false)
            loadingView.findViewById<View>(R.id.line_2_2).setVisible(false)
            loadingView.findViewById<View>(R.id.line_2_3).setVisible(false)
        }

        /**
         * Shows the failure view unless the holder has moved to another day, the data is already
         * ready, or failure is already showing. Retry calls loadBabyInfo without a callback, so
         * the result comes back only through the listener that requestData registered.
         */
        private fun showLoadFail(date: Int) {
            // 检查日期一致性
            if (this.date != date) return
            // 如果数据已处理则直接返回
            if (dataManager?.isDataReady(date) == true) return
            // 如果已经显示失败则直接返回
            if (failContainer.visibility == View.VISIBLE) return
            DratevioLog.logDebug(tag, "onLoadFail: ${formatDate(date)}")
            // 停止所有延时任务
            handler.removeCallbacksAndMessages(null)
            // 展示失败页面
            changeContainer.visibility = View.INVISIBLE
            loadingContainer.setVisible(false)
            loadingView.stopLoading()
            failContainer.setVisible(true)
            // 失败页面
            failContainer.setOnClickListener(null)
            // The message is chosen from the network state at the moment of failure.
            failText.setText(getString3(if (RequestHandler.isNetworkAvailable()) R.string.failed_to_retry else R.string.network_broken))
            // 设置重试
            retryButton.setOnClickListener {
                dataManager?.loadBabyInfo(date, null)
                // The reload starts even without a network; the toast only explains why it will
                // likely fail again.
                if (!RequestHandler.isNetworkAvailable()) {
                    ToastUtils2.showToastResSafe(context.activity3, R.string.network_broken)
                }
            }
        }

        /**
         * Registers per date. Each event carries its own date, and every handler compares it with
         * this.date, so events for a day this holder no longer shows are ignored.
         */
        private fun requestData() {
            dataManager?.registerListener(date, object : DateListener {
                override fun onLoading(date: Int) {
                    showLoading(date)
                }

                override fun onLoadFail(date: Int) {
                    showLoadFail(date)
                }

                override fun onDataUpdate(date: Int) {
                    // Passes preload=true, so data that arrives through the listener goes on to
                    // reload this day and prefetch its neighbors.
                    this@Holder.onDataUpdate(date, true)
                }
            })
        }

        /**
         * Works like showLoadFail, but it leaves the handler's tasks alone and starts the shimmer.
         */
        private fun showLoading(date: Int) {
            // 检查日期是否一致
            if (this.date != date) return
            // 如果数据已处理则直接返回
            if (dataManager?.isDataReady(date) == true) return
            // 如果显示加载中则直接返回
            if (loadingContainer.visibility == View.VISIBLE) return
            DratevioLog.logDebug(tag, "onLoading: ${formatDate(date)}")
            // 展示加载页面
            changeContainer.visibility = View.INVISIBLE
            loadingContainer.setVisible(true)
            loadingView.startLoading()
            failContainer.setVisible(false)
        }

        /**
         * Does nothing while the host view is hidden from the user. Otherwise it loads this day
         * with a callback that sets the view state and then fills height, weight, change text and
         * animation; neighbor loads start afterwards, outside the callback.
         */
        private fun prefetchNeighbors() {
            if (!context.isVisibleToUser()) {
                return
            }
            dataManager?.loadBabyInfo(date) {
                // 检查日期是否一致
                if (date != it.date) {
                    return@loadBabyInfo
                }
                if (!context.isVisibleToUser()) {
                    return@loadBabyInfo
                }
                // 检查数据状态
                when (dataManager.getState(date)) {
                    2 -> {
                        // 检查数据有效性
                        if (dataManager.isDataReady(date)) {
                            onDataUpdate(date, false)
                        } else {
                            // 展示加载失败
                            showLoadFail(date)
                        }
                    }
                    0 -> {
                        // 检查数据有效性
                        if (dataManager.isDataReady(date)) {
                            onDataUpdate(date, false)
                        } else {
                            // 展示加载中
                            showLoading(date)
                        }
                    }
                    else -> {
                        // 更新UI
                        onDataUpdate(date, false)
                    }
                }
                // 绑定数据
                val babyInfo = it.data
                // Writes when the range is valid or nothing is shown yet, so an invalid range
                // fills an empty view but never replaces text already shown.
                if (babyInfo.validHeight || heightView.text.isEmpty()) {
                    // 设置身高
                    val format = getString3(R.string.yunyu_home_baby_height_range)
                    // A non-empty format string takes the low and high values, and the separate
                    // tv_cm unit view is hidden; otherwise getHeightRange supplies the text and
                    // tv_cm is left untouched.
                    heightView.text = if (format.isNotEmpty()) {
                        // 隐藏身高单位
                        itemView.findViewById<View>(R.id.tv_cm).setVisible(false)
                        formatString(
                            format,
                            BabyInfo.format(babyInfo.lowHeight),
                            BabyInfo.format(babyInfo.highHeight)
                        )
                    } else {
                        babyInfo.getHeightRange()
                    }
                }
                // Same rule as height, using tv_kg and getWeightRange.
                if (babyInfo.validWeight || weightView.text.isEmpty()) {
                    // 设置体重
                    val format = getString3(R.string.yunyu_home_baby_weight_range)
                    weightView.text = if (format.isNotEmpty()) {
                        // 隐藏体重单位
                        itemView.findViewById<View>(R.id.tv_kg).setVisible(false)
                        formatString(
                            format,
                            BabyInfo.format(babyInfo.lowWeight),
                            BabyInfo.format(babyInfo.highWeight)
                        )
                    } else {
                        babyInfo.getWeightRange()
                    }
                }
                // 设置身体变化描述
                val textView = changeTextView
                // Skips the rewrite when the text is unchanged. Mate mode uses
                // setSignedTextWithMode; otherwise icon_change_arrow is drawn as the sign.
                if (textView.getText() != babyInfo.babyChange) {
                    if (AccountMateManager.getInstance().isInMateMode2()) {
                        textView.setSignedTextWithMode(
                            getString3(R.string.yunyu_home_baby_change) + ":", babyInfo.babyChange, 2)
                    } else {
                        textView.setSignedTextWithSignRes(
                            getString3(R.string.yunyu_home_baby_change) + ":", babyInfo.babyChange, 2,
                            R.drawable.icon_change_arrow)
                    }
                }
                // 设置图片
                val lottieView = findLottieView()
                lottieView?.logTag = formatDate(date)
                lottieView?.loadAnimationFromUrl(babyInfo.animUrl, getWeekImageRes(date))
            }
            // 预加载邻近数据
            if (currentPosition == date) {
                if (date > 0) {
                    dataManager?.loadBabyInfo(date - 1, null)
                }
                if (date < itemCount - 1) {
                    dataManager?.loadBabyInfo(date + 1, null)
                }
            }
        }

        /**
         * Entry point from onBindViewHolder. Order matters: the new Lottie view must exist before
         * the load callback looks it up, and the listener is registered before the load starts.
         */
        fun bindDate(date: Int) {
            // 如果日期一致则跳过
            if (this.date == date) return
            DratevioLog.logDebug(tag, "【${formatDate(date)}】update：${date}")
            this.date = date
            // 设置点击事件
            itemView.setOnClickListener {
                positionListener?.invoke(120, date)
                Router.getInstance().navigate("oblatia://", "/yunyu/babyWeekChanged",
                    mutableMapOf("parenting_day" to date + 1))
                if (DratevioDebugSettings.debugConfig.getBool("baby_home_baby_area")) {
                    DratevioLog.logDebug(tag, ViewUtils.describeViewTree(itemView))
                }
            }
            // 创建Lottie
            setupLottie()
            // 配置图片
            configureImage()
            // 配置相对变化描述
            bindChangeText()
            // 绑定点击事件
            bindClickListeners()
            // 配置文字大小
            configureTextSizes()
            // 注册数据监听
            requestData()
            // 加载数据并预加载邻近数据
            prefetchNeighbors()
        }

        /**
         * Replaces any old animation with a new one that loops without end and fills the
         * container, so a recycled holder starts with an empty animation view.
         */
        private fun setupLottie() {
            lottieContainer.removeAllViews()
            lottieContainer.addView(
                OblatiaLottieView(context.activity3).apply {
                    repeatCount = ValueAnimator.INFINITE
                    delayShowHolder = 0L
                }, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                ))
        }

        /** 配置图片 */
        private fun configureImage() {
            // The feeds layout only sets the padding and skips any measuring.
            if (DratevioBridge.isIntelCommunityFeeds()) {
                imageLayout.paddingRatio = 0.04f
                return
            }
            if (containerHeight != 0) {
                updateImageSize()
            } else {
                ViewUtils.setViewSize(imageLayout, headHelper.itemSize, headHelper.itemSize)
                val container = babyInfoContainer
                val holderView = itemView.findViewById<View>(R.id.top_holder)
                val changeView = itemView.findViewById<View>(R.id.change_container)
                // Fits the container between top_holder and change_container with 8dp margins, and
                // the callback gets the fitted height. If that height equals the current height,
                // -1 is stored so that later binds keep the square size.
                DynamicViewHelper.fitViewBetween(
                    container,
                    holderView,
                    changeView,
                    8.dpToPx(),
                    8.dpToPx()) {
                    containerHeight = if (it == babyInfoContainer.height) {
                        -1
                    } else {
                        it
                    }
                    updateImageSize()
                }
            }
        }

        /** 更新图片尺寸 */
        private fun updateImageSize() {
            // -1 restores the square itemSize. Otherwise the container gets the fitted height, and
            // the image gets height 0 with weight 1, so inside a LinearLayout it takes the space
            // the other children leave.
            if (containerHeight == -1) {
                ViewUtils.setViewSize(imageLayout, headHelper.itemSize, headHelper.itemSize)
            } else {
                ViewUtils.setViewSize(
                    babyInfoContainer, babyInfoContainer.layoutParams.width, containerHeight)
                (imageLayout.layoutParams as? LinearLayout.LayoutParams)?.apply {
                    weight = 1f
                    height = 0
                }
                imageLayout.widthFixed = false
                imageLayout.sizeRatio = 1f
            }
            // Runs in both branches, so every non-feeds image ends up with the same padding ratio.
            imageLayout.paddingRatio = 0.04f
        }

        /** 配置文字 */
        private fun configureTextSizes() {
            // Labels get 13 in the feeds layout and 17 otherwise, values get 16 and 17, and both
            // groups pass 11 as the second size.
            val titleSize = if (DratevioBridge.isIntelCommunityFeeds()) 16 else 17
            val subtitleSize = if (DratevioBridge.isIntelCommunityFeeds()) 13 else 17
            val autofitTextViews = arrayOf(
                heightLabelView,
                weightLabelView)
            DynamicViewHelper.autofitTextViews(subtitleSize, 11, *autofitTextViews)
            val autofitTextViews2 = arrayOf(
                heightView,
                weightView)
            DynamicViewHelper.autofitTextViews(titleSize, 11, *autofitTextViews2)
        }

        /** 绑定前后变化文字 */
        private fun bindChangeText() {
            // The line count follows spanCount.
            changeTextView.setLines(headHelper.spanCount)
            changeTextView.setOnClickListener {
                positionListener?.invoke(116, date)
                // Day 13 gives week 2 and babyDays 14.
                Router.getInstance().navigate("oblatia", "/yunyu/babyWeekChanged/dayChanged",
                    mutableMapOf("week" to (date / 7 + 1), "babyDays" to (date + 1), "isBabyBorn" to true))
            }
        }

        /** 绑定点击事件 */
        private fun bindClickListeners() {
            // Each spacer reports its own index, 0, 1 or 2, to itemClickListener.
            spaceHeader1.setOnClickListener { itemClickListener?.onItemClick(0) }
            spaceHeader2.setOnClickListener { itemClickListener?.onItemClick(1) }
            spaceHeader3.setOnClickListener { itemClickListener?.onItemClick(2) }
        }

        /** 返回lottie view */
        private fun findLottieView(): OblatiaLottieView? {
            // Returns null when the container is empty or its first child is not a
            // OblatiaLottieView.
            if (lottieContainer.childCount > 0) {
                val view = lottieContainer.getChildAt(0)
                if (view is OblatiaLottieView) {
                    return view
                }
            }
            return null
        }

        /**
         * Adds date days to the baby's birthday and formats the result; it is used for logs and
         * the Lottie log tag.
         */
        private fun formatDate(date: Int): String {
            val span = AgeCalculator(context.baby.birthday).spanAfterDays(date)
            return DateTextFormatter.formatDateWithBirthday(span)
        }

        private fun getWeekImageRes(day: Int): Int {
            // Days 0 to 6 give week 1; day 400 gives week 58, which is capped to 52, so only
            // img_baby_weeks_1 to img_baby_weeks_52 are looked up.
            val week = day / 7 + 1
            val imageRes: Int
            imageRes = if (week > 52) 52 else week
            // getIdentifier returns 0 for an unknown name, and an exception also yields 0.
            return try {
                context.activity3.resources.getIdentifier(
                    "img_baby_weeks_$imageRes", "drawable",
                    context.activity3.packageName)
            } catch (e: Exception) {
                0
            }
        }

        /** 数据更新回调 */
        fun onDataUpdate(date: Int, preload: Boolean) {
            // 检查日期是否一致
            if (this.date != date) return
            // 如果已经显示则无需处理
            if (changeContainer.visibility != View.VISIBLE) {
                DratevioLog.logDebug(tag, "onDataUpdate: ${formatDate(date)}")
                // 停止所有延时任务
                handler.removeCallbacksAndMessages(null)
                // 展示数据页面
                changeContainer.visibility = View.VISIBLE
                loadingContainer.setVisible(false)
                loadingView.stopLoading()
                failContainer.setVisible(false)
            }
            // 预加载数据
            if (preload) prefetchNeighbors()
        }
    }
}
