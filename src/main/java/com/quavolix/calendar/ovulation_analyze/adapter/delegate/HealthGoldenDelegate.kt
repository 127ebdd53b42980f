/*
 * Binds the golden conception card in the ovulation analysis list, in one of three modes: a
 * shimmer placeholder while the model is loading, a full-width long picture when the model has a
 * picture URL, and otherwise a text summary with a fertility chart. convert keeps the bound model
 * and caches the card's views in fields. loadPicture, reportPicExposure, infoTag and the shimmer
 * helpers all read what the last convert stored, so they depend on it having run. Taps, chart edge
 * scrolls and visibility are reported through the base delegate's feed events.
 */
package com.quavolix.calendar.ovulation_analyze.adapter.delegate

import android.graphics.Bitmap
import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavolix.calendar.R
import com.quavolix.calendar.ovulation_analyze.adapter.OvulationAnalyzeDetailAdapter
import com.quavolix.calendar.ovulation_analyze.fragment.OvulationAnalyzeDetailFragment
import com.quavolix.calendar.ovulation_analyze.model.OvulationHealthGoldenModel
import com.quavolix.calendar.util.TextLayoutUtil
import com.quavolix.chartview.meet.goldconceptionchart.GoldConceptionChartView
import com.quavolix.chartview.util.ChartUtils
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.util.DateUtils
import com.quavolix.frescopainter.FrescoPainter
import com.oblatia.sdk.common.image.ImageLoader
import com.oblatia.sdk.common.image.ImageOptions
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.sdk.core.StringUtils
import com.quavolix.utils.DecimalMath
import com.shizhefei.view.largeimage.UpdateImageView
import com.third.shimmerlayout.ShimmerV2LoadingView
import app.AppContextHolder
import app.chart.temperature.GoldConceptionChartHelper
import image.region.FilePathRegionSource
import listener.GoldChartListener
import com.oblatia.sdk.core.DisplayUtils
import ovulation.OvulationAnalyzeTipDialog
import java.text.SimpleDateFormat

class HealthGoldenDelegate(
    fragment: OvulationAnalyzeDetailFragment,
    adapter: OvulationAnalyzeDetailAdapter
) : OvulationAnalyzeDelegate(fragment, adapter) {

    /**
     * Parses the model's best fertility start and end dates, which are expected as year-month-day
     * strings.
     */
    private val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")

    /**
     * Last bound item. infoTag and the shimmer helpers read it, so before the first convert they
     * see null and either do nothing or fall back.
     */
    private var model: OvulationHealthGoldenModel? = null
    private var titleTv: TextView? = null
    private var shimmerLoading: ShimmerV2LoadingView? = null
    private var contentTv: TextView? = null
    private var tip1Tv: TextView? = null
    private var tip2Tv: TextView? = null
    private var demoTv: TextView? = null
    private var chartView: GoldConceptionChartView? = null
    private var explainLayout: ConstraintLayout? = null
    private var picDemoView: UpdateImageView? = null
    private var rootLayout: LinearLayout? = null
    private var dialog: OvulationAnalyzeTipDialog? = null

    /**
     * Ignores any item that is not an OvulationHealthGoldenModel. For a matching item it looks up
     * every view again on each call, so the fields always point at the holder being bound now.
     */
    override fun convert(viewHolder: BaseViewHolder, item: MultiItemEntity) {
        if (item is OvulationHealthGoldenModel) {
            model = item
            rootLayout =
                viewHolder?.getView<LinearLayout>(R.id.health_golden_delegate_root_v)
            titleTv =
                viewHolder?.getView<TextView>(R.id.health_golden_delegate_title_tv)
            shimmerLoading =
                viewHolder?.getView<ShimmerV2LoadingView>(R.id.health_golden_delegate_shimmer_v)
            contentTv =
                viewHolder?.getView<TextView>(R.id.health_golden_delegate_content_tv)
            tip1Tv =
                viewHolder?.getView<TextView>(R.id.health_golden_delegate_tip1_and_result_tv)
            tip2Tv =
                viewHolder?.getView<TextView>(R.id.health_golden_delegate_tip2_and_result_tv)
            demoTv = viewHolder?.getView<TextView>(R.id.health_golden_delegate_demo_tv)
            chartView =
                viewHolder?.getView<GoldConceptionChartView>(R.id.health_golden_delegate_chart_v)
            explainLayout =
                viewHolder?.getView<ConstraintLayout>(R.id.health_golden_delegate_explain_ll)
            picDemoView =
                viewHolder?.getView<UpdateImageView>(R.id.health_golden_delegate_pic_demo_iv)
            // A loading model hides the three text rows and runs the shimmer. A null model counts
            // as not loading.
            if (model?.isLoadingModel ?: false) {
                shimmerLoading?.startLoading()
                contentTv?.visibility = View.GONE
                tip1Tv?.visibility = View.GONE
                tip2Tv?.visibility = View.GONE
            } else {
                shimmerLoading?.hideLoading()
                // A non-empty picture URL replaces the whole text layout with the long picture,
                // sized from the model's width and height (0 when absent).
                if (StringUtils.isNotEmpty(model?.picUrl)) {
                    rootLayout?.visibility = View.GONE
                    picDemoView?.visibility = View.VISIBLE
                    loadPicture(model?.picUrl, model?.width ?: 0, model?.height ?: 0)
                } else {
                    rootLayout?.visibility = View.VISIBLE
                    picDemoView?.visibility = View.GONE
                    contentTv?.visibility = View.VISIBLE
                    tip1Tv?.visibility = View.VISIBLE
                    tip2Tv?.visibility = View.VISIBLE
                    // The detail block is hidden when the summary list is null or empty.
                    if (model?.summaryList.isNullOrEmpty()) {
                        (viewHolder?.getView<View>(R.id.health_golden_delegate_detail_ll))?.visibility =
                            View.GONE
                    } else {
                        (viewHolder?.getView<View>(R.id.health_golden_delegate_detail_ll))?.visibility =
                            View.VISIBLE
                    }
                    // The block is registered for exposure at the default 0.7 ratio even when it
                    // was just hidden. Its completion posts the action 1 feed event.
                    viewHolder?.getView<View>(R.id.health_golden_delegate_detail_ll)?.let {
                        this.trackExposure(it)
                    }
                }
            }
            // This runs in every mode, so in picture mode the title shows the fixed long-picture
            // tag from infoTag.
            titleTv?.text = infoTag
            // Summary lines are positional: index 0 is the body text, and 1 and 2 are the two tip
            // values. With a two-line list, getSummaryItem returns an empty string for index 2, so
            // the second tip row is hidden.
            model?.summaryList?.let {
                contentTv?.text = this.getSummaryItem(it, 0)
                val tip1Str = this.getSummaryItem(it, 1)
                val tip2Str = this.getSummaryItem(it, 2)
                if (tip1Str.isNotEmpty()) {
                    tip1Tv?.visibility = View.VISIBLE
                    // The tip row shows a localized label followed by a spacing string, then the
                    // tip value as a span at size 15 in the black_at color, with the last flag set
                    // to true.
                    TextLayoutUtil.setSpannedString(
                        tip1Tv,
                        "${DynamicLangController.getPluginString(R.string.calendar_module_sybero_ovulation)}${
                            DynamicLangController.getPluginString(
                                R.string.space_repace
                            )
                        }",
                        TextLayoutUtil.TextSpanItem(
                            tip1Str,
                            15,
                            R.color.black_at,
                            true
                        )
                    )
                } else {
                    tip1Tv?.visibility = View.GONE
                }
                if (tip2Str.isNotEmpty()) {
                    tip2Tv?.visibility = View.VISIBLE
                    TextLayoutUtil.setSpannedString(
                        tip2Tv,
                        "${DynamicLangController.getPluginString(R.string.health_golden_ovulation_title)}${
                            DynamicLangController.getPluginString(
                                R.string.space_repace
                            )
                        }",
                        TextLayoutUtil.TextSpanItem(
                            tip2Str,
                            15,
                            R.color.black_at,
                            true
                        )
                    )
                } else {
                    tip2Tv?.visibility = View.GONE
                }
            }
            // Only an explicit true shows the demo label. False or a null model hides it.
            if (model?.isDemoData == true) {
                demoTv?.visibility = View.VISIBLE
            } else {
                demoTv?.visibility = View.GONE
            }
            (viewHolder?.getView<View>(R.id.health_golden_delegate_about_iv))?.setOnClickListener {
                // Tapping the about icon posts feed index 0, then shows the tip dialog. The dialog
                // is built once from the fragment's activity and reused. If the activity is null,
                // no dialog is created, and any exception from showing it is ignored.
                this.postBiFeedsViewAt(0)
                try {
                    if (null == dialog)
                        (fragment.activity?.let {
                            dialog = OvulationAnalyzeTipDialog(it)
                        })
                    dialog?.show()
                } catch (e: Exception) {
                }
            }
            // centerLineWidth spreads the screen width, minus 86 dp of margin, over 50 units in
            // dp. For a 1080 px screen at density 3, 86 dp is 258 px, so (1080 - 258) / 3 / 50 =
            // 5.48.
            val screenWidth = DisplayUtils.getScreenWidth(AppContextHolder.getApplication())
            val density = AppContextHolder.getApplication().resources.displayMetrics.density
            val baseHorizontalMarginPix = ChartUtils.dpToPx(density, 86f)
            val centerLineWidth: Float =
                (screenWidth - baseHorizontalMarginPix) / density / 50f
            // Both dates may be null or unparsable. Whatever DateUtils returns in that case is
            // passed straight to the chart.
            val bestFertilityStartCalendar = DateUtils.parseWithFormat(
                model?.bestFertilityStartDate,
                this.dateFormat
            )
            val bestFertilityEndCalendar = DateUtils.parseWithFormat(
                model?.bestFertilityEndDate,
                this.dateFormat
            )
            // The chart and the explain margin are handled only when the model has a cycle model.
            // Without it, nothing below runs.
            model?.periodCycleOutsidePregnancyModel?.let {
                // The chart gets the cycle start, last day and ovulation calendars, today and the
                // best fertility window. The listener maps reaching the left edge to feed index 2
                // and the right edge to index 3, and both can fire in one call.
                GoldConceptionChartHelper.renderChart(
                    AppContextHolder.getApplication(),
                    model?.chartDataModelList ?: emptyList(),
                    chartView!!,
                    centerLineWidth,
                    true,
                    it.startCalendar,
                    it.lastDayCalendar,
                    it.plCalendar,
                    model!!.todayCalendar,
                    bestFertilityStartCalendar,
                    bestFertilityEndCalendar,
                    object : GoldChartListener() {
                        override fun onScrollEdge(isScrollToLeft: Boolean, isScrollToRight: Boolean) {
                            if (isScrollToLeft) {
                                this@HealthGoldenDelegate.postBiFeedsViewAt(2)
                            }
                            if (isScrollToRight) {
                                this@HealthGoldenDelegate.postBiFeedsViewAt(3)
                            }
                        }

                    }
                )
                // When the ovulation day falls outside the cycle range, the explain block is
                // pulled up by 4 dp through a negative top margin. Its parent must give it
                // RelativeLayout params, or the cast throws.
                explainLayout?.let { explainLayout ->
                    if (!GoldConceptionChartHelper.isOvulationInRange(
                            it.startCalendar,
                            it.lastDayCalendar,
                            it.plCalendar
                        )
                    ) {
                        (explainLayout.layoutParams as RelativeLayout.LayoutParams).apply {
                            topMargin = ChartUtils.dpToPx(
                                density,
                                -4f
                            )
                        }.also {
                            explainLayout.layoutParams = it
                            explainLayout.invalidate()
                        }
                    }
                }
            }
        }
    }

    /**
     * Sizes the picture view to the screen width, with a height kept in the picture's aspect ratio
     * and set to no decimals by setScale2, then loads the image. For the default 1125 x 10416
     * picture on a 1080 px screen, the height is 10416 / 1125 x 1080, about 9999 px.
     */
    private fun loadPicture(picUrl: String?, picWidth: Int, picHeight: Int) {
        try {

            val screenW = DeviceUtils2.getDisplayWidth(AppContextHolder.getContext())
            val h =
                DecimalMath.setScale2(
                    DecimalMath.multiply3(
                        DecimalMath.divide6(
                            picHeight.toString(),
                            picWidth.toString()
                        ), screenW.toString()
                    ), 0, 1
                )
            val screenH = h.toInt()
            val layoutParams = this.picDemoView?.layoutParams
            layoutParams?.width = screenW
            layoutParams?.height = screenH
            this.picDemoView?.layoutParams = layoutParams
            // An empty URL shows the bundled default long picture. Every failure below also takes
            // this path, so the recursion stops after one extra call.
            if (StringUtils.isEmpty(picUrl)) {
                picDemoView?.setImage(R.drawable.ovulation_health_golden_long_default_pic)
            } else {
                ImageLoader.getInstance()
                    .loadImageFile(
                        AppContextHolder.getContext(),
                        picUrl,
                        ImageOptions().apply {
                            placeholderColor = R.color.black_f
                            progressiveRender = true
                        },
                        object : AbstractImageLoader.LoadCallback {
                            // A failed load falls back to the default picture, with that picture's
                            // own fixed dimensions.
                            override fun onFail(image: String?, vararg objects: Any?) {
                                // 加载失败时改为显示默认长图
                                loadPicture("", 1125, 10416)
                            }

                            override fun onExtend(vararg objects: Any?) {}

                            override fun onSuccess(
                                imageView: ImageView?,
                                bitmap: Bitmap?,
                                url: String?,
                                vararg objects: Any?
                            ) {
                                // The returned bitmap is not used. The view is fed the file cached
                                // by FrescoPainter through FilePathRegionSource, and a missing
                                // cache file falls back to the default picture.
                                val file = FrescoPainter.getInstance().getCachedFile(url)
                                if (file != null) picDemoView
                                    ?.setImage(FilePathRegionSource(file))
                                else
                                    loadPicture("", 1125, 10416)
                            }

                            override fun onProgress(total: Int, progess: Int) {}
                        }
                    )
            }
            // Deferred with post so the visible height is read after the size change requested
            // above.
            picDemoView?.post {
                reportPicExposure(this@HealthGoldenDelegate)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uses the share of the picture now on screen as the exposure ratio, capped at 1. With 500 px
     * of a 9999 px picture visible, 500 / 9999 gives about 0.05. A zero view height makes the
     * division fail, and that failure is caught below.
     */
    private fun reportPicExposure(healthGoldenDelegate: HealthGoldenDelegate) {
        healthGoldenDelegate.picDemoView?.let {
            try {
                val rect = Rect()
                it.getLocalVisibleRect(rect)
                val viewVisibleHeight: View = it
                val visibleHeight = rect.bottom - rect.top
                val totalHeight = viewVisibleHeight.height
                DecimalMath.divide6(visibleHeight.toString(), totalHeight.toString())
                    .toFloat()
                    .let { percent ->
                        healthGoldenDelegate.trackExposureWithRatio(
                            it,
                            if (percent > 1) 1f else percent
                        )
                    }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns an empty string for any index past the end, which callers treat as an absent line.
     */
    private fun getSummaryItem(summaryList: ArrayList<String>, index: Int): String {
        return if (index >= summaryList.size) "" else summaryList[index]
    }

    override fun getLayoutId(): Int = R.layout.ovulation_analyze_health_golden_delegate

    /**
     * Type 1 identifies this card in the adapter, and the base class uses it in the floor lookup
     * and the exposure event name.
     */
    override fun getItemType(): Int {
        return 1
    }

    /**
     * A non-empty picture URL always yields the fixed long-picture tag, ahead of any title. An
     * empty or missing title falls back to the localized golden ovulation title.
     */
    override val infoTag: String
        get() = when {
            StringUtils.isNotEmpty(this.model?.picUrl) -> "黄金受孕期-长图"
            StringUtils.isEmpty(this.model?.title) -> DynamicLangController.getPluginString(R.string.health_golden_ovulation_title)
            else -> this.model?.title.toString()
        }

    /**
     * The three shimmer helpers act only when the last bound model is a loading model, and they
     * rely on convert having cached shimmerLoading.
     */
    fun startShimmer() {
        if (this.model?.isLoadingModel == true) this.shimmerLoading?.startLoading()
    }

    fun stopShimmer() {
        if (this.model?.isLoadingModel == true) this.shimmerLoading?.stopLoading()
    }

    fun showLoadFailed() {
        if (this.model?.isLoadingModel == true) this.shimmerLoading?.showError()
    }
}
