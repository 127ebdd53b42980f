package com.velmefen.seeyou.ui.activity.new_home.helper.wenzhen.viewcontrol

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.oblatia.dilutions.DilutionsRouter
import com.velmefen.seeyou.ui.activity.new_home.helper.wenzhen.viewmodel.DiagnosisHomeCardModel
import com.velmefen.seeyou.ui.activity.new_home.helper.wenzhen.viewmodel.DiagnosisVMConfig
import com.velmefen.seeyou.ui.activity.new_home.helper.wenzhen.viewmodel.ExposuredModel

/**
 * Fills the diagnosis card's root view: a title row (name, "more" text, more_uri) and one row per
 * item (name, more_text, uri). A tap on a row opens its uri. The card is hidden when the AB data
 * says it is off or there is nothing to show. isSybero tells the pregnancy-prep home from the
 * period home.
 */
class DiagnosisViewController(private val config: DiagnosisVMConfig, private val isSybero: Boolean) {

    private var model: DiagnosisHomeCardModel? = null

    fun bindData(model: DiagnosisHomeCardModel?) {
        setData(model)
    }

    fun updateData(model: DiagnosisHomeCardModel?) {
        setData(model)
    }

    fun setData(model: DiagnosisHomeCardModel?) {
        val root = config.rootView
        val abTestData = config.abTestData
        val data = model ?: abTestData?.getData()
        this.model = data
        if (data == null || (abTestData != null && !abTestData.isInAb())) {
            root.visibility = View.GONE
            return
        }
        root.visibility = View.VISIBLE
        val container = root as? ViewGroup ?: return
        container.removeAllViews()
        addRow(container, data.name, data.more_text, data.more_uri, true)
        data.list?.forEachIndexed { index, item ->
            addRow(container, item.name, item.more_text, item.uri, false)
            markExposured(index, item.name)
        }
    }

    private fun addRow(container: ViewGroup, name: String?, moreText: String?, uri: String?, isTitle: Boolean) {
        if (name.isNullOrBlank()) {
            return
        }
        val context = container.context
        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        row.gravity = Gravity.CENTER_VERTICAL
        val padding = (12 * context.resources.displayMetrics.density).toInt()
        row.setPadding(padding, padding / 2, padding, padding / 2)
        val nameView = TextView(context)
        nameView.text = name
        nameView.textSize = if (isTitle) 16f else 14f
        row.addView(nameView, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        if (!moreText.isNullOrEmpty()) {
            val moreView = TextView(context)
            moreView.text = moreText
            moreView.textSize = 12f
            row.addView(moreView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        if (!uri.isNullOrEmpty()) {
            row.setOnClickListener { DilutionsRouter.getInstance().open(uri) }
        }
        container.addView(row, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    /** Each item title is recorded once in the config's list of shown titles. */
    private fun markExposured(index: Int, title: String?) {
        if (config.exposuredList.none { it.index == index && it.title == title }) {
            config.exposuredList.add(ExposuredModel(index, title))
        }
    }
}
