/*
 * Binds the diagnosis card in the home RecyclerView as item type 55 with its own layout.
 * onCreateViewHolder sets the inherited checked flag. convert does its work only while that flag
 * is set and clears it first, so each created holder binds once. The first bind builds a
 * DiagnosisViewController over the holder's itemView, using a card-style A/B config, and calls
 * bindData. Later binds reuse that controller through updateData.
 */
package com.velmefen.seeyou.ui.activity.period.toolsdelegate

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velmefen.seeyou.R
import com.velmefen.seeyou.ui.activity.new_home.helper.wenzhen.viewcontrol.DiagnosisViewController
import com.velmefen.seeyou.ui.activity.new_home.helper.wenzhen.viewmodel.DiagnosisHomeCardModel
import com.velmefen.seeyou.ui.activity.new_home.helper.wenzhen.viewmodel.DiagnosisVMConfig
import com.velmefen.seeyou.ui.activity.new_home.helper.wenzhen.viewmodel.PeriodDiagnosisAbTestData

/**
 * desc : 经期问诊卡combo
 */
class DiagnosisCardDelegate(
        adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>, val activity: Activity?, val fragment: Fragment) : HomeBaseDelegate(adapter) {
    override fun getItemType(): Int = 55

    override fun getLayoutId(): Int = R.layout.layout_home_news_main_head_vs_diagnosis

    override fun onCreateViewHolder(holder: BaseViewHolder?, viewType: Int) {
        super.onCreateViewHolder(holder, viewType)
        checked = true
    }

    private var viewController: DiagnosisViewController? = null

    override fun convert(holder: BaseViewHolder?, item: MultiItemEntity?) {
        try {
            if (!checked) return
            checked = false

            // Other item types and a null holder are skipped without notice. Because checked is
            // already cleared, they are not retried until the next onCreateViewHolder.
            if (item is DiagnosisHomeCardModel && holder != null) {
                val itemView = holder.itemView ?: return
                if (viewController == null) {
                    viewController = DiagnosisViewController(DiagnosisVMConfig(activity, fragment, itemView, arrayListOf(), createAbTestData()), false)
                    viewController?.bindData(item)
                } else {
                    viewController?.updateData(item)
                }
            }
        } catch (e: Exception) {
            // Any exception from building or binding is printed and swallowed, so a failing card
            // does not stop the list.
            e.printStackTrace()
        }
    }

    /**
     * 这里永远设为true
     */
    class CardStyleAbTestData : PeriodDiagnosisAbTestData() {
        override fun isCardStyleAb(): Boolean = true
    }

    private fun createAbTestData(): CardStyleAbTestData {
        return CardStyleAbTestData()
    }
}
