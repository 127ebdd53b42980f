/*
 * Shows the not-interested reasons carried in the host activity's extra. When one is tapped and
 * the network is up, it submits that reason through NoInterestHelper and switches the host to
 * NotInterestResultFragment. initView wires the cancel and layer views so that both close the host
 * with animation, and it fills the adapter. onItemClick stores in revokeMode whether the revoke
 * title applies, and openResultPage then reads that flag to choose the text it passes to the host.
 * Both the data and the navigation depend on the host being FeedsContentDetailNotInterestActivity.
 */
package com.oblatia.community.ui.contentdetail.fragments

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.oblatia.community.R
import com.oblatia.community.event.RevokeEvent
import com.oblatia.community.model.NotInterestedConfigModel
import com.oblatia.community.news.helper.NoInterestHelper
import com.oblatia.community.ui.contentdetail.activity.FeedsContentDetailNotInterestActivity
import com.oblatia.community.util.CommunityHelper
import com.oblatia.period.base.activity.TorneViaFragment
import app.helpers.NetworkErrorUtils
import app.helpers.AppHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NotInterestListFragment : TorneViaFragment() {
    private var recyclerView: RecyclerView? = null

    private var cancelView: View? = null

    private var layerView: View? = null

    /**
     * Starts with an empty list, so nothing shows until initView replaces the data.
     */
    private val adapter = ListAdapter(arrayListOf())

    /**
     * Written by onItemClick before openResultPage reads it, so it always reflects the last tapped
     * item.
     */
    private var revokeMode: Boolean = false

    /**
     * Built on first access, which happens on an item tap, so the fragment must be attached to an
     * activity by then.
     */
    private val helper: NoInterestHelper by lazy {
        NoInterestHelper(activity)
    }

    /**
     * The cast throws ClassCastException if this fragment is hosted by any other activity.
     */
    val hostActivity: FeedsContentDetailNotInterestActivity
        get() = activity as FeedsContentDetailNotInterestActivity

    override fun getLayout(): Int {
        return R.layout.community_feedscontentdetail_notinterest_fragment_list
    }

    override fun initView(view: View?) {
        super.initView(view)
        setTitleBar(false)
        titleBarCommon?.visibility = View.GONE
        view?.let {
            recyclerView = it.findViewById(R.id.recyclerView)

            cancelView = it.findViewById(R.id.tv_cancel)
            cancelView?.setOnClickListener(this::onCancelClick)

            layerView = it.findViewById(R.id.vi_layer)
            layerView?.setOnClickListener(this::onLayerClick)
        }

        recyclerView?.adapter = adapter

        // Falls back to an empty list when the extra or its configs are null, so the list shows no
        // rows instead of failing.
        adapter.setNewData(hostActivity.getExtra()?.not_interested_configs ?: arrayListOf())
        adapter.setOnItemClickListener(this::onItemClick)
    }

    private fun onCancelClick(view: View) {
        hostActivity.finishActivityWithAnim()
    }

    private fun onLayerClick(view: View) {
        hostActivity.finishActivityWithAnim()
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Returns after the toast without touching revokeMode or submitting anything, so the user
        // stays on the list.
        if (!NetworkErrorUtils.isNetworkConnected()) {
            AppHelper.showToastText(CommunityHelper.getNetworkBrokenText())
            return
        }
        val item = adapter.getItem(position) as NotInterestedConfigModel
        // Type 0 with reason 2 shows the revoke title on the result page
        revokeMode = item.type_id == 0L && item.reason_id.toInt() == 2
        // Missing extra values are sent as 0 for the id and type and as null for the publisher.
        val extra = (activity as FeedsContentDetailNotInterestActivity).getExtra()
        helper.submitNoInterest(
            extra?.item_id ?: 0,
            extra?.item_type ?: 0,
            item.type_id,
            item.reason_id,
            extra?.publisher
        )
        // Runs straight after the submit call, and nothing here checks whether the submission
        // succeeded.
        openResultPage()
    }

    private fun openResultPage() {
        val activity = activity as FeedsContentDetailNotInterestActivity
        // For example, an item with type_id 0 and reason_id 2 yields the revoke title formatted
        // with the publisher's screen name, or with an empty string if there is no publisher. Any
        // other item yields the plain interested title.
        val line2 = if (revokeMode) {
            AppHelper.getFormattedString(
                R.string.community_revoke_title,
                activity.getExtra()?.publisher?.screen_name ?: ""
            )
        } else {
            AppHelper.getString(R.string.community_interested_title)
        }
        activity.setCurrentItem(NotInterestResultFragment::class.java, true, line2)
    }

    class ListAdapter(list: List<NotInterestedConfigModel>) : BaseQuickAdapter<NotInterestedConfigModel, BaseViewHolder>(
        R.layout.community_feedscontentdetail_notinterest_fragment_list_adapter,
        list
    ) {
        override fun convert(helper: BaseViewHolder, item: NotInterestedConfigModel) {
            // Prefixes the reason with U+202A (left-to-right embedding) so the text lays out left
            // to right.
            helper.setText(R.id.text, "\u202a" + item.reason)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onRevokeEvent(event: RevokeEvent) {

    }
}
