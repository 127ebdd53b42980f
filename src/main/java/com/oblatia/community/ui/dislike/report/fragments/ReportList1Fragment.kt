/*
 * Shows the first report step: a list of report categories loaded through the host's data loader,
 * with a cancel button that closes the activity. Loading starts from initView. On success the list
 * is filled and the loading view is dismissed; on failure an error status appears with a retry
 * that starts the load again. Choosing a category opens the reason list, or goes straight to the
 * upload step with a reason built from the category name when the category has no reasons.
 */
package com.oblatia.community.ui.dislike.report.fragments

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quavolix.intl.IntlManager
import com.quavolix.intl.lang.IntlLanguageType
import com.oblatia.community.R
import com.oblatia.community.model.CommunityReportConfig
import com.oblatia.community.model.CommunityReportModel
import com.oblatia.community.model.CommunityReportReason
import com.oblatia.community.util.CommunityHelper
import com.oblatia.community.views.PageLoadingView
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.dratevio.base.utils.mirrorCompoundDrawables
import com.oblatia.dratevio.base.utils.setViewPadding
import app.helpers.AppHelper

class ReportList1Fragment : ReportFragment() {

    private var recyclerView : RecyclerView? = null

    private var pageLoadingView : PageLoadingView? = null

    private var configAdapter: ConfigListAdapter? = null

    private var headerView : View? = null

    override fun getLayout(): Int {
        return R.layout.community_reportdetail_fragment_list1
    }

    override fun initView(view: View?) {
        super.initView(view)
        // On the first step the back arrow is hidden and a text cancel button takes its place.
        titleBarCommon?.viewBottomLine?.visibility = View.GONE
        titleBarCommon?.ivLeft?.visibility = View.GONE
        titleBarCommon?.leftTextView?.visibility = View.VISIBLE
        titleBarCommon?.leftTextView?.text = DynamicLangController.getString(R.string.community_cancel)
        titleBarCommon?.leftTextView?.setOnClickListener(::onCancelClicked)
        titleBarCommon?.setTitle(DynamicLangController.getString(R.string.community_report_title))
        // The extra title padding applies only when the current language matches Russian's
        // language code.
        if (IntlManager.getInstance().getCurrentLanguage() == IntlLanguageType.RUSSIAN.language){
            titleBarCommon?.tvTitle?.setViewPadding(AppHelper.dpToPx(20f))
        }

        recyclerView = view?.findViewById(R.id.recyclerView)
        recyclerView?.layoutManager = LinearLayoutManager(activity)

        pageLoadingView = view?.findViewById(R.id.pageLoadingView)

        // This runs last, after recyclerView and pageLoadingView are found, because the load
        // callbacks use both of them.
        loadReportModel()
    }

    private fun loadReportModel() {
        // This runs before every attempt, including retries started from the error status.
        pageLoadingView?.showContent()
        val host = getReportHost()
        val dataLoader = host?.getDataLoader()
        // The success callback receives the model and the error callback a Triple; each is passed
        // straight on.
        dataLoader?.loadDetail({
            onModelLoaded(it)
        },{
            onLoadError(it)
        })
    }

    private fun onModelLoaded(model: CommunityReportModel) {
        showConfigs(model)
        pageLoadingView?.dismiss()
    }

    /**
     * The error details are ignored, so every failure shows the same status and text.
     */
    private fun onLoadError(e: Triple<*, *, *>) {
        pageLoadingView?.showStatus(50500001,CommunityHelper.getErrorText(),::onRetryClicked)
    }

    private fun onRetryClicked(view: View) {
        pageLoadingView?.showContent()
        loadReportModel()
    }

    private fun onCancelClicked(view: View) {
        getReportHost()?.finishActivityWithAnim()
    }

    private fun showConfigs(model: CommunityReportModel) {
        val reportConfigs = model.report_configs
        // The adapter and header are created once and reused if the model loads again, so the
        // header is never added twice; the header text, data, adapter and listener are set on
        // every call.
        if(configAdapter == null) {
            configAdapter = ConfigListAdapter()
            headerView = ViewFactory.from(activity).layoutInflater.inflate(R.layout.community_reportdetail_report_adapter_header,recyclerView,false)
            configAdapter?.addHeaderView(headerView)
        }
        val tvTip = headerView?.findViewById<TextView>(R.id.header_tip)
        tvTip?.text = AppHelper.getString(R.string.community_report_title_why)
        configAdapter?.setNewData(reportConfigs)
        recyclerView?.adapter = configAdapter
        configAdapter?.setOnItemClickListener(::onConfigClicked)
    }

    /**
     * Nothing happens unless the host supplies the reason list step, even for categories that skip
     * it.
     */
    private fun onConfigClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val list2Fragment = getList2Fragment()
        list2Fragment?.let {
            val item = adapter.data[position] as CommunityReportConfig
            val reasons = item.reasons
            // A config without reasons is reported directly, using its type name as the reason
            if(reasons.isNullOrEmpty()) {
                val uploadFragment = getUploadFragment()
                uploadFragment?.let {
                    val model = CommunityReportReason().apply {
                        reason = item.type_name
                    }
                    // This fragment's class and false are passed; the reason list passes its own
                    // class and true.
                    it.bind(item,model, ReportList1Fragment::class.java,false)
                    it.showThisPage()
                }
            }else {
                it.showReasons(adapter.data[position] as CommunityReportConfig)
                it.showThisPage()
            }
        }

    }

    /**
     * Each row shows the category's type name.
     */
    inner class ConfigListAdapter : BaseQuickAdapter<CommunityReportConfig,BaseViewHolder>(R.layout.community_reportdetail_report_adapter_list_item) {

        public override fun convert(helper: BaseViewHolder?, item: CommunityReportConfig?) {
            helper?.setText(R.id.text,item?.type_name)
            helper?.getView<TextView>(R.id.text)?.mirrorCompoundDrawables()
        }

    }

}
