/*
 * Binds the postpartum-change card in a home RecyclerView. convert fills a SignTextView with a day
 * label and that day's content, wires the card click and reports a show event. A click reports an
 * enter event and opens the day page through Router, passing the card's day. lastChangeDay is
 * shared by every bind of this delegate, so show events are sent only when the day value changes.
 */
package period.postpartum

import android.app.Activity
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velmefen.seeyou.controller.PeriodHomeStatisticsController
import com.velmefen.seeyou.ui.activity.period.model.PostpartumChangeCardModel
import com.velmefen.seeyou.ui.activity.period.toolsdelegate.HomeBaseDelegate
import com.quavolix.intl.R
import com.quavolix.intl.UnitTextFormatter
import com.oblatia.common.view.SignTextView
import com.oblatia.dilutions.Router
import com.oblatia.sdk.core.DeviceUtils2

/**
 * 妈妈版-首页-产后变化
 */
class PostpartumChangeDelegate(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>, val activity: Activity?, val fragment: Fragment) :
    HomeBaseDelegate(adapter) {

    override fun getLayoutId(): Int {
        return R.layout.layout_home_news_main_postpartum_change
    }


    override fun getItemType(): Int {
        return 71
    }

    /**
     * Starts at -1 so that the first card bound with a real day differs from it and is reported.
     */
    private var lastChangeDay:Int  = -1 // 记录上次统计时的天数

    private fun onCardClick(item: MultiItemEntity, view: View) {
        reportStatistics(2)
        val map = HashMap<String, Any>()
        // A missing day is sent as 0 in the route parameters.
        map["day"] = (item as PostpartumChangeCardModel).data?.change_everyday?.ch_days ?: 0
        Router.getInstance().open("oblatia://", "/yunyu/motherPostpartumChange/day", map)
    }

    /**
     * Only code 2 (entered the detail page) and code 3 (card shown) send anything, always with an
     * empty map; other codes do nothing. Exceptions are printed and swallowed, so binding and
     * clicks carry on.
     */
    private fun reportStatistics(biType: Int) {
        try {
            val map = HashMap<String, Any>()
            when (biType) {
                // 进入产后变化卡片详情页
                2 -> PeriodHomeStatisticsController.getInstance().setCurrentModuleWithMap(PeriodHomeStatisticsController.HomeModule.TYPE_HOME_MOTHER_POSTPARTUM_CHANGE, map)
                // 产后变化卡片展示
                3 -> PeriodHomeStatisticsController.getInstance().showModuleWithMap(PeriodHomeStatisticsController.HomeModule.TYPE_HOME_MOTHER_POSTPARTUM_CHANGE, map)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Null items and items of other types leave the view untouched. Example: binding day 5 twice
     * reports one show event, and moving to day 6 reports again and stores 6.
     */
    override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {
        if (item is PostpartumChangeCardModel) {
            val multiStyleTextView = helper?.getView<SignTextView>(R.id.tv_postpartum_content)
            multiStyleTextView?.setLineHeight(DeviceUtils2.dpToPx(activity, 22f))

            val day = item.data?.change_everyday?.ch_days ?: 0
            val dayString = UnitTextFormatter.formatDay(day)
            multiStyleTextView?.setSignedTextWithSignRes("$dayString:", item.data?.change_everyday?.content, 2, R.drawable.icon_change_arrow)

            helper?.itemView?.setOnClickListener {
                onCardClick(item, it)
            }
            // 更新之前，对比lastChangeDay
            val isTheSame = item.data?.change_everyday?.ch_days == lastChangeDay
            if(!isTheSame){
                reportStatistics(3)
                lastChangeDay = item.data?.change_everyday?.ch_days ?: -1
            }
        }
    }

}
