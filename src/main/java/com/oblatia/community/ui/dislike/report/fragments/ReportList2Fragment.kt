/*
 * Shows the second report step: the reasons of one chosen category. The first step fills it
 * through showReasons before showing the page. The back arrow returns to the first step. Choosing
 * a reason binds the category and the reason to the upload step and then shows that step.
 */
package com.oblatia.community.ui.dislike.report.fragments

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.oblatia.community.R
import com.oblatia.community.model.CommunityReportConfig
import com.oblatia.community.model.CommunityReportReason
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.dratevio.base.utils.mirrorCompoundDrawables
import app.helpers.AppHelper

class ReportList2Fragment : ReportFragment() {

    private var recyclerView : RecyclerView? = null

    private var reasonAdapter : ReasonAdapter? = null

    private var headerView : View? = null

    override fun getLayout(): Int {
        return R.layout.community_reportdetail_fragment_list2
    }

    override fun initView(view: View?) {
        super.initView(view)
        titleBarCommon?.viewBottomLine?.visibility = View.GONE
        // Unlike the first step, the back arrow stays visible and navigates back instead of
        // closing the activity.
        titleBarCommon?.ivLeft?.setOnClickListener(::onBackClicked)
        titleBarCommon?.setTitle(DynamicLangController.getString(R.string.community_report_title))

        recyclerView = view?.findViewById(R.id.recyclerView)
        recyclerView?.layoutManager = LinearLayoutManager(activity)
    }

    private fun onBackClicked(view: View) {
        // Uses the one-argument overload, whereas showThisPage also passes true.
        getReportHost()?.setCurrentItem(ReportList1Fragment::class.java)
    }

    fun showReasons(item: CommunityReportConfig) {
        // Created once and reused for later categories, so the header is added only once; the data
        // and listener are replaced on every call.
        if(reasonAdapter == null) {
            reasonAdapter = ReasonAdapter()
            headerView = ViewFactory.from(activity).layoutInflater.inflate(R.layout.community_reportdetail_report_adapter_header,recyclerView,false)
            reasonAdapter?.addHeaderView(headerView)
        }
        val tvTip = headerView?.findViewById<TextView>(R.id.header_tip)
        tvTip?.text = AppHelper.getString(R.string.community_report_list2_reason_title1)
        // All rows are replaced, so the list shows only the reasons of the latest category.
        reasonAdapter?.setNewData(item.reasons)
        recyclerView?.adapter = reasonAdapter
        // The listener captures item, so a click binds the same category whose reasons fill these
        // rows.
        reasonAdapter?.setOnItemClickListener { adapter, view, position ->
            onReasonClicked(item,adapter,view,position)
        }
    }

    /**
     * The reason comes from the clicked row; this fragment's class and true are passed, whereas
     * the first step passes its own class and false.
     */
    private fun onReasonClicked(item: CommunityReportConfig, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val uploadFragment = getUploadFragment()
        uploadFragment?.let {
            it.bind(item,adapter.data[position] as CommunityReportReason,ReportList2Fragment::class.java,true)
            it.showThisPage()
        }
    }

    /**
     * Uses the same row layout as the category list; each row shows the reason text.
     */
    inner class ReasonAdapter : BaseQuickAdapter<CommunityReportReason,BaseViewHolder>(R.layout.community_reportdetail_report_adapter_list_item) {

        public override fun convert(helper: BaseViewHolder?, item: CommunityReportReason?) {
            helper?.setText(R.id.text,item?.reason)
            helper?.getView<TextView>(R.id.text)?.mirrorCompoundDrawables()
        }

    }

}
