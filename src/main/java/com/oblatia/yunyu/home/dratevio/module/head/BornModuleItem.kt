/*
 * Shows the header's born card. It binds BornData text onto the layout and reports exposure and
 * clicks through the host's biHandler with id 28. On a button tap it hands babyWillBorn an end
 * date derived from the host's current day index. Views are looked up only in onViewCreated, so
 * that call must come before onBindData.
 */
package com.oblatia.yunyu.home.dratevio.module.head

import android.view.View
import android.widget.TextView
import com.oblatia.yunyuhome.YunyuHomeCsiManager
import com.oblatia.pregnancy.home.R
import com.oblatia.sdk.common.image.LoaderImageView
import com.oblatia.dratevio.base.utils.ImageLoadUtils
import com.oblatia.yunyu.home.fw.module.ModuleView
import com.oblatia.yunyu.home.dratevio.DratevioHost
import com.oblatia.yunyu.home.dratevio.module.BornData
import com.oblatia.yunyu.home.dratevio.module.DratevioModuleItem
import home.today.WeekCalculator
import java.util.Calendar

class BornModuleItem(context: DratevioHost, type: Int) : DratevioModuleItem<BornData>(context, type) {
    private lateinit var iconView: LoaderImageView
    private lateinit var titleView: TextView
    private lateinit var bornBtn: TextView

    override fun getItemSpan(): Int = R.layout.card_module_baby_born2

    override fun onViewCreated(view: ModuleView) {
        view.hasDivider=false
        iconView = view.findViewById(R.id.icon)
        titleView = view.findViewById(R.id.tv_name)
        bornBtn = view.findViewById(R.id.btn_born)
        view.findViewById<View>(R.id.btn_born)?.setOnClickListener {
            context.biHandler.click(28)

            val endDate = Calendar.getInstance()
            // Shifts today by weekEndDate(36) minus currentIndex days. For example, with a result
            // of 252 and currentIndex 250, the end date lands two days from now.
            endDate.add(Calendar.DATE, -context.currentIndex + WeekCalculator.weekEndDate(36))

            YunyuHomeCsiManager.getContext().babyWillBorn(context.activity3, context.ycq, endDate)
        }
    }

    /**
     * Title and button text are replaced only when non-null and non-empty; otherwise the views
     * keep whatever text they already show.
     */
    override fun onBindData(data: BornData, objectChanged: Boolean, contentChanged: Boolean) {
        data.title?.apply {
            if (isNotEmpty()) {
                titleView.text = data.title
            }
        }
        data.btnText?.apply {
            if (isNotEmpty()) {
                bornBtn.text = data.btnText
            }
        }
        ImageLoadUtils.load(
            iconView,
            ImageLoadUtils.Builder().withError(R.drawable.yunyu_home_icon_baby)
        )
    }

    override fun onFullyExposed() {
        context.biHandler.expose("dratevio_home_module_born", 28)
    }
}
