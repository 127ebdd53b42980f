/*
 * Shows one memory card full screen, opened from a thumbnail, with a paged top list and a
 * thumbnail strip below it. detailView first plays an intro animation whose progress drives
 * contentLayout's alpha. At full progress the top list is shown, every memory of the same date is
 * loaded into memoriesList, which both adapters share, and the opened memory is selected. Paging
 * the top list or tapping the strip keeps the selection, strip position and background colour in
 * step through selectPosition, accept and MemoriesColorUtils. Controls fade out after a pause in
 * touches, and closing plays the card animation back toward the thumbnail's geometry before
 * finishing.
 */
package com.velmefen.seeyou.ui.memories

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import com.velmefen.seeyou.chat.R
import com.velmefen.seeyou.ui.adapter.MemoriesBottomAdapter
import com.velmefen.seeyou.ui.adapter.MemoriesBottomItemClickListener
import com.velmefen.seeyou.ui.adapter.MemoriesTopAdapter
import com.velmefen.seeyou.ui.helper.ChatAiManager
import com.velmefen.seeyou.ui.model.ChatAiModel
import com.velmefen.seeyou.ui.model.MemoriesListModel
import com.velmefen.seeyou.ui.model.MemoriesModel
import com.velmefen.seeyou.ui.util.MemoriesColorUtils
import com.velmefen.seeyou.ui.view.ChatAiMemoriesItemToDetail
import com.oblatia.framework.meetyouwatcher.WatcherManager2
import com.oblatia.framework.ui.statusbar.StatusBarController
import com.oblatia.framework.ui.statusbar.StatusBarUtils
import com.oblatia.monitor.utils.MonitorUtils
import com.oblatia.period.base.activity.TorneViaActivity
import com.oblatia.sdk.core.DeviceUtils2
import com.melnerix.ifunctions.IConsumer
import ui.host.FragmentHosts

/**
 * Implements IConsumer<Int> through accept, which fades the background between cards; this
 * instance is handed to both adapters.
 */
class MemoriesDetailActivity : TorneViaActivity(), MemoriesBottomItemClickListener, MemoriesHandler,
    IConsumer<Int> {
    private var titleLayout: LinearLayout? = null
    private var shadowView: View? = null
    private var topRecyclerView: RecyclerView? = null
    private var bottomRecyclerView: RecyclerView? = null
    private var moreTextView: TextView? = null
    private var shareButton: ImageView? = null
    private var contentLayout: RelativeLayout? = null
    private var closeButton: ImageView? = null
    private var bottomLayout: RelativeLayout? = null
    private var detailView: ChatAiMemoriesItemToDetail? = null
    private var memoriesModel: MemoriesModel? = null
    private var topAdapter: MemoriesTopAdapter? = null
    private var bottomAdapter: MemoriesBottomAdapter? = null
    /**
     * One list shared by reference with both adapters, so every change is followed by a notify on
     * each. Until the date load succeeds, it holds only memoriesModel itself.
     */
    private val memoriesList = ArrayList<MemoriesModel>()
    private var topLayoutManager: LinearLayoutManager? = null
    private var bottomLayoutManager: LinearLayoutManager? = null
    private var pagerSnapHelper: PagerSnapHelper? = null
    /**
     * Index of the card last settled in the top list; close and share read it.
     */
    private var currentPosition = 0
    /**
     * Set by a strip tap, so the next idle scroll of the top list selects without moving the
     * strip, which is already smooth-scrolling on its own.
     */
    private var skipNextScroll = false
    /**
     * Index from the previous accept call, starting at 0; the colour fade starts from this card's
     * background.
     */
    private var lastPosition = 0
    /**
     * Becomes true once the intro reaches full progress; until then back and close do nothing.
     */
    private var introFinished = false
    /**
     * Updated only when a fade ends or is cancelled, not when it starts, so it lags what is on
     * screen by up to 150 ms.
     */
    private var controlsVisible = true
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Created on first use, which happens in initData after the intro.
     */
    private val helper: ChatAiManager by lazy { ChatAiManager(this) }

    /**
     * Posted with HIDE_DELAY_MS after each touch release and on resume; a later ACTION_DOWN or
     * onPause removes it.
     */
    private val hideRunnable = Runnable { setControlsVisible(false) }

    /**
     * Fades one view between alpha 0 and 1 over 150 ms. The early return checks controlsVisible,
     * which changes only in the end or cancel callback. Both calls in setControlsVisible therefore
     * pass the check and both views animate, and a repeat call during a fade starts another
     * animation.
     */
    private fun animateControlAlpha(view: View?, visible: Boolean) {
        if (controlsVisible == visible) return
        val anim = ObjectAnimator.ofFloat(view, "alpha", if (visible) 0f else 1f, if (visible) 1f else 0f)
        anim.duration = 150
        anim.start()
        anim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                controlsVisible = visible
            }

            override fun onAnimationCancel(animation: Animator) {
                controlsVisible = visible
            }
        })

    }

    /**
     * Showing also clears every pending message on mainHandler, hideRunnable included, so controls
     * stay up while a finger is down; hiding leaves the queue alone.
     */
    private fun setControlsVisible(visible: Boolean) {
        animateControlAlpha(titleLayout, visible)
        animateControlAlpha(bottomLayout, visible)
        if (visible) {
            mainHandler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Without the extra, memoriesModel stays null: initView adds no item, and initData asks for
     * the empty date.
     */
    private fun getData() {
        val intent = intent
        if (intent.hasExtra(EXTRA_KEY)) {
                memoriesModel = intent.getSerializableExtra(EXTRA_KEY) as MemoriesModel
        }
    }

    /**
     * Passes results to onListLoaded and errors to onLoadError; it is called only from
     * onIntroProgress, after the intro.
     */
    private fun initData() {
        helper.loadMemoriesByDate(memoriesModel?.date ?: "", { model: MemoriesListModel? ->
            this.onListLoaded(model)
        }, { s: String? ->
            this.onLoadError(s)
        })
    }

    private fun initView() {
        // Clears the parent view's background, so the page colour comes from contentLayout, whose
        // alpha follows the card animation.
        getParentView()?.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
        MonitorUtils.attach(this)
        StatusBarController.getInstance().setStatusBarDarkMode(this, false, true)
        titleBarCommon.visibility = View.GONE
        moreTextView = findViewById<View>(R.id.tv_more) as TextView
        shareButton = findViewById<View>(R.id.iv_share) as ImageView
        shadowView = findViewById<View>(R.id.view_shadow) as View

        topRecyclerView = findViewById<View>(R.id.rv_memories_top) as RecyclerView
        contentLayout = findViewById<View>(R.id.rl_content_layout) as RelativeLayout
        bottomRecyclerView = findViewById<View>(R.id.rv_memories_bottom) as RecyclerView
        detailView = findViewById<View>(R.id.memories_item_to_detail) as ChatAiMemoriesItemToDetail
        bottomLayout = findViewById<View>(R.id.rl_bottom_layout) as RelativeLayout
        titleLayout = findViewById<View>(R.id.ll_title_layout) as LinearLayout
        closeButton = findViewById<View>(R.id.iv_close) as ImageView
        // Offsets the title by the status bar height; the cast requires the title's parent to be a
        // LinearLayout.
        var layoutParams = titleLayout?.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(AppContextHolder.getContext())
        titleLayout?.layoutParams = layoutParams
        topAdapter = MemoriesTopAdapter(this, memoriesList, this)
        bottomAdapter = MemoriesBottomAdapter(memoriesList, this)
        topLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        topRecyclerView?.layoutManager = topLayoutManager
        topRecyclerView?.adapter = topAdapter

        bottomLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        bottomRecyclerView?.layoutManager = bottomLayoutManager
        bottomRecyclerView?.adapter = bottomAdapter

        // Makes the top list settle on one card after a fling, so the idle handler finds a fully
        // visible item.
        pagerSnapHelper = PagerSnapHelper()
        pagerSnapHelper?.attachToRecyclerView(topRecyclerView)

        // Colours the page for the opened memory and shows it as the only item until the date list
        // arrives.
        MemoriesColorUtils.applyColor(memoriesModel, view = contentLayout)
        memoriesModel?.apply {
            type = 1
            memoriesList.add(this)
            topAdapter?.notifyDataSetChangedWrap()
            bottomAdapter?.notifyDataSetChangedWrap()
        }
        // Starts the intro for the opened memory; each progress value goes to onIntroProgress.
        detailView?.bind(memoriesModel) { progress: Float? ->
            this.onIntroProgress(progress)
        }

    }

    /**
     * A null progress counts as fully visible. When progress is exactly 1 and the top list is not
     * yet opaque, the list is shown, introFinished is set and the date load starts; the alpha
     * check keeps this from running twice.
     */
    private fun onIntroProgress(progress: Float?) {
        contentLayout?.alpha = progress ?: 1f
        if (progress == 1f) {
            if (topRecyclerView?.alpha != 1f) {
                topRecyclerView?.alpha = 1f
                introFinished = true
                initData()
            }
        }
    }

    private fun onLoadError(s: String?) {
    }

    /**
     * A null or empty result keeps the single opened memory. Otherwise the loaded list replaces
     * memoriesList and the intro view is hidden. The entry whose id matches the opened memory is
     * selected and scrolled to; with several matches the last one wins, and with none
     * currentPosition keeps its value.
     */
    private fun onListLoaded(listModel: MemoriesListModel?) {
        if (listModel?.list.isNullOrEmpty() || listModel == null) {
            return
        }
        // For example, 4 memories hide the shadow and 5 show it.
        shadowView?.visibility = if (listModel.list.size >= 5) {
            View.VISIBLE
        } else {
            View.GONE
        }
        listModel.list.forEach {
            it.type = 1
        }
        memoriesList.clear()
        memoriesList.addAll(listModel.list)
        topAdapter?.notifyDataSetChangedWrap()
        bottomAdapter?.notifyDataSetChangedWrap()
        detailView?.visibility = View.GONE

        memoriesList.forEachIndexed { index: Int, model: ChatAiModel ->
            if (TextUtils.equals(memoriesModel?.id, model.id)) {
                selectPosition(index, true)
                topRecyclerView?.scrollToPosition(index)
                currentPosition = index
            }
        }
    }

    /**
     * Marks exactly one model as selected; an index outside the list does nothing. With canMove,
     * the strip is scrolled so the item sits 122.4 dp from its start, about 367 px at density 3.
     */
    private fun selectPosition(index: Int, canMove: Boolean) {
        if (index in memoriesList.indices) {
            memoriesList.forEachIndexed { position, model ->
                model.isSelect = position == index
            }
            if (canMove) {
                val offset = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 122.4f)
                bottomLayoutManager?.scrollToPositionWithOffset(index, offset)
            }
            bottomAdapter?.notifyDataSetChangedWrap()
        }
    }

    private fun setListener() {
        // Acts only once the top list comes to rest.
        topRecyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return
                }
                // If no card is fully visible this gives -1, which the range check rejects.
                val firstPos = (recyclerView.layoutManager as LinearLayoutManager?)?.findFirstCompletelyVisibleItemPosition() ?: 0
                if (firstPos !in memoriesList.indices) {
                    return
                }
                currentPosition = firstPos
                // After a strip tap, the strip stays where its own smooth scroll took it; the flag
                // is then cleared for later swipes.
                selectPosition(currentPosition, !skipNextScroll)
                skipNextScroll = false
                MemoriesColorUtils.applyColor(memoriesList[currentPosition], view = contentLayout)
            }
        })

        moreTextView?.setOnClickListener {
            this.onAssembleClick(it)
        }

        closeButton?.setOnClickListener {
            this.onCloseClick(it)
        }

        shareButton?.setOnClickListener {
            this.onShareClick(it)
        }

    }

    /**
     * Like close, share and strip taps, this is ignored while controls are hidden. ACTION_DOWN
     * only starts the fade in, so a tap shorter than the 150 ms fade just reveals the controls.
     */
    private fun onAssembleClick(view: View){
        if (!controlsVisible) {
            return
        }
        MemoriesAssembleActivity.start()
    }

    /**
     * Waits for the intro, then plays the exit animation instead of finishing at once.
     */
    private fun onCloseClick(view: View){
        if (!controlsVisible) {
            return
        }
        if (!introFinished) {
            return
        }
        startDetailTransition()
    }

    /**
     * Sends the current card back to where the opened memory came from. Its target values come
     * from memoriesModel's origin values, and its origin values are set to this page's card
     * layout. Targets are written first because memory can be memoriesModel itself when the date
     * list never loaded. In the other order, those origin values would be overwritten before they
     * were copied.
     */
    private fun startDetailTransition() {
        val memory = if (currentPosition in memoriesList.indices) {
            memoriesList[currentPosition]
        } else {
            memoriesModel
        }
        memory?.viewParamsModel?.targetImageWidth = memoriesModel?.viewParamsModel?.originImageWidth ?: 0
        memory?.viewParamsModel?.targetImageHeight = memoriesModel?.viewParamsModel?.originImageHeight ?: 0
        memory?.viewParamsModel?.targetMarginTop = memoriesModel?.viewParamsModel?.originMarginTop ?: 0
        memory?.viewParamsModel?.targetContentHeight = memoriesModel?.viewParamsModel?.originContentHeight ?: 0
        memory?.viewParamsModel?.targetMarginLeft = memoriesModel?.viewParamsModel?.originMarginLeft ?: 0
        memory?.viewParamsModel?.targetContentBgColor = MemoriesColorUtils.parseColorString(memoriesModel?.background)
// 恢复原始参数（从详情页回到缩略图）
        memory?.viewParamsModel?.originImageWidth = DeviceUtils2.getDisplayWidth(AppContextHolder.getContext()) - DeviceUtils2.dpToPx(AppContextHolder.getContext(), 24f)
        memory?.viewParamsModel?.originMarginTop =
            DeviceUtils2.dpToPx(AppContextHolder.getContext(), 64f) +
            StatusBarUtils.getStatusBarHeight(AppContextHolder.getContext())
        memory?.viewParamsModel?.originContentHeight = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 132f)
        memory?.viewParamsModel?.originContentBgColor = MemoriesColorUtils.parseColorString(memory?.background)
        memory?.viewParamsModel?.originMarginLeft = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 12f)
        // Height copies the width set above, making the card square. For example, a 1080 px screen
        // at density 3 gives 1008 x 1008, a 36 px left margin and a top of 192 px plus the status
        // bar.
        memory?.viewParamsModel?.originImageHeight = memory?.viewParamsModel?.originImageWidth ?: 0
        memory?.viewParamsModel?.isMemoriesAssemble = memoriesModel?.viewParamsModel?.isMemoriesAssemble ?: false

        // Rebinds the same view to the chosen card; its progress now goes to onExitProgress.
        detailView?.bind(memory) { progress: Float? ->
            this.onExitProgress(progress)
        }
    }

    /**
     * An empty list or an index past its end does nothing.
     */
    private fun onShareClick(view: View){
        if (!controlsVisible) {
            return
        }
        if(memoriesList.isEmpty() || currentPosition >= memoriesList.size){
            return
        }
        MemoriesShareActivity.launch(memoriesList[currentPosition])
    }

    /**
     * At progress 0 the card view appears and the top list is hidden. contentLayout then fades as
     * progress rises (0.25 gives alpha 0.75), and the activity finishes at exactly 1.
     */
    private fun onExitProgress(progress: Float?) {
        if (progress == 0f) {
            detailView?.visibility = View.VISIBLE
            topRecyclerView?.alpha = 0f
        }
        contentLayout?.alpha = 1 - (progress ?: 0f)
        if (progress == 1f) {
            finish()
        }
    }

    /**
     * Lifecycle owner and host fragment come from FragmentHosts; the host activity is this one.
     */
    override fun getLifecycleOwner(): LifecycleOwner {
        return FragmentHosts.getHostOwner(this)
    }

    // 切换卡片时渐变过渡背景色
    override fun accept(index: Int) {
        // A repeated index does nothing. The fade runs only when both old and new index lie
        // between 1 and size - 1, so moves to or from index 0 skip it. lastPosition is updated in
        // every case that passes the first check.
        if (lastPosition == index) {
            return
        }
        if (lastPosition > 0 && lastPosition < memoriesList.size && index > 0 && index < memoriesList.size) {
            contentLayout?.let { layout ->
                val animator = ObjectAnimator.ofInt(
                    layout, "backgroundColor",
                    MemoriesColorUtils.parseColorString(memoriesList[lastPosition].background),
                    MemoriesColorUtils.parseColorString(memoriesList[index].background)
                )
                animator.duration = 200
                animator.setEvaluator(ArgbEvaluator())
                animator.start()
                animator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                    // Whether the 200 ms fade ends or is cancelled, applyColor is called for the
                    // new card, so the layout ends on its colouring whatever value the animation
                    // reached.
                    override fun onAnimationEnd(animation: Animator) {
                        MemoriesColorUtils.applyColor(memoriesList[index], view = layout)
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        MemoriesColorUtils.applyColor(memoriesList[index], view = layout)
                    }
                })
            }
        }
        lastPosition = index
    }

    /**
     * A release schedules hiding after HIDE_DELAY_MS (3 s), and a press shows the controls and
     * clears pending hides. Every event still goes to super.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_UP) {
            mainHandler.postDelayed(hideRunnable, HIDE_DELAY_MS)
        } else if (ev?.action == MotionEvent.ACTION_DOWN) {
            setControlsVisible(true)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Drops the system exit animation, so only the card animation is seen.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun getHostActivity(): FragmentActivity = this
    override fun getHostFragment(): Fragment = FragmentHosts.findHostFragment(this)
    override fun getLayoutId(): Int {
        return R.layout.activity_memories_detail
    }

    /**
     * Scrolls both lists to the tapped index and selects it without moving the strip.
     * skipNextScroll stops the following idle scroll from moving it again.
     */
    override fun memoriesBottomItemClick(position: Int) {
        if (!controlsVisible) {
            return
        }
        skipNextScroll = true
        // 底部列表项点击后滚动到指定位置
        topRecyclerView?.smoothScrollToPosition(position)
        bottomRecyclerView?.smoothScrollToPosition(position)
        selectPosition(position, false)
    }

    /**
     * Never calls super. Before the intro ends back is ignored; afterwards it plays the exit
     * animation, which finishes the activity at full progress.
     */
    override fun onBackPressed() {
        if (!introFinished) {
            return
        }
        startDetailTransition()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Drops the system enter animation; the intro on detailView takes its place.
        overridePendingTransition(0, 0)
        // Must run before initView, which reads memoriesModel.
        getData()
        initView()
        setListener()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        // Drops pending hides while paused; onResume schedules a fresh one.
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        mainHandler.postDelayed(hideRunnable, HIDE_DELAY_MS)
    }

    companion object {
        private const val HIDE_DELAY_MS = 3000L
        private const val EXTRA_KEY = "EXTRA_PARAMS_PAGE_EXTRA"
        fun getExtraKey() = EXTRA_KEY
        fun getHideDelayMs() = HIDE_DELAY_MS
        /**
         * Uses the top activity when one is known, otherwise the application context, which needs
         * FLAG_ACTIVITY_NEW_TASK to start an activity. Any failure while starting is only printed.
         */
        fun start(memoriesModel: MemoriesModel?) {
            val bundle = Bundle().apply {
                putSerializable(getExtraKey(), memoriesModel)
            }
            runCatching {
                val activity =
                    WatcherManager2.getInstance().activityWatcher.topActivity ?: AppContextHolder.getContext()
                val intent = Intent(activity, MemoriesDetailActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    putExtras(bundle)
                }
                activity.startActivity(intent)
            }.onFailure {
                it.printStackTrace()
            }
        }

    }


}
