/*
 * Binds the current-cycle card of a today-report list: a circle view of cycle data, start and end
 * date titles, a demo-data overlay, an error branch, a loading shimmer and a list of condition
 * rows built from the model. convert binds at most once until resetConvertFlag clears the guard.
 * It stores the holder and model in fields that onRelease, refreshCircleProgress and
 * bindExposureTracking later read to drive the circle view again. Click and show reports in the
 * condition rows go through a ReportTracker that exists only after onAttachedToRecyclerView.
 * Exposure registration goes through TodayReportV3Controller. All delayed work shares one
 * main-looper Handler, whose pending posts are cleared on each non-error bind.
 */
package com.quavolix.calendar.todayreport.adapter.v3.delegate

import analytics.exposure.ExposureListener
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.AppContextHolder
import app.account.mate.AccountMateManager
import app.html.HtmlTextHelper
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.quavolix.calendar.R
import com.quavolix.calendar.todayreport.adapter.delegate.TodayReportDelegate
import com.quavolix.calendar.todayreport.adapter.dialog.TodayReportPopularDialog
import com.quavolix.calendar.todayreport.adapter.v3.IntelTodayReportV3Adapter
import com.quavolix.calendar.todayreport.adapter.v3.controller.TodayReportV3Controller
import com.quavolix.calendar.todayreport.fragment.IntelTodayReportV3Fragment
import com.quavolix.calendar.todayreport.model.CircleDataModel
import com.quavolix.calendar.todayreport.model.TodayReportNowCycleMessageV3Model
import com.quavolix.calendar.todayreport.util.ReportTracker
import com.quavolix.calendar.util.CalendarHelper
import com.quavolix.calendar.view.TodayReportPeriodV3CircleView
import com.oblatia.common.utils.dpToPx
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.sdk.common.image.ImageLoader
import com.oblatia.sdk.common.image.ImageOptions
import com.oblatia.sdk.common.image.LoaderImageView
import com.oblatia.sdk.core.DeviceUtils2
import com.quavolix.wukong.analytics.AnalyticsAgent
import com.quavolix.wukong.analytics.entity.BiEntity
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder
import com.oblatia.dratevio.base.utils.ViewUtils
import com.oblatia.yunyu.weekchange.model.HealthCheckModel
import com.oblatia.yunyu.weekchange.widget.HealthCheckView
import com.oblatia.yunyu.weekchange.widget.TitleActionListener
import com.third.shimmerlayout.ShimmerLoadingView
import java.util.Calendar

/**
 * position is compared with the adapter's selectedPosition to choose how the circle is drawn, and
 * with the fragment's selectPosition to decide on auto-scrolling; locationPosition picks reset
 * over update when this item is the selected one.
 */
class TodayReportNowCycleDelegate(
    var fragment: Fragment,
    adapter: RecyclerView.Adapter<*>?,
    var position: Int,
    var locationPosition: Boolean
) :
    TodayReportDelegate<MultiItemEntity?>(adapter) {
    /**
     * Set only by the first convert call and null before it; onRelease, refreshCircleProgress and
     * bindExposureTracking do nothing while either this or model is null.
     */
    var viewHolder: BaseViewHolder? = null
    var model: MultiItemEntity? = null
    /**
     * Guard that makes convert bind only once; later convert calls are ignored until
     * resetConvertFlag sets it back to false.
     */
    private var converted = false

    /**
     * Options for the large images of non-small rows; smallImageOptions serves the square images
     * of mod_type 1 rows.
     */
    private var imageOptions: ImageOptions? = null
    private var smallImageOptions: ImageOptions? = null
    var imageWidth = 0
    var imageHeight = 0
    var smallImageWidth = 0
    var smallImageHeight = 0

    /**
     * Copied from the model in convert; when true, scheduleScroll returns at once, the day title
     * click is ignored, and the circle is updated with false as its second argument.
     */
    var demoData = false
    /**
     * 480dp in pixels, subtracted from screenHeight to size the loading shimmer; at density 3 it
     * is 1440px, so a 2400px screenHeight gives a 960px shimmer.
     */
    var circleSize = 0
    private var handler: Handler? = null

    /**
     * Top margin given to the empty tag when the model holds demo data.
     */
    var topOffset = 0

    /**
     * Set in onAttachedToRecyclerView; scheduleScroll does not scroll while it is null.
     */
    private var recyclerView: RecyclerView? = null

    var screenWidth = 0
    var screenHeight = 0

    init {
        // All sizes are computed once per delegate from the application context; screenHeight is
        // display height plus status bar height, so a 2340px display with a 66px status bar gives
        // 2406.
        circleSize = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 480f)
        screenWidth = DeviceUtils2.getDisplayWidth(AppContextHolder.getContext())
        screenHeight = DeviceUtils2.getDisplayHeight(AppContextHolder.getContext()) +
                DeviceUtils2.getStatusBarHeight(fragment.activity)

        // Example: screenHeight 2406 and 130dp at density 3 (390px) give (2406 - 390) / 2 = 1008
        // as the tag's top margin.
        topOffset = (screenHeight - DeviceUtils2.dpToPx(AppContextHolder.getContext(), 130f)) / 2

        // Large images are 303x76dp; small images are square, with the height copied from the 40dp
        // width.
        imageWidth = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 303f)
        imageHeight = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 76f)
        smallImageWidth = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 40f)
        smallImageHeight = smallImageWidth
        // Both option sets use the same colour resource as placeholder and failure image; only the
        // large set gets a radius of 12.
        imageOptions = ImageOptions()
        val defaultLoadImageID = R.color.black_f
        imageOptions!!.placeholder = defaultLoadImageID
        imageOptions!!.failureResId = defaultLoadImageID
        imageOptions!!.placeholder = defaultLoadImageID
        imageOptions!!.width = imageWidth
        imageOptions!!.height = imageHeight
        imageOptions!!.radius = 12
        smallImageOptions = ImageOptions()
        smallImageOptions!!.placeholder = defaultLoadImageID
        smallImageOptions!!.failureResId = defaultLoadImageID
        smallImageOptions!!.placeholder = defaultLoadImageID
        smallImageOptions!!.width = smallImageWidth
        smallImageOptions!!.height = smallImageHeight
    }

    /**
     * Rebuilds the condition container from model.condition: each entry becomes an inflated row
     * with title, HTML content, its images, an optional health check view and a delayed exposure
     * registration. Does nothing when viewHolder is null, and hides the container when the list is
     * empty.
     */
    private fun bindConditions(
        viewHolder: BaseViewHolder?,
        model: TodayReportNowCycleMessageV3Model,
        mSecretContent: LinearLayout?
    ) {
        if (viewHolder != null) {
            val condition = model.condition
            if (condition.isEmpty()) {
                mSecretContent?.visibility = View.GONE
            } else {
                mSecretContent?.visibility = View.VISIBLE
                // Clearing first keeps a rebind from stacking a second copy of every row.
                mSecretContent?.removeAllViews()
                for (item in condition) {
                    // 初始化item view
                    val view = ViewFactory.from(AppContextHolder.getContext()).layoutInflater.inflate(
                        R.layout.layout_delegate_calendar_item_condition, null
                    )
                    val root = view as LinearLayout
                    val tvTitle = root.findViewById<View>(R.id.tv_title) as AppCompatTextView
                    val tvContent = root.findViewById<View>(R.id.tv_content) as TextView
                    val llImage = root.findViewById<View>(R.id.ll_image) as LinearLayout
                    // In mate mode the image area is hidden, though images are still added to it
                    // below.
                    llImage.visibility =
                        if (AccountMateManager.getInstance().isInMateMode2()) View.GONE else View.VISIBLE
                    tvTitle.text = item.title
                    HtmlTextHelper.setHtmlText(item.content, tvContent)
                    llImage.removeAllViews()
                    llImage.orientation = LinearLayout.VERTICAL
                    // Rows with mod_type 1 outside mate mode get a 0.5dp full-width divider with a
                    // 20dp top margin, appended after the inflated row's own children.
                    if (!AccountMateManager.getInstance().isInMateMode2() && item.mod_type == 1) {
                        val lineView = View(root.context)
                        lineView.setBackgroundResource(R.color.black_e)
                        val lp =
                            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(0.5f))
                        lp.topMargin = dpToPx(20f)
                        root.addView(lineView, lp)
                    }
                    // Null images are skipped; mod_type 1 gives a 40dp square image with its
                    // description shown, any other type gives a 303x76dp image with the
                    // description hidden.
                    for (image in item.image) {
                        if (image != null) {
                            var rootV =
                                ViewFactory.from(AppContextHolder.getContext()).layoutInflater.inflate(
                                    R.layout.delegate_calendar_item_image, null
                                )
                            val imageLoaderImageView =
                                rootV.findViewById<View>(R.id.image) as LoaderImageView
                            val imageDescText =
                                rootV.findViewById<View>(R.id.image_des_tv) as TextView
                            imageLoaderImageView.visibility = View.VISIBLE
                            llImage.addView(rootV)

                            if (item.mod_type == 1) {
                                imageDescText.visibility = View.VISIBLE
                                imageDescText.text = image.desc
                                // 小图
                                ViewUtils.setViewSize(
                                    imageLoaderImageView,
                                    smallImageWidth,
                                    smallImageHeight
                                )
                                ImageLoader.getInstance().loadImageWithUrl(
                                    AppContextHolder.getContext(),
                                    imageLoaderImageView,
                                    image.path,
                                    smallImageOptions,
                                    null
                                )
                            } else {
                                imageDescText.visibility = View.GONE
                                // 大图
                                ViewUtils.setViewSize(
                                    imageLoaderImageView,
                                    imageWidth,
                                    imageHeight
                                )
                                ImageLoader.getInstance().loadImageWithUrl(
                                    AppContextHolder.getContext(),
                                    imageLoaderImageView,
                                    image.path,
                                    imageOptions,
                                    null
                                )
                            }
                        }
                    }
                    // Copies the row's check fields into the model the health check view expects,
                    // option by option.
                    val checkModel = HealthCheckModel()
                    checkModel.title = item.check_title
                    checkModel.op_1 = item.check_op_1
                    checkModel.op_1_r = item.check_op_1_text
                    checkModel.op_1_ru = item.check_op_1_uri
                    checkModel.op_2 = item.check_op_2
                    checkModel.op_2_r = item.check_op_2_text
                    checkModel.op_2_ru = item.check_op_2_uri
                    // The health check view is filled only when it has a title and a first option
                    // and the account is not in mate mode; otherwise it keeps its state from the
                    // layout.
                    if (!TextUtils.isEmpty(checkModel.title) && !TextUtils.isEmpty(checkModel.op_1) && !AccountMateManager.getInstance().isInMateMode2()) {
                        val healthCheckView =
                            root.findViewById<View>(R.id.healthCheckView) as HealthCheckView
                        healthCheckView?.visibility = View.VISIBLE
                        healthCheckView?.setListener(object : TitleActionListener {
                            override fun onKeySelected(key: String) {
                                // A click is reported only when markExposed returns true for a key
                                // built from the selected key, item type and row hash; key "a" and
                                // hash 42 give "healthcheckview_result_condition__a142".
                                if (analyticsHelper != null && TodayReportV3Controller.getInstance3().markExposed(
                                        "healthcheckview_result_condition__" + key + getItemType() + item.hashCode()
                                    )
                                ) {
                                    val eventParams: HashMap<String, Any> =
                                        createEventParams(1, item.title)
                                    analyticsHelper?.reportClick(ReportTracker.wdljEvent, eventParams)
                                }
                            }

                            // Show events are reported without any markExposed check, on every
                            // call; all four callbacks skip reporting while analyticsHelper is
                            // still null.
                            override fun onShow() {
                                if (analyticsHelper != null) {
                                    val eventParams: HashMap<String, Any> =
                                        createEventParams(2, item.title)
                                    analyticsHelper?.reportEvent(ReportTracker.wdljEvent, eventParams)
                                }
                            }

                            // Unlike onKeySelected, this key holds no selected key, so it is the
                            // same for every dismissal of one row.
                            override fun onDismiss() {
                                if (analyticsHelper != null && TodayReportV3Controller.getInstance3().markExposed(
                                        "healthcheckview_condition__" + getItemType() + item.hashCode()
                                    )
                                ) {
                                    val eventParams: HashMap<String, Any> =
                                        createEventParams(1, item.title)
                                    analyticsHelper?.reportClick(ReportTracker.wdEvent, eventParams)
                                }
                            }

                            override fun onClick() {
                                if (analyticsHelper != null) {
                                    val eventParams: HashMap<String, Any> =
                                        createEventParams(2, item.title)
                                    analyticsHelper?.reportEvent(ReportTracker.wdEvent, eventParams)
                                }
                            }
                        })
                        healthCheckView?.setData(checkModel)
                    }
                    // Each row's exposure is registered 800ms later on the shared handler; the
                    // stage sent is "-1" for demo data, otherwise whatever getStage returns for
                    // the circle data.
                    getHandler().postDelayed({
                        TodayReportV3Controller.getInstance3().trackExposure(
                            fragment,
                            root,
                            "healthcheckview_condition_" + getItemType() + item.hashCode(),
                            1,
                            if (model.isDemoData) "-1" else model
                                .getStage(model.circleDataModel, model),
                            firstPositionOfSameType,
                            item.title,
                            CalendarHelper.daysBetween(Calendar.getInstance(), getReportDate(fragment))
                        )
                    }, 800)
                    // The row joins the container only after all its children and listeners are
                    // set up.
                    mSecretContent?.addView(root)
                }
            }
        }
    }

    /**
     * 滑动到内容区域位置
     */
    private fun scheduleScroll(mSecretContent: LinearLayout?) {
        // Demo data never scrolls; otherwise it scrolls only when the fragment is
        // IntelTodayReportV3Fragment, asks for a symptom scroll, has this position selected, and
        // the RecyclerView is attached.
        if (demoData) {
            return
        }
        if (fragment is IntelTodayReportV3Fragment) {
            val reportFragment: IntelTodayReportV3Fragment = fragment as IntelTodayReportV3Fragment
            if (reportFragment.scrollToSymptom && reportFragment.selectPosition == position) {
                val view = recyclerView
                if (view != null) {
                    // After 100ms it reads the container's on-screen Y and scrolls by its distance
                    // below the status bar plus 100dp; Y 1500, status bar 72 and 300px give a
                    // scroll of 1128px. With no container the Y stays 0, so the scroll is
                    // negative.
                    view.postDelayed({
                        val location = IntArray(2)
                        if (mSecretContent != null) {
                            mSecretContent.getLocationOnScreen(location)
                        }
                        val titleHeight =
                            DeviceUtils2.getStatusBarHeight(getTopActivity()) + DeviceUtils2.dpToPx(
                                mContext,
                                100f
                            )
                        recyclerView?.smoothScrollBy(0, location[1] - titleHeight)
                    }, 100)
                }
            }
        }
    }

    /**
     * Pushes the stored model's circle data into the circle view again, with the second argument
     * true unless the data is demo data; bindExposureTracking calls this when its exposure
     * completes, and exceptions from the update are ignored.
     */
    override fun onRelease() {
        if (viewHolder != null && model != null && model is TodayReportNowCycleMessageV3Model) {
            val circleDataModel = (model as TodayReportNowCycleMessageV3Model).circleDataModel
            val circleView =
                if (viewHolder != null) viewHolder!!.getView<TodayReportPeriodV3CircleView>(R.id.circle_view) else null
            if (circleDataModel != null && circleView != null) {
                try {
                    circleView.updateCircleData(circleDataModel, !demoData)
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Passes the given hash to the circle view's resetIfChanged, but only after a convert has
     * stored a matching model with circle data; exceptions are ignored.
     */
    fun refreshCircleProgress(hashCode: Int) {
        if (viewHolder != null && model != null && model is TodayReportNowCycleMessageV3Model) {
            val circleDataModel = (model as TodayReportNowCycleMessageV3Model).circleDataModel
            val circleView =
                if (viewHolder != null) viewHolder!!.getView<TodayReportPeriodV3CircleView>(R.id.circle_view) else null
            if (circleDataModel != null && circleView != null) {
                try {
                    circleView.resetIfChanged(hashCode)
                } catch (e: Exception) {
                }
            }
        }
    }

    fun reset() {}

    /**
     * On one specific device model the circle update is deferred by 800ms on the shared handler;
     * everywhere else it runs at once, and only an exception from the immediate call is caught
     * here.
     */
    private fun updateCircleView(
        circleView: TodayReportPeriodV3CircleView?,
        circleDataModel: CircleDataModel
    ) {
        try {
            if (Build.MODEL == "OPPO R9s") {
                getHandler().postDelayed({
                    circleView?.updateCircleData(
                        circleDataModel,
                        !demoData
                    )
                }, 800)
            } else {
                circleView?.updateCircleData(circleDataModel, !demoData)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Item type 1 is also concatenated into the exposure and dedup keys built in bindConditions.
     */
    override fun getItemType(): Int {
        return 1
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_intel_today_report_now_cycle_v3_delegate
    }

    private var analyticsHelper: ReportTracker? = null
    /**
     * Main bind: runs only for a TodayReportNowCycleMessageV3Model while the guard is unset. It
     * resets view visibilities, then takes the error branch or the normal branch (circle, dates,
     * loading or conditions), and sets the click listener and scroll in both cases.
     */
    override fun convert(holder: BaseViewHolder?, item: MultiItemEntity?) {
        if (item != null && item is TodayReportNowCycleMessageV3Model && !converted) {
            converted = true
            viewHolder = holder
            model = item

            if (viewHolder != null) {
                viewHolder!!.getView<View>(R.id.card_ll)
            }
            val tipsTitle =
                if (viewHolder != null) viewHolder!!.getView<TextView>(R.id.tv_tips_title) else null
            val dayTitle =
                if (viewHolder != null) viewHolder!!.getView<TextView>(R.id.day_title_tv) else null
            val daySubTitle = if (viewHolder != null) viewHolder!!.getView<TextView>(
                R.id.day_sub_title_tv
            ) else null
            val circleView =
                if (viewHolder != null) viewHolder!!.getView<TodayReportPeriodV3CircleView>(R.id.circle_view) else null
            // Defaults are set before branching: circle visible, demo tips and error layout
            // hidden, so each branch only changes what differs.
            circleView?.visibility = View.VISIBLE
            val updatingDemoTips =
                if (viewHolder != null) viewHolder!!.getView<View>(R.id.iv_updating_demo_tips) else null
            updatingDemoTips?.visibility = View.GONE
            val cycleErrorLl =
                if (viewHolder != null) viewHolder!!.getView<LinearLayout>(R.id.cycle_error_ll) else null
            cycleErrorLl?.visibility = View.GONE
            val norteVelEmptyBg =
                if (viewHolder != null) viewHolder!!.getView<View>(R.id.love_rate_empty_bg_v) else null
            val norteVelEmptyTag =
                if (viewHolder != null) viewHolder!!.getView<TextView>(R.id.love_rate_empty_tag_tv) else null
            val shimmerLoading =
                if (viewHolder != null) viewHolder!!.getView<ShimmerLoadingView>(R.id.shimmer_loading) else null
            val mSecretContent =
                if (viewHolder != null) viewHolder!!.getView<LinearLayout>(R.id.rl_calendar_content) else null
            val errorCardView =
                if (viewHolder != null) viewHolder!!.getView<CardView>(R.id.error_card_view) else null
            val todayReportNowCycleMessageV3Model = item
            demoData = todayReportNowCycleMessageV3Model.isDemoData
            if (todayReportNowCycleMessageV3Model.isDemoData) {
                // Demo data places the empty tag topOffset pixels from the top of its
                // RelativeLayout parent and shows the overlay and the tag.
                val params = (norteVelEmptyTag!!.layoutParams as RelativeLayout.LayoutParams)
                params.topMargin = topOffset
                norteVelEmptyTag.layoutParams = params

                norteVelEmptyBg?.visibility = View.VISIBLE
                norteVelEmptyTag.visibility = View.VISIBLE
            } else {
                norteVelEmptyBg?.visibility = View.GONE
                norteVelEmptyTag?.visibility = View.GONE
            }

            //异常分支
            if (todayReportNowCycleMessageV3Model.isError) {
                // Error branch: hides the circle, date titles and conditions, shows the error tip,
                // shows the error card unless in mate mode, and registers exposure at once rather
                // than after a delay.
                cycleErrorLl?.visibility = View.VISIBLE
                circleView?.visibility = View.GONE
                tipsTitle?.visibility = View.VISIBLE
                shimmerLoading?.hideLoading()
                dayTitle?.visibility = View.GONE
                daySubTitle?.visibility = View.GONE
                mSecretContent?.visibility = View.GONE
                mSecretContent?.removeAllViews()
                tipsTitle?.text =
                    DynamicLangController.getPluginString(R.string.today_cycle_error_tip_title)
                errorCardView?.visibility =
                    if (AccountMateManager.getInstance().isInMateMode2()) View.GONE else View.VISIBLE
                TodayReportV3Controller.getInstance3().trackExposure(
                    fragment,
                    cycleErrorLl,
                    "TodayReportNowCycleMessageDelegate_error",
                    1,
                    "17",
                    1,
                    "当前处于推迟期",
                    CalendarHelper.daysBetween(Calendar.getInstance(), getReportDate(fragment))
                )
            } else {
                // Normal branch: date titles and the condition container are shown again, undoing
                // what an error bind hid.
                tipsTitle?.visibility = View.GONE
                dayTitle?.visibility = View.VISIBLE
                daySubTitle?.visibility = View.VISIBLE
                mSecretContent?.visibility = View.VISIBLE
                // Drops all pending posts on the shared handler, including earlier exposure
                // registrations and a deferred circle update, before this bind posts its own.
                getHandler().removeCallbacksAndMessages(null)
                val circleDataModel: CircleDataModel? =
                    todayReportNowCycleMessageV3Model.circleDataModel
                todayReportNowCycleMessageV3Model.isPeriodLater
                if (circleDataModel != null) {
                    // Three cases: if this is the selected position and locationPosition is false,
                    // the data is animated in through updateCircleView; if it is another position,
                    // the data is set directly; if it is the selected position with
                    // locationPosition true, the circle is reset.
                    if ((mAdapter as IntelTodayReportV3Adapter).selectedPosition == position && !locationPosition) {
                        updateCircleView(circleView, circleDataModel)
                    } else if ((mAdapter as IntelTodayReportV3Adapter).selectedPosition != position) {
                        circleView?.setCircleData(circleDataModel)
                    } else {
                        circleView?.reset()
                    }
                    dayTitle?.text = circleDataModel.startDate
                    daySubTitle?.text = circleDataModel.endDate
                }

                // While loading, the shimmer stays visible, is sized to screenHeight minus
                // circleSize, and conditions are not bound; condition rows are built only once
                // loading is off.
                if (todayReportNowCycleMessageV3Model.isShowLoading) {
                    shimmerLoading?.setNeedVisibleWhenHide(true)
                    shimmerLoading?.showLoading()
                    shimmerLoading?.layoutParams?.height = screenHeight - circleSize
                } else {
                    shimmerLoading?.hideLoading()
                    bindConditions(holder, todayReportNowCycleMessageV3Model, mSecretContent)
                }
                // Circle exposure is registered after 800ms, keyed by the model's hash, with the
                // same stage rule as the condition rows.
                getHandler().postDelayed({
                    val controller = TodayReportV3Controller.getInstance3()
                    controller.trackExposure(
                        fragment,
                        circleView,
                        "circle_view_card_" + todayReportNowCycleMessageV3Model.hashCode(),
                        1,
                        if (todayReportNowCycleMessageV3Model.isDemoData) "-1" else todayReportNowCycleMessageV3Model
                            .getStage(circleDataModel, todayReportNowCycleMessageV3Model),
                        firstPositionOfSameType,
                        "周期环",
                        CalendarHelper.daysBetween(Calendar.getInstance(), getReportDate(fragment))
                    )
                }, 800)
            }
            // Set in both branches; the popular dialog opens on the fragment's activity unless the
            // model is demo data.
            dayTitle?.setOnClickListener(View.OnClickListener {
                if (demoData) {
                    return@OnClickListener
                }
                val popularDialog = TodayReportPopularDialog(
                    fragment.activity
                )
                popularDialog.show()
            })
            // Runs after the content is bound, so the container's screen position is read from the
            // laid-out list 100ms later.
            scheduleScroll(mSecretContent)
        }
    }

    /**
     * Builds a new map per call with an action code and the row title as public_type; the
     * listeners pass 1 for reportClick calls and 2 for reportEvent calls.
     */
    private fun createEventParams(action: Int, public_type: String): HashMap<String, Any> {
        var eventParams: HashMap<String, Any> = HashMap()
        eventParams["action"] = action
        eventParams["public_type"] = public_type
        return eventParams
    }

    /**
     * Keeps the RecyclerView for scrolling and creates the report tracker only once, so repeat
     * attachments reuse the first tracker.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        if (analyticsHelper == null) {
            analyticsHelper = ReportTracker(mContext, fragment)
        }
    }

    /**
     * Lazily creates one main-looper handler, shared by every delayed post here, so one
     * removeCallbacksAndMessages call cancels them all.
     */
    private fun getHandler(): Handler {
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
        return handler as Handler
    }

    /**
     * Lets the next convert call bind the holder and model again, replacing the stored ones.
     */
    fun resetConvertFlag() {
        this.converted = false
    }

    /**
     * After a convert, registers an exposure on the sub title view that needs the view fully
     * visible (ratio 1), with a key made from the view's hash. When the exposure completes it runs
     * onRelease to push the circle data again; the intercept callback returns false.
     */
    fun bindExposureTracking(fragment: Fragment) {
        if (viewHolder != null && model != null && model is TodayReportNowCycleMessageV3Model) {
            //标准曝光 周期环，曝光率100%
            val view =
                if (viewHolder != null) viewHolder!!.getView<TextView>(R.id.day_sub_title_tv) else null
            if (view != null) {
                AnalyticsAgent.trackViewDeprecated(
                    view,
                    ExposureEntityBuilder.newBuilder().setFragment(fragment)
                        .setExposureKey("cycle_view_bi_" + view.hashCode())
                        .setEnabled(true)
                        .setExposureRatio(1f)
                        .setExposureListener(object : ExposureListener {
                            override fun onExposureCompelete(
                                z: Boolean,
                                s: String,
                                quavolixBiEntity: BiEntity
                            ) {
                                onRelease()
                            }

                            override fun onInterpectExposure(
                                s: String,
                                quavolixBiEntity: BiEntity
                            ): Boolean {
                                return false
                            }
                        })
                        .build()
                )
            }
        }
    }
}
