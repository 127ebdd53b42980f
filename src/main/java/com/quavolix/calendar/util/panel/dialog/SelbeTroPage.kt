/*
 * Shows the help page as a list filled through SelbeTroController via runAsyncWithCallback. The
 * constructor wires the RecyclerView and LoadingView, then starts loadData. loadData shows a
 * loading state and, when the result is a list, replaces the contents of items and calls
 * updateView. updateView either hides the loading view and refreshes the adapter or, when the list
 * is empty, shows a retry button that calls loadData again.
 */
package com.quavolix.calendar.util.panel.dialog

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavolix.calendar.R
import com.quavolix.calendar.util.kotlinext.runAsyncWithCallback
import com.quavolix.calendar.util.panel.dialog.adapter.SelbeTroAdapter
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.views.LoadingView
import com.oblatia.sdk.core.NetworkUtils

/**
 * 排卵期小知识分页
 */
class SelbeTroPage(rootView: View) {
    val rootView: View = rootView
    private var context = AppContextHolder.getContext()
    private var recyclerView: RecyclerView? = null
    private var loadingView: LoadingView? = null

    /**
     * Handed to SelbeTroAdapter once and never reassigned; loadData only clears and refills it.
     */
    private var items: ArrayList<MultiItemEntity> = ArrayList<MultiItemEntity>()
    private var adapter: SelbeTroAdapter? = null

    /**
     * Built during property initialization, after the context above it is set and before init
     * calls loadData.
     */
    private var controller = SelbeTroController(context)

    init {
        initViews()
        loadData()
    }

    ////////////////////////private function///////////////////////
    private fun updateView() {
        if (items.size == 0) {
            // 无数据，显示刷新按钮
            loadingView?.setStatus(30300001, DynamicLangController.getString(if (NetworkUtils.isNetworkAvailable(context)) R.string.failed_to_retry else R.string.network_broken))
            loadingView?.noNetButton?.setBackgroundResource(R.drawable.selector_no_net_btn_bg)
            loadingView?.noNetButton?.visibility = View.VISIBLE
            loadingView?.noNetButton?.setText(DynamicLangController.getString(R.string.loading_view_no_net_btn_text))
            loadingView?.noNetButton?.setOnClickListener { loadData() }
        } else {
            loadingView?.hide()
            adapter?.notifyDataSetChanged()
        }
    }

    private fun loadData() {
        // 加载中
        loadingView?.setStatus(111101)
        runAsyncWithCallback({
            controller.getExplainList()
        }) {
            // A null result leaves the previous items and the loading state unchanged, and
            // updateView is not called.
            if (it != null && it is ArrayList<*>) {
                items.clear()
                items.addAll(it as ArrayList<MultiItemEntity>)
                updateView()
            }
        }

    }

    private fun initViews() {

        recyclerView = rootView.findViewById<View>(R.id.rc_help) as RecyclerView
        loadingView = rootView.findViewById<View>(R.id.lv_help) as LoadingView
        loadingView?.setBgColor(0xFCFFFFFF.toInt())
        initRecyclerView()
    }

    private fun initRecyclerView() {
        recyclerView?.apply {
            val layoutManager = LinearLayoutManager(context)
            setLayoutManager(layoutManager)
            this@SelbeTroPage.adapter = SelbeTroAdapter(items)
            this@SelbeTroPage.adapter?.setHasStableIds(true)
            recyclerView?.isHorizontalScrollBarEnabled = false
            recyclerView?.isVerticalScrollBarEnabled = false
            this@SelbeTroPage.adapter?.bindToRecyclerView(this)
            setAdapter(this@SelbeTroPage.adapter)
        }
    }
}
