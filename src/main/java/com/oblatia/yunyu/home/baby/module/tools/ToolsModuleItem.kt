/*
 * Shows a titled row of tool shortcuts. Each bind sets the title and the "more" text, then
 * rebuilds one equal-width cell per tool and applies one shared auto-size to every tool label. A
 * click on the title reports index 0 and navigates to moreUri. A click on a tool reports its
 * position plus one, along with its info fields, and navigates to its uri. Full exposure reports
 * the title and every tool with the same indices.
 */
package com.oblatia.yunyu.home.baby.module.tools

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.oblatia.dilutions.Router
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.pregnancy.home.R
import com.oblatia.yunyu.home.baby.BabyHomeView
import com.oblatia.yunyu.home.baby.module.BabyModuleItem
import com.oblatia.yunyu.home.baby.module.Tool
import com.oblatia.yunyu.home.baby.module.ToolsData
import com.oblatia.yunyu.home.fw.module.ModuleView
import com.oblatia.yunyu.home.utils.DynamicViewHelper

class ToolsModuleItem(context: BabyHomeView, type: Int) : BabyModuleItem<ToolsData>(context, type) {
    private lateinit var titleView: TextView
    private lateinit var moreView: TextView
    private lateinit var moreIconView: ImageView
    private lateinit var titleLayout: View
    private lateinit var container: LinearLayout
    /**
     * This list holds only the name labels from the latest bind, because it is cleared together
     * with the container.
     */
    private val toolViews = mutableListOf<AppCompatTextView>()

    override fun getItemSpan(): Int = R.layout.yunyu_home_layout_tools_module

    override fun onViewCreated(view: ModuleView) {
        super.onViewCreated(view)
        titleView = view.findViewById(R.id.tv_title)
        moreView = view.findViewById(R.id.tv_more)
        moreIconView = view.findViewById(R.id.iv_arrow)
        titleLayout = view.findViewById(R.id.layout_title)
        container = view.findViewById(R.id.container_tools)
    }

    override fun onBindData(data: ToolsData, objectChanged: Boolean, contentChanged: Boolean) {
        super.onBindData(data, objectChanged, contentChanged)
        titleView.text = data.name
        moreView.text = data.moreText
        // Auto-mirroring flips the arrow in right-to-left layouts.
        moreIconView.drawable?.isAutoMirrored = true
        titleLayout.setOnClickListener {
            context.biHandler.click(121, mapOf("index" to 0))
            Router.getInstance().navigate(data.moreUri)
        }

        // Old cells and labels are removed first, so rebinding never stacks duplicates.
        container.removeAllViews()
        toolViews.clear()
        // When tools is null, the row is left empty.
        data.tools?.forEachIndexed { index, tool ->
            addToolView(tool, index)
        }
        // This runs after every label is added, so the sizing covers all of them together.
        DynamicViewHelper.setUniformAutoSize(13, 6, toolViews)
    }

    private fun addToolView(tool: Tool, index: Int) {
        // The layout is inflated without a parent, so the parameters given to addView below set
        // the cell's size.
        val toolView = ViewFactory.from(context.activity3).getLayoutInflater().inflate(R.layout.yunyu_home_item_tool, null).also { v: View ->
            if (tool.icon > 0) {
                v.findViewById<ImageView>(R.id.icon).setBackgroundResource(tool.icon)
            }
            v.findViewById<AppCompatTextView>(R.id.tv_name).also {
                toolViews.add(it)
            }.text = tool.name
            // Width 0 with weight 1 splits the row equally, so each of 4 tools gets a quarter of
            // the width.
            container.addView(v, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            v.setOnClickListener {
                // Tool indices start at 1 because index 0 belongs to the title.
                context.biHandler.click(
                    121,
                    mapOf("index" to index + 1, "info_type" to tool.infoType, "info_id" to tool.infoId)
                )
                Router.getInstance().navigate(tool.uri)
            }
        }
    }

    override fun onFullyExposed() {
        super.onFullyExposed()
        context.biHandler.expose(
            "baby_tools_0",
            121,
            mapOf("index" to 0)
        )
        // If no data is bound, only the title exposure is reported.
        getDataInternal()?.run {
            tools?.forEachIndexed { index, tool ->
                context.biHandler.expose(
                    "baby_tools_${tool.infoId}",
                    121,
                    mapOf("index" to index + 1, "info_type" to tool.infoType, "info_id" to tool.infoId)
                )
            }
        }
    }
}
