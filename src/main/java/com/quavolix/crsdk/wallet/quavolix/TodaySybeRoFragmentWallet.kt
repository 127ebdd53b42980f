/*
 * Sets up the presenter that inserts items into a tips list wrapping a host ListView. initAdapter
 * wraps the host's original adapter in a TodaySybeRoAdapter, and onCreate records the instance
 * hash code. loadMoney then uses that hash to build the request config, the refresh registration
 * and the report config. It fills the reused presenter builder and sends the built presenter
 * through a new PresenterManager.
 */
package com.quavolix.crsdk.wallet.quavolix

import android.os.Bundle
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.quavolix.crsdk.adapter.TodaySybeRoAdapter
import com.quavolix.crsdk.kucun.KucunQueue
import com.quavolix.crsdk.model.CRReportConfig
import com.quavolix.crsdk.model.CR_ID
import com.quavolix.crsdk.wallet.assist.PresenterManager
import com.quavolix.crsdk.wallet.assist.presenter.TodayFlowPresenter
import com.quavolix.crsdk.wallet.assist.req.RequestConfig
import com.quavolix.crsdk.wallet.library.core.FragmentWallet
import com.quavolix.crsdk.wallet.library.core.WalletCallBack

/**
 * Desc 今日备孕，javaWrapper 类
 */

class TodaySybeRoFragmentWallet : FragmentWallet() {

    private var presenterManager: PresenterManager? = null
    private var hashCode = 0
    private var requestConfig: RequestConfig.TodaySybeRoRequestConfig? = null
    private var config: CRReportConfig? = null
    /**
     * The builder is one instance field that each buildRequestArg call fills and sendTarget
     * builds, so the two must run in that order.
     */
    private val inBuilder = TodayFlowPresenter.inBuilder
    var mAdapter: TodaySybeRoAdapter? = null

    private var mHostView: ListView? = null
    private var mOriginAdapter: BaseAdapter? = null

    override fun loadMoney(bundle: Bundle?, commomCallBack: WalletCallBack<*>?) {
        super.loadMoney(bundle, commomCallBack)
        // With a null bundle nothing is built, and sendTarget then does nothing unless an earlier
        // call already created a manager.
        buildRequestArg(bundle)
        sendTarget()
    }


    override fun onCreate(view: Fragment, savedState: Bundle?) {
        super.onCreate(view, savedState)
        // The refresh key and localKucunKey read this value, so loadMoney must follow onCreate
        // or the key is still 0.
        hashCode = hashCode()
    }

    private fun buildRequestArg(bundle: Bundle?) {

        bundle ?: return

        val tipCount = bundle.getInt("tipCount", 0)


        presenterManager = PresenterManager()

        requestConfig = RequestConfig.TodaySybeRoRequestConfig()
        requestConfig?.run {
            withCrid(CR_ID.MENSTRUATION_TIPS)
            withPosid(CR_ID.MENSTRUATION_READY_PREGNANCY_TIPS__ITEM)
            withAddPosId(true)
        }
        presenterManager?.addConfig(requestConfig)

        // Registers the tips page for refresh under this instance's hash code; the same value goes
        // into the report config as localKucunKey.
        KucunQueue.Instance().addPageRefresh(CR_ID.MENSTRUATION_TIPS.value(), hashCode)

        config = CRReportConfig()
        config?.run {
            crId = CR_ID.MENSTRUATION_TIPS
            posId = CR_ID.MENSTRUATION_READY_PREGNANCY_TIPS__ITEM
            localKucunKey = hashCode
        }


        inBuilder.run {
            // mAdapter is read at this point, so initAdapter must run before loadMoney for the
            // presenter to get a non-null adapter.
            withTodaySybeRoAdapter(mAdapter)

            withPageId(CR_ID.MENSTRUATION_TIPS)
            withPosId(CR_ID.MENSTRUATION_READY_PREGNANCY_TIPS__ITEM)

            withTipCount(tipCount)
            withReportConfig(config)
        }
    }

    private fun sendTarget() {
        presenterManager?.run {
            this.addPresenter(inBuilder.build())
            this.sendTarget()
        }

    }

    override fun initAdapter(listView: AbsListView?, originAdapter: BaseAdapter?): BaseAdapter {
        // The cast expects the host to be a ListView or null, and any other AbsListView throws
        // here.
        val listView : ListView? = (listView) as ListView?
        mHostView = listView
        mOriginAdapter = originAdapter
        mAdapter = TodaySybeRoAdapter(mHostView?.context, listView, originAdapter)
        return mAdapter!!
    }


}
