/*
 * Keeps a mother/baby switch bar in step with the account's baby list and with the scrolling list
 * under it. attach stores the views and starts loadMotherBaby. That load sorts the babies, builds
 * the mother entry on the main thread and shows or hides the bar through refreshSwitchState, then
 * syncSwitchState picks the selected entry and notifies the listener. bindRecyclerView hooks the
 * list: each scroll runs applyHeaderScroll, which slides the bar by a top margin worked out from
 * the window positions of newsView and the bar, and adds dy to scrollAccumulator. On idle or
 * finger-up, a posted runnable snaps the bar fully in or out. savedLocationY, switchLocation and
 * needsUpdate are shared by these paths, so the baseline position must be recorded before scroll
 * offsets mean anything.
 */
package com.oblatia.yunyu.home.fw.tab.mbs

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velmefen.seeyou.account.util_seeyou.AccountHelper
import com.velmefen.seeyou.ui.activity.user.controller.UserController
import com.quavolix.calendar.model.BabyModel
import com.quavolix.news.ui.knowleage.widget.NestedScrollLayout
import com.oblatia.app.common.dialog_activity.XiuAlertDialogActivity
import com.oblatia.app.common.util.ExtendOperationDispatcher
import com.oblatia.app.common.util.ExtendOperationListener
import com.oblatia.common.LoginStateManager
import com.oblatia.framework.imageuploader.ImageUploadHelper
import com.oblatia.framework.meetyouwatcher.WatcherManager2
import com.oblatia.framework.summer.Callback
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.util.DateUtils
import com.oblatia.pregnancy.home.R
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.sdk.core.Logger2
import com.oblatia.sdk.core.StringUtils
import com.oblatia.dratevio.base.utils.AutoReleaseLifecycleObserver
import com.oblatia.dratevio.base.utils.DratevioLog
import com.oblatia.dratevio.base.utils.isVisible
import com.oblatia.dratevio.base.utils.setScrollOffset
import com.oblatia.dratevio.base.utils.setVisible
import com.oblatia.yunyu.HomeBabyManager
import com.oblatia.yunyu.babyweek.dratevio.manager.BabyWeekManager
import com.oblatia.yunyu.controller.MultiBabyHomeController
import com.oblatia.yunyu.home.data.BabyTaskSaver
import com.oblatia.yunyu.home.fw.tab.TopHideHeightProvider
import com.oblatia.yunyu.home.fw.tab.model.MotherModel
import com.oblatia.yunyu.mbs.YunyuMotherBabySwitchView
import com.melnerix.ifunctions.IConsumer
import app.AppContextHolder
import app.account.mate.AccountMateManager
import app.baby2.BabyList
import app.event2.BabyTypedItem
import app.event2.StateItem
import mate.MateSelectChangeEvent
import user.relation.FollowListener
import java.util.Calendar
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.abs
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class YunyuMotherBabySwitchManager(
    lifecycleOwner: LifecycleOwner,
) : AutoReleaseLifecycleObserver(lifecycleOwner, true), ExtendOperationListener, FollowListener {

    private val tag = "YunyuMotherBabySwitchManager"
    private var topHideProvider: TopHideHeightProvider? = null
    private var motherModel: MotherModel? = null
    private var babyList: List<BabyModel>? = null
    private var needsUpdate = false
    /**
     * Bar height in pixels (44dp), used both as the list's hidden-top height and as the full slide
     * distance of the bar.
     */
    val switchHeight = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 44f)
    /**
     * Becomes true once the news view sits below the bar; nothing shown resets it, and it gates
     * margin writes in applyHeaderScroll.
     */
    var headerPinned = false
    /**
     * Index 0 is the mother; a baby at list position p has index p + 1.
     */
    var selectedIndex = 0
    var lastLocationNews = 0
    var listener: MotherBabySwitchListener? = null
    var newsView: View? = null
    private var rootView: View? = null
    private var switchView: YunyuMotherBabySwitchView? = null
    private var contentView: View? = null
    private var handler: Handler
    /**
     * Sum of dy since the bar last rested fully shown; its sign picks the snap direction.
     */
    private var scrollAccumulator = 0
    private var topOffset = 0
    /**
     * Reused buffer for getLocationInWindow; only element 1 (window Y) is read.
     */
    private val switchLocation = IntArray(2)
    private val newsLocation = IntArray(2)
    /**
     * Window Y of the bar when first laid out; 0 means not yet recorded, and refreshSwitchState
     * restores switchLocation from it.
     */
    private var savedLocationY = 0
    var linearLayoutManager: LinearLayoutManager? = null
    private val visibilityCallbacks = CopyOnWriteArrayList<(Boolean) -> Unit>()
    var nestedScrollLayout: NestedScrollLayout? = null
    private var indicatorComsumer: IConsumer<Int>? = null

    init {
        // Registers this manager for user changes as soon as it is built, before any lifecycle
        // callback.
        LoginStateManager.addUserChangeCallback(this)
        handler = Handler(Looper.getMainLooper())
    }

    private fun loadMotherBaby(callback: Callback?) {
        // Requests the baby list; a result that is not a List leaves babyList null, which every
        // caller treats as zero babies.
        MultiBabyHomeController.requestBabyList { list ->
            babyList = (list as? List<BabyModel>)?.sortedWith(BabyBirthdayComparator())
            DratevioLog.logDebug(tag, "asyncLoadMotherBaby: babyCount=${babyList?.size ?: 0}")
            // View and model work is posted to the main looper whichever thread the request
            // answers on.
            Handler(Looper.getMainLooper()).post {
                val userName = UserController.getInstance().getSecretKey(AppContextHolder.getContext())
                val displayName = if (StringUtils.isEmpty(userName)) {
                    DynamicLangController.getPluginString(R.string.mother_baby_switch_mother_str)
                } else {
                    userName
                }
                // Falls back to the localized default label when the name from getSecretKey is
                // empty.
                motherModel = MotherModel().apply {
                    name = displayName
                    avatar = getMotherAvatar(AppContextHolder.getContext())
                }


                if ((babyList?.size ?: 0) > 0) {
                    // Data is bound only when at least one baby exists; with none the bar is
                    // hidden below instead.
                    switchView?.bindSwitchData(motherModel, babyList, this)
                }
                // Forces the next applyHeaderScroll to write the margin even if it has not
                // changed.
                needsUpdate = true
                refreshSwitchState()
                callback?.call()
            }
        }
    }

    /**
     * 刷新二级导航栏
     */
    private fun refreshSwitchState() {
        // Skips the whole refresh while the top activity is XiuAlertDialogActivity.
        if (WatcherManager2.getInstance().getActivityWatcher().getTopActivity() is XiuAlertDialogActivity) return
        // Clears the news Y so that, if newsView is null, applyHeaderScroll treats the offset as 0
        // and shows the bar fully.
        newsLocation[1] = 0
        // Puts back the first-recorded bar Y, because later margin changes move the bar in the
        // window.
        if (savedLocationY != 0) {
            val oldlocationSW = switchLocation[1]
            switchLocation[1] = savedLocationY
            Logger2.debug("${TAB_TAG}取出 位置", "oldlocationSW=$oldlocationSW, tempLocationSWY=$savedLocationY")
        }
        // The bar shows only with babies and outside mate mode. The list then keeps switchHeight
        // hidden at the top; otherwise it keeps nothing hidden.
        if ((babyList?.size ?: 0) > 0 && !AccountMateManager.getInstance().isInMateMode2) {
            topHideProvider?.topHideHeight = switchHeight
            Logger2.debug("${TAB_TAG}TopHideHeight变化", "height=$switchHeight")
            setSwitchVisible(true)
            contentView?.setScrollOffset(0)
        } else {
            topHideProvider?.topHideHeight = 0
            Logger2.debug("${TAB_TAG}TopHideHeight变化", "height=0")
            setSwitchVisible(false)
            contentView?.setScrollOffset(0)
        }
        Logger2.debug("${TAB_TAG}二级导航栏变化", "宝宝个数=${babyList?.size}， locationSW[1]=${switchLocation[1]}")

    }

    private fun setSwitchVisible(visible: Boolean) {
        // Mate mode overrides the request and always hides the bar.
        switchView?.setVisible(if (AccountMateManager.getInstance().isInMateMode2) false else visible)
    }

    /**
     * 添加一个延迟刷新事件，当页面滑动停止后执行
     * @param delayMillis 延迟时间
     */
    private fun postRefreshDelayed(delayMillis: Long) {
        // Only the snap runnable is ever posted on this handler, so clearing it keeps at most one
        // snap pending.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(createRefreshRunnable(), delayMillis)
    }

    /**
     * 创建刷新的Runnable
     */
    private fun createRefreshRunnable(): Runnable {
        return Runnable {
            // With no babies the bar is hidden, so there is nothing to snap.
            if ((babyList?.size ?: 0) <= 0) {
                Logger2.debug("${TAB_TAG}自动吸顶", "无二级导航栏无需此动效")
                return@Runnable
            }
            val topMargin = (switchView?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin
            val measuredHeight = switchView?.measuredHeight ?: 0
            if (scrollAccumulator != 0) {//时间内有滚动
                // topMargin 0 means the bar already rests fully shown; a null params cast is not 0
                // and goes on.
                if (topMargin == 0) return@Runnable

                // 累积方向
                val towardHeader = scrollAccumulator > 0
                scrollAccumulator = 0
                val outRect = Rect()
                // getLocalVisibleRect gives the still-visible part of the bar. For a 132px bar
                // with 50px visible, upward accumulation scrolls 50 more to hide it, and downward
                // scrolls -82 to reveal it.
                switchView?.getLocalVisibleRect(outRect)
                if (towardHeader) {
                    topHideProvider?.selfView?.smoothScrollBy(0, outRect.bottom - outRect.top)
                } else {
                    topHideProvider?.selfView
                        ?.smoothScrollBy(0, -(measuredHeight - (outRect.bottom - outRect.top)))
                }
            }
        }
    }

    /**
     * Read-and-clear: returns the switch flag and turns it off, so it is honoured at most once.
     */
    private fun consumeSwitchFlag(): Boolean {
        val was = HomeBabyManager.isSwitchOn()
        HomeBabyManager.setSwitchOn(false)
        return was
    }

    private fun accumulateScrollOffset(dy: Int) {
        val topMargin = (switchView?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin
        // Resting fully shown resets the sum, so snapping only reacts to scrolling done while the
        // bar is partly hidden.
        if (topMargin == 0) {
            scrollAccumulator = 0
        } else {
            scrollAccumulator += dy
        }
    }

    fun switchBaby(baby: BabyModel?, callback: Boolean = true) {
        // Matches by equality against the current list; a baby not in it is only logged.
        val matched = babyList?.firstOrNull { it == baby }
        matched?.let {
            // Saves the chosen baby first and notifies the listener from the save callback;
            // callback = false saves without notifying.
            BabyTaskSaver.saveBabyTask(baby, Callback { _ ->
                if (callback) postBabySwitched(baby!!)
                Unit
            })
        } ?: Logger2.debug("${TAB_TAG}切换宝宝", "未找到该宝宝,不执行切换")
    }

    private fun getMotherAvatar(context: Context): String {
        return ImageUploadHelper.getImageUrl(
            AccountHelper.getInstance(context).headPic
        )
    }

    /**
     * Uses a fresh main-thread Handler, so ACTION_DOWN clearing the snap handler never drops this
     * notification.
     */
    private fun postBabySwitched(baby: BabyModel) = Handler(Looper.getMainLooper()).post {
        listener?.onBabySwitched(baby)
    }

    private fun applyHeaderScroll() {
        // Scroll offset 0 when no list is bound.
        val scrollY = topHideProvider?.selfView?.computeVerticalScrollOffset() ?: 0
        if (scrollY > 0) {
            Logger2.debug("${TAB_TAG}阴影变化", "显示")
            updateDividerVisibility(false, scrollY)
        } else {
            updateDividerVisibility(true, scrollY)
            Logger2.debug("${TAB_TAG}阴影变化", "隐藏")
        }
        topOffset = 0
        val swLayoutParams =
            switchView?.findViewById<View>(R.id.ll_yunyu_switch_root)?.layoutParams as ViewGroup.MarginLayoutParams

        newsView?.getLocationInWindow(newsLocation)
        val locationNewsCurrent = newsLocation[1]
        val locationSW = switchLocation[1]
        // offset = news Y - bar Y - switchHeight. With bar at 100 and height 132: news 300 gives
        // 68, clamped to 0 (bar fully shown); news 150 gives -82, fraction 0.62, bar alpha 0.38,
        // indicator alpha 158; news 50 gives -182, clamped to -132, fraction 1, indicator 255.
        topOffset = if (locationNewsCurrent == 0)
            0
        else locationNewsCurrent - locationSW - switchHeight
        Logger2.debug(
            "${TAB_TAG}头部滑动",
            "locationNews[1]=$locationNewsCurrent - locationSW[1]=$locationSW  - swViewHeight=$switchHeight = offset=$topOffset"
        )

        // A positive gap means the news view is still below the bar; it is clamped to 0 and pins
        // the header.
        if (topOffset > 0) {
            topOffset = 0
            headerPinned = true
        }
        if (topOffset <= -switchHeight) {
            topOffset = -switchHeight
            Logger2.debug("${TAB_TAG}阴影变化", "资讯流标题吸顶中隐藏")
            updateDividerVisibility(true, scrollY)
        }
        // The margin is written only when it changes after pinning, or when a reload flagged
        // needsUpdate.
        if ((swLayoutParams.topMargin != topOffset && headerPinned) || needsUpdate) {
            updateDividerVisibility(true, scrollY)
            val fraction = abs(topOffset) * 1.0f / switchHeight
            val dynamicAlpha = 1 - fraction
            switchView?.indicatorMotherBaby?.alpha = dynamicAlpha
            swLayoutParams.topMargin = topOffset
            Logger2.debug("${TAB_TAG}阴影变化", "接触资讯流标题隐藏")
            switchView?.requestLayout()
            if ((babyList?.size ?: 0) > 0) {
                setIndicatorAlpha((255 * fraction).toInt())
            } else {
                // Without babies the indicator is either fully opaque (bar fully pushed out) or
                // transparent, with no fade.
                setIndicatorAlpha(if (topOffset == -switchHeight) 255 else 0)
            }
            needsUpdate = false
        }
        lastLocationNews = locationNewsCurrent
    }

    private fun updateDividerVisibility(hide: Boolean, scrollY: Int) {
        // Sets the switch view's divider to GONE whenever the view has one.
        switchView?.divider?.let { divider ->
            divider.visibility = View.GONE
        }
    }

    /**
     * 刷新妈妈和宝宝列表
     * @param callback 回调，获取到最新的妈妈和宝宝列表
     * @param isBabyRefresh 是否发送宝宝列表刷新事件
     */
    fun refreshMotherBaby(
        callback: ((MotherModel?, List<BabyModel>?) -> Unit)? = null,
        isBabyRefresh: Boolean = true
    ) {
        // isBabyRefresh = false reloads without posting BabyList on EventBus.
        loadBabyList(callback, isBabyRefresh)
    }

    /**
     * 匹配宝宝
     */
    private fun syncSwitchState() {
        // A pending switch flag resets the selected baby id to 0 before matching.
        if (consumeSwitchFlag()) {
            MultiBabyHomeController.setSelectedBabyId(0L)
        }
        var selectedBaby: BabyModel? = null
        // Mate mode always selects the mother, whatever baby id is stored.
        if (AccountMateManager.getInstance().isInMateMode2) {
            motherModel?.let { mother ->
                Logger2.debug("${TAB_TAG}切换身份了", "伴侣模式默认选中妈妈=${mother.name}")
                postMotherSwitched(mother)
                switchMother()
            }
            selectedIndex = 0
        } else {
            val selectedId = MultiBabyHomeController.getSelectedBabyId()
            // Looks up the stored id among babyVirtualId values; a null id matches nothing.
            selectedBaby =
                babyList?.firstOrNull { selectedId != null && it.babyVirtualId == selectedId }
            selectedBaby?.let { baby ->
                Logger2.debug("${TAB_TAG}匹配到新出生宝宝", "=${baby.nickname}")
                // List position plus one, since index 0 belongs to the mother.
                selectedIndex = (babyList?.indexOf(baby) ?: 0) + 1
                postBabySwitched(baby)
                switchBaby(baby)
            } ?: run {
                // Both branches select the mother at index 0; only the log text differs.
                if ((selectedId == null || selectedId != 0L) && (babyList?.size ?: 0) != 0) {
                    motherModel?.let { mother ->
                        Logger2.debug("${TAB_TAG}切换身份了", "备孕、怀孕辣妈默认选中妈妈=${mother.name}")
                        postMotherSwitched(mother)
                        switchMother()
                    }
                    selectedIndex = 0
                } else {
                    Logger2.debug("${TAB_TAG}选中妈妈", "=${motherModel?.name}")
                    motherModel?.let { mother ->
                        postMotherSwitched(mother)
                        switchMother()
                    }
                    selectedIndex = 0
                }
            }
        }
        Logger2.debug("${TAB_TAG}切换到二级tab", "，index=$selectedIndex")
        // The bar shows the same index the listener was told about.
        switchView?.selectBaby(selectedIndex, selectedBaby)
    }

    private fun isBabyWeekInRange(): Boolean {
        val today = Calendar.getInstance()
        // Adds three years to a clone, so the Calendar from getBabyBirthday is not changed, then
        // treats a non-negative daysBetween(limit, today) as in range.
        val limitDate =
            (BabyWeekManager.getBabyBirthday().clone() as Calendar).apply { add(Calendar.YEAR, 3) }
        return DateUtils.daysBetween(limitDate, today) >= 0
    }

    private fun loadBabyList(
        callback: ((MotherModel?, List<BabyModel>?) -> Unit)? = null,
        isBabyRefresh: Boolean = true
    ) {
        loadMotherBaby(
            Callback { _ ->
                initSwitchFlow()
                callback?.invoke(motherModel, babyList)
                if (isBabyRefresh)
                    EventBus.getDefault().post(BabyList(babyList))
                Unit
            }
        )
    }

    /**
     * 初始化二级导航栏
     */
    private fun initSwitchFlow() {
        if (HomeBabyManager.isShowGuide()) {
            Logger2.debug("${TAB_TAG}初始化流程", "启动")
            // The guide flag is read and cleared once; the sync runs either way.
            HomeBabyManager.setShowGuide(false)
        }
        syncSwitchState()
    }

    /**
     * 重置二级导航栏位置
     */
    fun resetSwitchViewLocation() {
        Logger2.debug(
            "${TAB_TAG}重置二级导航栏",
            "resetSwitchViewLocation, isUpdate=$needsUpdate, locationSW[1]=${switchLocation[1]}"
        )
        // Does nothing unless a reload or bind has flagged needsUpdate.
        if (needsUpdate)
            applyHeaderScroll()
    }

    fun setIndicatorAlpha(alpha: Int) {
        // No-op until attach supplies the consumer.
        indicatorComsumer?.accept(alpha)
    }

    fun attach(
        rootView: View,
        view: YunyuMotherBabySwitchView,
        contentView: View,
        indicatorViewConsumer: IConsumer<Int>,
    ) {
        this.rootView = rootView
        this.switchView = view
        this.contentView = contentView
        this.indicatorComsumer = indicatorViewConsumer
        // The first load does not broadcast BabyList.
        refreshMotherBaby(isBabyRefresh = false)
        Logger2.debug("${TAB_TAG}视图创建", "attach")
        switchView?.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Waits for a layout with a non-zero height, then removes itself, so the baseline
                // Y is recorded once from a measured bar.
                if ((switchView?.height ?: 0) > 0) {
                    switchView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    // 初始化存储位置
                    switchView?.getLocationInWindow(switchLocation)
                    savedLocationY = switchLocation[1]
                    Logger2.debug(
                        "${TAB_TAG}二级导航栏初始化",
                        "OnGlobalLayoutListener重置 locationSW[1]=${switchLocation[1]}"
                    )
                }
            }
        })
    }

    fun switchMother(callback: Boolean = true) {
        // Saves with no baby (null) to mark the mother as selected; a missing mother model is only
        // logged.
        motherModel?.let { mother ->
            BabyTaskSaver.saveBabyTask(null, Callback { _ ->
                if (callback) {
                    postMotherSwitched(mother)
                }
                Unit
            })
        } ?: DratevioLog.logError(tag, "mother is null")
    }

    private fun postMotherSwitched(mother: MotherModel) = Handler(Looper.getMainLooper()).post {
        listener?.onMotherSwitched(mother)
    }

    fun bindRecyclerView(provider: TopHideHeightProvider, nestedScrollLayout: NestedScrollLayout) {
        // Set before refreshSwitchState so the first scroll pass writes the margin.
        needsUpdate = true
        Logger2.debug("${TAB_TAG}视图更新", "updateRecyclerView")
        this.topHideProvider = provider
        this.nestedScrollLayout = nestedScrollLayout
        refreshSwitchState()
        // Records the baseline here only if the layout listener from attach has not done so yet.
        if (savedLocationY == 0) {  // 初始化存储位置
            switchView?.getLocationInWindow(switchLocation)
            savedLocationY = switchLocation[1]
            Logger2.debug("${TAB_TAG}初始化存储位置", "updateRecyclerView: locationSW,tempLocationSWY=$savedLocationY")
        }
        linearLayoutManager = topHideProvider?.selfView?.layoutManager as LinearLayoutManager?
        topHideProvider?.selfView?.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                applyHeaderScroll()
                accumulateScrollOffset(dy) // 滚动过程中处理偏移，停止时统一收尾
                // While the list's top area is hidden, the arrow is updated as if the list sat at
                // offset 0.
                val hasTopHide = topHideProvider?.isTopHidden() == true
                if (hasTopHide) {
                    switchView?.updateArrowOnScroll(0)
                } else {
                    switchView?.updateArrowOnScroll(recyclerView.computeVerticalScrollOffset())
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                applyHeaderScroll()
                // Snapping waits for idle, so it never fights an ongoing fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 执行对齐
                    postRefreshDelayed(0)
                }
            }
        })

        // Returns false so the RecyclerView still handles every touch; this only schedules or
        // cancels the snap.
        topHideProvider?.selfView?.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_UP -> {
                    // 抬起时执行对齐
                    postRefreshDelayed(0)
                }

                MotionEvent.ACTION_DOWN -> {
                    // 按下时取消待执行的对齐任务
                    handler.removeCallbacksAndMessages(null)
                }

            }
            false
        }
    }

    override fun onFollowChanged(currentUserId: Long, originUserId: Long) {
        // A follow change reloads and broadcasts BabyList.
        refreshMotherBaby(isBabyRefresh = true)
    }

    override fun excuteExtendOperation(operation: Int, object2: Any?) {
        // Only the two codes below are handled, logged as the mother's avatar and profile
        // changing. Both reload without a broadcast, and other codes are ignored.
        when (operation) {
            -40800 -> {
                DratevioLog.logDebug(tag, "妈妈头像改变了")
                refreshMotherBaby(isBabyRefresh = false)
            }

            -404 -> {
                DratevioLog.logDebug(tag, "妈妈信息回调（用于监听昵称改变了）")
                refreshMotherBaby(isBabyRefresh = false)
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBabyInfoMofidyEvent(event: BabyTypedItem?) {
        // A null event matches no branch and does nothing.
        when (event?.type) {
            1 -> {
                DratevioLog.logDebug(tag, "美柚宝宝添加")
                event?.baby?.apply {
                    // Stores the new baby's id first, so syncSwitchState after the reload selects
                    // it.
                    MultiBabyHomeController.setSelectedBabyId(babyVirtualId)
                }
                refreshMotherBaby()
            }

            3 -> {
                DratevioLog.logDebug(tag, "美柚宝宝删除")
                refreshMotherBaby()
            }

            2 -> {
                DratevioLog.logDebug(tag, "美柚宝宝信息修改")
                refreshMotherBaby()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBabySyncEvent(event: StateItem) {
        DratevioLog.logDebug(tag, "onBabySyncEvent")
        // Any StateItem triggers a full reload with broadcast.
        refreshMotherBaby()
    }

    override fun onCreate() {
        super.onCreate()
        // Dispatcher registration is paired with removal in onDestroy.
        ExtendOperationDispatcher.getInstance().addListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ExtendOperationDispatcher.getInstance().removeListener(this)
    }

    fun isSwitchShown(): Boolean {
        return switchView != null && switchView?.isVisible() == true
    }

    class BabyBirthdayComparator : Comparator<BabyModel> {
        override fun compare(o1: BabyModel, o2: BabyModel): Int {
            // Arguments are swapped, so the later birthday sorts first, and by compareValues a
            // null birthday sorts last.
            return compareValues(o2.birthday, o1.birthday)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMateSelectChangeEvent(event: MateSelectChangeEvent?) {
        // Mate mode changes only the bar visibility and hidden height; no reload happens.
        refreshSwitchState()
    }


    fun addVisibilityCallback(callback: (Boolean) -> Unit) {
        // Stored in a copy-on-write list, so adding never disturbs an iteration already running
        // over it.
        visibilityCallbacks.add(callback)
    }

    fun release() {
        // Drops the provider and news view; later scroll passes then read offset 0 and a news Y of
        // 0.
        topHideProvider = null
        newsView = null
    }

    companion object {
        /**
         * Prefix joined to every Logger2 tag in this class.
         */
        private const val TAB_TAG = ">>>>M* 业务：Switch，日志点："
    }
}
