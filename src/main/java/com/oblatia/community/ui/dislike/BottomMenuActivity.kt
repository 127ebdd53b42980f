/*
 * Base screen that shows a list of actions as a bottom sheet over a dimmed, transparent
 * background, leaving the action content and item clicks to subclasses. onCreate builds everything
 * in a fixed order: views are looked up, the RecyclerView and its adapter are created, the
 * subclass fills in its content through initSub, and only then does the sheet animate in. The
 * actions list and the adapter are shared with subclasses through the protected getters and
 * setters. Tapping the background or the cancel text plays exit animations, and the screen
 * finishes when the background fade-out ends.
 */
package com.oblatia.community.ui.dislike

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.oblatia.community.R
import com.oblatia.community.model.BottomActionModel
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.monitor.utils.MonitorUtils
import com.oblatia.period.base.activity.TorneViaActivity
import com.melnerix.extensions.finishActivity

/**
 * 描述：底部菜单底层——继承此Activity请在xml布局中配置好业务div
 * 包括Adapter的构造及item的事件处理
 *
 */
abstract class BottomMenuActivity : TorneViaActivity(), View.OnClickListener {

    private var recyclerView: RecyclerView? = null
    private var backgroundView: View? = null
    private var bottomSheetLayout: LinearLayout? = null
    private var cancelView: TextView? = null
    /**
     * Created in setupBottomSheet, so it is null until initUI has run.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    private var adapter: BottomMenuItemAdapter? = null
    /**
     * Starts empty. onItemClick positions are read against this list, so it must hold the same
     * entries, in the same order, as the adapter shows.
     */
    private var actions: ArrayList<BottomActionModel> = ArrayList()
    abstract fun initSub()

    /**
     * Zero transitions suppress the system exit animation, so only the animations started in
     * onCloseActivity are seen.
     */
    override fun finish() {
        super.finish()
        // 重写退出动画
        overridePendingTransition(0, 0)
    }

    /**
     * 初始化底部菜单
     */
    private fun setupBottomSheet() {
        // 入场动画
        backgroundView?.startAnimation(AnimationUtils.loadAnimation(this, R.anim.dislike_alpha_in))
        bottomSheetLayout?.startAnimation(AnimationUtils.loadAnimation(this, R.anim.dislike_trans_in))
        // init the bottom sheet behavior
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout!!)
        // 不可拖动
        bottomSheetBehavior?.isDraggable = false
        // 初始为展开状态
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        // 折叠高度为0
        bottomSheetBehavior?.peekHeight = 0
        bottomSheetBehavior?.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // 当bottomSheet的状态为折叠时，退出当前页面
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    this@BottomMenuActivity.finishActivity()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // slideOffset is 1 when the sheet is fully expanded and 0 at the collapsed height.
                // The dim background therefore fades in step with the sheet; for example, halfway
                // down gives an alpha of 0.5.
                backgroundView?.alpha = slideOffset
            }
        })
    }

    /**
     * 初始化监听
     */
    private fun initListener() {
        // 点击背景退出
        backgroundView?.setOnClickListener(this)
        // 点击取消退出
        cancelView?.setOnClickListener(this)
    }

    /**
     * 初始化UI
     */
    private fun initUI() {
        // 将根布局的背景设置为透明
        parentView.setBackgroundColor(SkinManager2.getInstance().getColor(R.color.transparent))

        setSwipeBackEnable(false)
        MonitorUtils.handleActivity(this)
        // 隐藏通用标题view
        titleBarCommon.visibility = View.GONE
        // 初始化全局变量
        backgroundView = window.decorView.findViewById(R.id.bg_layout)
        // Views are looked up in the decor view, so the layout from getLayoutId must already be
        // attached when initUI runs from onCreate.
        bottomSheetLayout = window.decorView.findViewById(R.id.ic_layout)
        cancelView = window.decorView.findViewById(R.id.tv_cancel)
        // 初始化RecyclerView
        initRecyclerView()
        // 初始化Sub级内容，不同业务差异化内容
        initSub()
        // 自定义的底部动画开启
        setupBottomSheet()
    }


    /**
     * 获取Adapter
     */
    protected fun getAdapter(): BottomMenuItemAdapter? {
        return adapter
    }
    /**
     * 获取Actions
     */
    protected  fun getActions(): ArrayList<BottomActionModel> {
        // Returns the live list, not a copy, so clearing it or adding to it changes what
        // onItemClick indexes.
        return actions
    }

    override fun getLayoutId(): Int {
        return R.layout.community_layout_bottom_menu
    }

    /**
     * RecyclerView 初始化
     */
    open fun initRecyclerView() {
        recyclerView = window.decorView.findViewById(R.id.recyclerView)
        recyclerView?.layoutManager = LinearLayoutManager(this)
        adapter = BottomMenuItemAdapter()
        // These child clicks are the ones the adapter registers with addOnClickListener on each
        // row. The row position is passed on unchanged to the subclass.
        adapter?.setOnItemChildClickListener { baseQuickAdapter, view, position ->
            onItemClick(view, position)
        }
        recyclerView?.adapter = adapter
    }
    /**
     * 设置Adapter
     */
    protected fun setAdapter(adapter : BottomMenuItemAdapter?) {
        // Only replaces the field. The RecyclerView keeps the adapter that initRecyclerView
        // attached.
        this.adapter = adapter
    }
    /**
     * 设置Actions
     */
    protected  fun setActions(actions : ArrayList<BottomActionModel>) {
        // Swaps the list reference used by getActions and onItemClick. The adapter is not updated
        // here.
        this.actions = actions
    }
    /**
     * item点击
     */
    abstract fun onItemClick(view: View, position: Int)
    override fun onClick(v: View) {
        when (v) {
            // Only the background and cancel views are given this listener, so any other view
            // falls through the when without effect.
            backgroundView, cancelView -> {
                // 关闭页面
                onCloseActivity()
            }
        }
    }

    /**
     * 关闭界面
     */
    open fun onCloseActivity() {
        // 出场动画
        bottomSheetLayout?.startAnimation(AnimationUtils.loadAnimation(this, R.anim.dislike_trans_out))
        // Only the background fade gets a listener. The screen finishes when the fade ends, not
        // when the slide-out ends.
        val alphaAni = AnimationUtils.loadAnimation(this, R.anim.dislike_alpha_out)
        alphaAni.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                this@BottomMenuActivity.finishActivity()
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }
        })
        backgroundView?.startAnimation(alphaAni)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 隐藏或移除alpha，translation 动画
        overridePendingTransition(0, 0)
        // initRecyclerView runs before initSub inside initUI, because subclasses call getAdapter
        // there and would otherwise get null. setupBottomSheet runs last, so the sheet opens with
        // its content already in place.
        initUI()
        // Listeners are attached after initUI because the view fields they use are assigned there.
        initListener()
    }
}
