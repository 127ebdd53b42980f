/*
 * Binds the "current cycle" card of a multi-type report list. convert works only on
 * TodayReportNowCycleMessageModel items and fills the date line, the demo-data overlay, the circle
 * progress, the top image height and the title. It derives one stage code per bind and reuses it
 * for the delay-text fetch, both click listeners and both exposure stats. Screen width and image
 * height are worked out once in init and shared by every later bind. When the period is late, the
 * delay section's texts arrive later through a controller callback that ends the shimmer
 * placeholder.
 */
package com.quavolix.calendar.todayreport.adapter.delegate

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import app.net.event.NameEfficacyEvent
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.AMultiAdapterDelegate
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavolix.calendar.R
import com.quavolix.calendar.todayreport.controller.IntelTodayReportController2
import com.quavolix.calendar.todayreport.model.ReportLayoutConfig
import com.quavolix.calendar.todayreport.model.ReportType2
import com.quavolix.calendar.todayreport.model.TodayReportNowCycleMessageModel
import com.quavolix.calendar.view.TodayReportPeriodCircleView
import com.quavolix.intl.DateFormatUtil
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.sdk.core.StringUtils
import com.third.shimmerlayout.ShimmerLoadingView
import java.util.Calendar

class TodayReportNowCycleMessageDelegate2(activity: Activity?, adapter: RecyclerView.Adapter<*>?) :
    AMultiAdapterDelegate<MultiItemEntity>(adapter) {
    var activity: Activity? = null

    //屏幕宽度
    var screenWidth = 0

    //图片高度
    var topImageHeight = 0

    var cachedValue: Int = 0

    /**
     * Sets the overlay's height to the card's measured height; convert runs this through post so
     * the card has been laid out and getHeight is not still 0. cardLl must be non-null whenever
     * emptyBgV has layout params, or the !! throws.
     */
    private fun syncEmptyBgHeight(emptyBgV: View?, cardLl: View?) {
        val layoutParams = emptyBgV?.getLayoutParams()
        if (layoutParams != null) {
            layoutParams.height = cardLl!!.getHeight()
        }
        emptyBgV?.requestLayout()
    }

    /**
     * On success the shimmer is hidden and each text view is written only when its new text is
     * non-empty, so an empty field keeps the old text. On failure the shimmer gets
     * setNeedVisibleWhenHide(false) before hide, and both text views are left as they were.
     */
    private fun bindShimmerResult(
        shimmerV: ShimmerLoadingView?,
        view: TextView?,
        view1: TextView?,
        result: NameEfficacyEvent
    ) {
        if (result.isSuccess) {
            shimmerV?.hide()
            if (!StringUtils.isEmpty(result.getName2()) && view != null) {
                view.setText(result.getName2())
            }
            if (!StringUtils.isEmpty(result.efficacyContent) && view1 != null) {
                view1.setText(result.efficacyContent)
            }
        } else {
            shimmerV?.setNeedVisibleWhenHide(false)
            shimmerV?.hide()
        }
    }

    /**
     * Reports action 3 with the stage and a fixed title. The cast cannot fail from convert,
     * because listeners are set only after its type check.
     */
    private fun onCardClick(
        delegate: TodayReportNowCycleMessageDelegate2,
        stage: String,
        model: MultiItemEntity?,
        view: View?
    ) {
        delegate.trackCycleAction(
            3,
            stage,
            "周期第几天",
            (model as TodayReportNowCycleMessageModel).isBuyPremium
        )
    }

    /**
     * Same report as a card click but with the delay-section title. The cast relies on the same
     * type check in convert.
     */
    private fun onDelayClick(
        delegate: TodayReportNowCycleMessageDelegate2,
        stage: String,
        model: MultiItemEntity?,
        view: View?
    ) {
        delegate.trackCycleAction(
            3,
            stage,
            "月经推迟知识点",
            (model as TodayReportNowCycleMessageModel).isBuyPremium
        )
    }

    /**
     * 根据当前阶段类型和周期状态得到阶段编码
     *
     * @param reportHomeModel 当前阶段数据
     * @param model           周期信息
     * @return 阶段编码
     */
    private fun resolvePeriodType(
        reportHomeModel: ReportLayoutConfig?,
        model: TodayReportNowCycleMessageModel
    ): String {
        // Maps the layout type first: second gives "14", third and fifth give "15", fourth gives
        // "16", and first, null or any other value keep "13". The cycle flags then override this:
        // late gives "17", otherwise next-period-start gives "18", and unknown status beats both
        // ("19" if out of cycle, else "-1"). Example: type equal to second with isPeriodLater set
        // and no unknown status gives "14", then "17".
        val type: Int? = reportHomeModel?.type
        val ext = ReportType2.Companion
        var stage: String = "13"
        if (type == null || type != ext.first) {
            if (type == null || type != ext.second) {
                if (type == null || type != ext.third) {
                    if (type != null && type == ext.fourth) {
                        stage = "16"
                    } else if (type != null && type == ext.fifth) {
                        stage = "15"
                    }
                } else {
                    stage = "15"
                }
            } else {
                stage = "14"
            }
        }
        if (model.isPeriodLater) {
            stage = "17"
        } else if (model.isNextPeriodStart) {
            stage = "18"
        }
        if (model.isUnKnowStatus) {
            stage =
                if (model.isOutPeriodCircle) "19" else "-1"
        }
        return stage
    }

    /**
     * 上报卡片行为统计
     *
     * @param action      行为类型
     * @param periodType  当前阶段类型
     * @param infoTitle   信息标题
     * @param isSubscribe 是否订阅
     */
    private fun trackCycleAction(
        action: Int,
        periodType: String,
        infoTitle: String,
        isSubscribe: Boolean
    ) {
        // The third argument to sendFeedsViewStat is fixed at 1 for every action sent from this
        // card.
        val controller = IntelTodayReportController2.Companion
        controller.controller
            .sendFeedsViewStat(action, periodType, 1, infoTitle, isSubscribe)
    }

    /**
     * topImageHeight is 80% of the display width, truncated; for example a 1080 px wide display
     * gives 864 px.
     */
    init {
        this.activity = activity
        screenWidth = DeviceUtils2.getDisplayWidth(AppContextHolder.getContext())
        topImageHeight = (screenWidth * 0.80f).toInt()
    }

    override fun convert(viewHolder: BaseViewHolder?, model: MultiItemEntity?) {
        // Other item types leave the holder untouched.
        if (model !is TodayReportNowCycleMessageModel) {
            return
        }
        val cardLl: View? = viewHolder?.getView<View>(R.id.card_ll)
        val delayLl: View? = viewHolder?.getView<View>(R.id.period_delay_ll)
        var cycle_ll: LinearLayout? = viewHolder?.getView<LinearLayout>(R.id.today_cycle_ll)
        // Top padding is the status bar height plus 44dp, which keeps the cycle block below a
        // toolbar-sized area.
        var generatePaddingTop: Int =
            DeviceUtils2.getStatusBarHeight(this.activity) + DeviceUtils2.dpToPx(
                AppContextHolder.getContext(),
                44f
            )
        if (cycle_ll != null) {
            cycle_ll.setPadding(
                cycle_ll.getLeft(),
                generatePaddingTop,
                cycle_ll.getPaddingRight(),
                cycle_ll.getPaddingRight()
            )
        }

        //设置当天日期
        val dateTv: TextView? = viewHolder?.getView<TextView>(R.id.date_tv)
        if (dateTv != null) {
            // Uses the current time at bind, not the model's date: short localized month-day, one
            // space, then the full weekday.
            dateTv.setText(
                DateFormatUtil.Helper.formatMonthDayShortLocalized(Calendar.getInstance())
                    .toString() + " " + DateFormatUtil.Helper.formatWeekdayFull(Calendar.getInstance())
            )
        }

        //示例数据时展示空态提示
        val emptyBgV: View? = viewHolder?.getView<View>(R.id.love_rate_empty_bg_v)
        val emptyTagTv: TextView? = viewHolder?.getView<TextView>(R.id.love_rate_empty_tag_tv)
        val vm: TodayReportNowCycleMessageModel = model as TodayReportNowCycleMessageModel
        // Demo items show the overlay and tag. The overlay's height is matched to the card after
        // layout through post.
        if (vm.isDemoData) {
            emptyBgV?.setVisibility(View.VISIBLE)
            emptyTagTv?.setVisibility(View.VISIBLE)
            val cardLl: View? = viewHolder?.getView<View>(R.id.card_ll)
            cardLl?.post(Runnable { syncEmptyBgHeight(emptyBgV, cardLl) })
        } else {
            emptyBgV?.setVisibility(View.GONE)
            emptyTagTv?.setVisibility(View.GONE)
        }
        val reportHomeModel = model.reportHomeModel
        val isPeriodDelay = model.isPeriodLater
        // Worked out before the reportHomeModel null check, so listeners and exposure stats get a
        // stage even when there is no layout config.
        val stage: String = resolvePeriodType(reportHomeModel, model)
        if (reportHomeModel != null) {
            //更新圆圈进度、顶部图片高度、卡片标题
            val circleView: TodayReportPeriodCircleView? =
                viewHolder?.getView(R.id.circle_view)
            // The late flag is set before setProgress so the circle draws with the right state.
            circleView?.setIsPeriodLater(isPeriodDelay)
            circleView?.setProgress(reportHomeModel.scale, reportHomeModel.type)
            var topIv: ImageView? = viewHolder?.getView<ImageView>(R.id.top_iv)
            val layoutParams: ViewGroup.LayoutParams? =
                topIv?.getLayoutParams()
            // Every bind resets the image height, because a recycled holder may carry other
            // params.
            layoutParams?.height = topImageHeight

            topIv?.requestLayout()

            val dayTitleTv: TextView? = viewHolder?.getView<TextView>(R.id.day_title_tv)
            dayTitleTv?.text = reportHomeModel.title

            //推迟内容
            try {
                // Any exception in this block is printed and swallowed, so click listeners and
                // exposure stats below are still bound.
                if (model.isPeriodLater) {
                    if (delayLl != null) {
                        delayLl.setVisibility(View.VISIBLE)
                    }
                    val delayTitleTv: TextView? =
                        viewHolder?.getView<TextView>(R.id.delay_title_tv)
                    val delayContentTv: TextView? =
                        viewHolder?.getView<TextView>(R.id.delay_content_tv)
                    val shimmerV: ShimmerLoadingView? =
                        viewHolder?.getView<ShimmerLoadingView>(R.id.today_report_shimmer_v)
                    val controller = IntelTodayReportController2.Companion
                    // Requests the delay texts for this stage and the config width as a string.
                    // The callback writes into the views captured in this bind.
                    controller.controller.fetchSymptomDesc(
                        stage,
                        (model.reportHomeModel?.width).toString()
                    ) { result ->
                        this.bindShimmerResult(
                            shimmerV,
                            delayTitleTv,
                            delayContentTv,
                            result
                        )
                    }
                } else {
                    // The delay section's visibility changes only here when reportHomeModel is
                    // non-null; with no config it keeps whatever state the holder had.
                    if (delayLl != null) {
                        delayLl.setVisibility(View.GONE)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        //卡片点击
        cardLl?.setOnClickListener(View.OnClickListener { v: View? ->
            this.onCardClick(
                this,
                stage,
                model,
                v
            )
        })
        // The delay section reports its click on the same stage as the card but with its own
        // title.
        delayLl?.setOnClickListener(View.OnClickListener { v: View? ->
            this.onDelayClick(
                this,
                stage,
                model,
                v
            )
        })

        val controller = IntelTodayReportController2.Companion
        // Card exposure is bound with slot 1 and delay exposure with slot 2, both carrying the
        // same stage and premium flag as the clicks.
        controller.controller.bindExposureStat(
            activity, cardLl,
            "TodayReportNowCycleMessageDelegate_card",
            1,
            stage,
            1,
            "周期第几天",
            model.isBuyPremium
        )
        controller.controller.bindExposureStat(
            activity, delayLl,
            "TodayReportNowCycleMessageDelegate_delay",
            1,
            stage,
            2,
            "月经推迟知识点",
            model.isBuyPremium
        )
    }

    /**
     * Item type 1 routes list items to this delegate.
     */
    override fun getItemType(): Int {
        return 1
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_intel_today_report_now_cycle_delegate
    }
}
