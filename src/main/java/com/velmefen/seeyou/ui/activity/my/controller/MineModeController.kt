/*
 * Drives a horizontal strip of identity modes inside a header view and the confirmation flow for
 * switching between them. The constructor reads the current identity mode into both currentMode
 * and initialMode; initView must then run to bind views, fill the four-entry list, attach the
 * adapter and scroll to the active mode. Tapping an entry other than the current one records an
 * analytics event and opens a ModeSwitchDialog, whose confirmation stores the chosen mode in
 * initialMode and calls applyModeIfChanged. refresh and switchMode re-read the identity mode,
 * redraw the list and hide the strip in family mode.
 */
package com.velmefen.seeyou.ui.activity.my.controller

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterProtocol
import com.velmefen.seeyou.ui.activity.my.ModeChangeHelper
import com.velmefen.seeyou.ui.activity.my.mine.adapter.MineModeChangeAdapter
import com.velmefen.seeyou.ui.activity.my.mine.model.MineChangeModel
import com.velmefen.seeyou.ui.dialog.ModeChangeDialog
import com.quavolix.circle.R
import com.oblatia.framework.statistics.GaIntlController
import com.oblatia.framework.summer.ProtocolInterpreter

/**
 * 模式切换控制器
 */
class MineModeController(var activity: Activity?, private var headerView: View?) : View.OnClickListener {

    /**
     * Reused by buildModeList, which clears and refills it; the same instance is handed to the
     * adapter.
     */
    private val modeList = ArrayList<MineChangeModel>()
    /**
     * Null until initView; hidden when the active identity is the family mode.
     */
    private var changeModelView: View? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: MineModeChangeAdapter? = null

    /**
     * 选择模式之前的身份模式
     */
    var currentMode: Int = 0

    /**
     * Holds the mode confirmed in the dialog; it starts equal to currentMode so nothing is
     * switched until a different entry is confirmed.
     */
    var initialMode: Int = 0

    /**
     * Replaced by a new dialog on every selection.
     */
    private var modeDialog: ModeChangeDialog? = null

    private var pendingMode: Int = 0

    /**
     * Inner so that confirming can write the controller's initialMode; with a null model
     * confirmation does nothing.
     */
    inner class ModeSwitchDialog(position: Int, private val mode: MineChangeModel?, activity: Activity?) : ModeChangeDialog(activity, position) {
        override fun onChangeMode() {
            mode?.let {
                initialMode = it.mode
                applyModeIfChanged()
            }
        }
    }

    init {
        val identifyModelValue = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol::class.java).identifyModelValue
        currentMode = identifyModelValue
        initialMode = identifyModelValue

    }

    /**
     * Only calls ModeChangeHelper when the confirmed mode differs from the mode read before
     * selection, so confirming the active mode is a no-op.
     */
    fun applyModeIfChanged() {
        if (currentMode != initialMode) {
            ModeChangeHelper.getInstance().selectMode(initialMode, 12)
        }
    }

    /**
     * Does nothing when headerView is null; until this runs, the adapter and views stay null and
     * refresh or switchMode only update currentMode.
     */
    fun initView() {
        headerView?.let {
            changeModelView = it.findViewById<View>(R.id.rl_header_change_model)
            recyclerView = it.findViewById<RecyclerView>(R.id.rv_mode_change)

            val linearLayoutManager = LinearLayoutManager(activity).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }

            recyclerView?.layoutManager = linearLayoutManager

            adapter = MineModeChangeAdapter(activity, buildModeList())
            recyclerView?.adapter = adapter

            // Exceptions from a selection, such as an out-of-range position, are printed instead
            // of propagating.
            adapter?.setOnItemChildClickListener { _: BaseQuickAdapter<*, *>?, _: View?, position: Int ->
                try {
                    onItemSelected(position)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Posting defers the scroll until the RecyclerView has been laid out.
            scheduleScroll()
            updateHeaderVisibility()
        }
    }

    fun refresh() {
        currentMode = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol::class.java).identifyModelValue
        notifyAdapterChanged()
        updateHeaderVisibility()
    }

    /**
     * currentMode is re-read from the protocol rather than taken from toMode.
     */
    fun switchMode(toMode: Int) {
        pendingMode = toMode
        currentMode = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol::class.java).identifyModelValue
        notifyAdapterChanged()
        updateHeaderVisibility()
    }

    fun changeMode(umd: Int) {
        switchMode(umd)
        notifyAdapterChanged()
    }

    /**
     * Before initView changeModelView is null and no visibility changes.
     */
    private fun updateHeaderVisibility() {
        // 当前模式为协管者模式时隐藏模式切换入口
        val modeIdentify = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol::class.java).identifyModelValue
        val familyIdentify = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol::class.java).identifyModelValue_FAMILY
        val isFamilyMode = familyIdentify == modeIdentify
        changeModelView?.visibility = if (isFamilyMode) View.GONE else View.VISIBLE
    }

    private fun trackModeSwitch(position: Int) {
        // The list order swaps the second and third public types: tapping position 1 sends
        // public_type 2, position 2 sends 1, and any unknown position sends 0.
        val publicType = when (position) {
            0 -> 0 // 记录日历
            1 -> 2 // 备孕中
            2 -> 1 // 怀孕中
            3 -> 3 // 宝宝
            else -> 0
        }
        val map = HashMap<String, Any>()
        map["action"] = "2"
        map["event"] = "hw_mytab_sfqh"
        map["public_type"] = publicType
        GaIntlController.onEvent("/event", map)
    }

    /**
     * An invalid position makes get throw, which the listener in initView catches; tapping the
     * entry equal to currentMode returns without tracking or a dialog.
     */
    private fun onItemSelected(position: Int) {
        val mode = adapter?.data?.get(position)
        if (mode != null && currentMode == mode.mode) {
            return
        }
        trackModeSwitch(position)
        modeDialog = ModeSwitchDialog(position, mode, activity)
        modeDialog?.show()
    }

    private fun notifyAdapterChanged() {
        adapter?.notifyDataSetChanged()
    }

    private fun scheduleScroll() {
        // Runs after the pending layout pass so the layout manager can position items.
        recyclerView?.post { scrollToCurrentMode() }
    }

    /**
     * Maps the identity value to a list index with 1 and 2 swapped, e.g. value 1 scrolls to index
     * 2; the cast assumes the LinearLayoutManager installed by initView.
     */
    private fun scrollToCurrentMode() {
        val mode = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol::class.java).identifyModelValue
        val position = when (mode) {
            0 -> 0
            1 -> 2
            2 -> 1
            3 -> 3
            else -> 0
        }
        val layoutManager = recyclerView?.layoutManager
        (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
    }

    /**
     * Entries are built in the order normal, pregnancy-prepare, pregnancy-baby, mother, which
     * fixes the positions used by trackModeSwitch and scrollToCurrentMode.
     */
    private fun buildModeList(): ArrayList<MineChangeModel> {
        val makePeriod = MineChangeModel()
        makePeriod.mode = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol::class.java).identifyModelValue_NORMAL

        val beingPregnant = MineChangeModel()
        beingPregnant.mode = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol::class.java).identifyModelValue_PREGNANCY_PREPARE

        val pregnancy = MineChangeModel()
        pregnancy.mode = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol::class.java).identifyModelValue_PREGNANCY_BABY

        val babay = MineChangeModel()
        babay.mode = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol::class.java).identifyModelValue_MOTHIER

        // Clearing first keeps repeated calls from duplicating entries.
        modeList.clear()
        modeList.add(makePeriod)
        modeList.add(beingPregnant)
        modeList.add(pregnancy)
        modeList.add(babay)
        return modeList
    }

    override fun onClick(v: View?) {
        v?.id
    }


}
