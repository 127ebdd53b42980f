/*
 * Shows the confirmation screen after a reason is chosen. Its done and layer views both close the
 * host activity with animation, and setResultText writes into the result view. initView must run
 * before setResultText, because resultText stays null until then and any earlier text is silently
 * dropped.
 */
package com.oblatia.community.ui.contentdetail.fragments

import android.view.View
import android.widget.TextView
import com.oblatia.community.R
import com.oblatia.community.ui.contentdetail.activity.FeedsContentDetailNotInterestActivity
import com.oblatia.period.base.activity.TorneViaFragment

class NotInterestResultFragment : TorneViaFragment() {
    private var doneView: View? = null

    private var layerView: View? = null

    private var resultText: TextView? = null

    /**
     * The cast throws if another activity hosts this fragment.
     */
    val hostActivity: FeedsContentDetailNotInterestActivity
        get() = activity as FeedsContentDetailNotInterestActivity

    override fun getLayout(): Int {
        return R.layout.community_feedscontentdetail_notinterest_fragment_result
    }

    override fun initView(view: View?) {
        super.initView(view)
        setTitleBar(false)
        titleBarCommon?.visibility = View.GONE
        view?.let {
            doneView = it.findViewById(R.id.tv_ok)
            doneView?.setOnClickListener(this::onDoneClick)

            layerView = it.findViewById(R.id.vi_layer)
            layerView?.setOnClickListener(this::onLayerClick)

            resultText = it.findViewById(R.id.tv_result)
        }
    }

    fun setResultText(text: String) {
        resultText?.text = text
    }

    private fun onDoneClick(view: View) {
        hostActivity.finishActivityWithAnim()
    }

    private fun onLayerClick(view: View) {
        hostActivity.finishActivityWithAnim()
    }
}
