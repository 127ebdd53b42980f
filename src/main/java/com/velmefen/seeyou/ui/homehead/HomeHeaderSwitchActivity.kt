/*
 * Shows three header switch rows, each decided by its own helper, behind a loading view. A
 * LoadGate sets that view once all three rows have reported or the gate's timeout has passed.
 */
package com.velmefen.seeyou.ui.homehead

import android.os.Bundle
import com.velmefen.seeyou.R
import com.oblatia.dilutions.annotations.ActivityProtocol
import com.oblatia.framework.ui.views.LoadingView
import com.oblatia.period.base.activity.TorneViaActivity

@ActivityProtocol("/home/header_switch")
class HomeHeaderSwitchActivity : TorneViaActivity() {

    private var loadGate: LoadGate? = null

    private var loadingView: LoadingView? = null

    /**
     * Must equal the number of helpers created in bindSwitches, because each helper reports to the
     * gate exactly once.
     */
    private val taskCount = 3

    override fun getLayoutId(): Int {
        return R.layout.activity_home_header_switch
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initTitle()
        initLoadingView()
        // Started before bindSwitches so the helpers receive a non-null gate; otherwise their
        // reports would be lost and the gate would only end by timeout.
        startLoadGate()
        bindSwitches()
    }

    private fun bindSwitches() {
        PregnancyRateSwitchHelper(this, loadGate).bindRoot()
        WeightSwitchHelper(this, loadGate).bindRoot()
        WeightChartSwitchHelper(this, loadGate).bindRoot()
    }

    private fun initTitle() {
        titleBar?.setTitle(R.string.activity_home_header_switch_title)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Counts the latch down to zero so the gate's waiting task stops early.
        loadGate?.releaseAll()
    }

    private fun startLoadGate() {
        loadGate = LoadGate().also { it.start(taskCount, ::setLoaddingViewStatus) }
    }

    private fun initLoadingView() {
        loadingView = findViewById(R.id.lv_activity_home_header_switch)
        loadingView?.setStatus(111101)
    }

    private fun setLoaddingViewStatus(status: Int) {
        // The gate calls back when its task ends, which can be after this screen has closed.
        if (isDestroyed || isFinishing) {
            return
        }
        // LoadGate sends 20200001 when no row was shown, so the view gets the no-data text instead
        // of a plain status.
        if (status == 20200001) {
            loadingView?.setContent(status, R.string.home_header_switch_loadingview_nodata)
        } else {
            loadingView?.setStatus(status)
        }
    }
}
