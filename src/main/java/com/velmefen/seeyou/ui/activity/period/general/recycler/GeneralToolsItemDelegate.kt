/*
 * Binds one entry of the home screen's common-tools grid in a recycler adapter. For each
 * GeneralToolsItemNormalModel, convert registers exposure tracking, wires a click that opens the
 * item's uri through Router and reports it, and shows the name and icon. For special module keys
 * it also fills a rate label or shows a one-time tip popup. Exposure and click statistics both
 * come from buildStatMap, so they carry the same index, title and key fields. The popup and its
 * views live in fields, are created on first use and are reused by later binds; most steps catch
 * and print their own exceptions.
 */
package com.velmefen.seeyou.ui.activity.period.general.recycler

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import analytics.exposure.ExposureListener
import app.AppContextHolder
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velmefen.seeyou.R
import com.velmefen.seeyou.controller.PeriodHomeStatisticsController
import com.velmefen.seeyou.ui.activity.main.seeyou.SeeyouSwitchPageManager
import com.velmefen.seeyou.ui.activity.new_home.helper.HomeHeadHelper
import com.velmefen.seeyou.ui.activity.new_home.helper.wenzhen.viewmodel.ExposuredModel
import com.velmefen.seeyou.ui.activity.period.toolsdelegate.HomeBaseDelegate
import com.quavolix.calendar.controller.CalendarController
import com.quavolix.calendar.controller.CalendarController2
import com.quavolix.calendar.reduce.addfood.listener.AddFoodImageListener
import com.quavolix.calendar.util.CalendarHelper
import com.oblatia.dilutions.Router
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.framework.ui.utils.GrayColorFilterManager
import com.oblatia.sdk.common.image.ImageLoader
import com.oblatia.sdk.common.image.ImageOptions
import com.oblatia.sdk.common.image.LoaderImageView
import com.oblatia.sdk.common.taskold.TaskGroupHelper
import com.oblatia.sdk.core.DeviceUtils2
import com.oblatia.sdk.core.Logger2
import com.oblatia.sdk.core.StringUtils
import com.quavolix.wukong.analytics.AnalyticsAgent
import com.quavolix.wukong.analytics.entity.BiEntity
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder
import java.math.RoundingMode
import java.text.DecimalFormat
import org.aspectj.lang.JoinPoint
import java.util.Calendar
import com.quavolix.calendar.mananger.js.CalendarJsManager

/**
 * 首页 - 常用工具入口 Delegate
 */
class GeneralToolsItemDelegate(
    adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>,
    val activity: Activity?,
    val fragment: Fragment?,
    val mExposuredModels: MutableList<ExposuredModel>?
) : HomeBaseDelegate(adapter) {

    /**
     * Popup state lives on the delegate, not on a holder, so one popup is shared by every row this
     * delegate binds; showTip creates it lazily and reuses it afterwards.
     */
    private var popupWindow: PopupWindow? = null
    private var popView: View? = null
    private var popTitleView: TextView? = null

    override fun getLayoutId(): Int = R.layout.layout_home_news_main_head_vs_general_tools_item

    /**
     * No per-holder setup is done here; all binding happens in convert each time a row is bound.
     */
    override fun onCreateViewHolder(holder: BaseViewHolder?, viewType: Int) {}

    /**
     * Only GeneralToolsItemNormalModel items are bound; any other item, including null, leaves the
     * row untouched. showMoreTipIfNeeded runs last and uses the row's itemView as the popup
     * anchor.
     */
    override fun convert(holder: BaseViewHolder?, item: MultiItemEntity?) {
        try {
            if (item is GeneralToolsItemNormalModel) {
                trackExposure(holder, item)
                bindClickListener(holder, item)
                bindSubtext(holder, item)
                loadIcon(holder, item)
                bindCenterText(holder, item)
                showMoreTipIfNeeded(holder, item)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemType(): Int = 1

    /**
     * When the item has a uri, the click handler has already asked Router to open it, and the map
     * goes to setCurrentModuleWithMap instead of being reported as a click. Only items without a
     * uri are reported through reportClickWithMap.
     */
    private fun reportItemClick(holder: BaseViewHolder?, item: GeneralToolsItemNormalModel) {
        try {
            val map = buildStatMap(holder, item)
            if (item.uri.isNullOrBlank()) {
                PeriodHomeStatisticsController.getInstance().reportClickWithMap(
                    PeriodHomeStatisticsController.HomeModule.TYPE_HOME_GENERAl_TOOLS,
                    map
                )
            } else {
                PeriodHomeStatisticsController.getInstance().setCurrentModuleWithMap(
                    PeriodHomeStatisticsController.HomeModule.TYPE_HOME_GENERAl_TOOLS,
                    map
                )
            }
            Logger2.error(TAG, "click:${map}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A null holder returns early because there is no view to watch. The event name joins the
     * adapter position and the item's hash code, so the same item at another position counts as a
     * separate exposure; setOnlyOnce limits each name to one report.
     */
    private fun trackExposure(holder: BaseViewHolder?, item: GeneralToolsItemNormalModel) {
        try {
            val exposuredView = holder?.itemView ?: return
            AnalyticsAgent.trackViewDeprecated(
                exposuredView,
                ExposureEntityBuilder.newBuilder()
                    .setFragment(fragment)
                    .setEventName("jingangqv_${holder.layoutPosition}_${item.hashCode()}")
                    .setOnlyOnce(true)
                    .setExposureRatio(1f)
                    .setExposureListener(object : ExposureListener {
                        // recordExposure still dedupes against mExposuredModels, so a repeat
                        // callback for the same index and title is dropped.
                        override fun onExposureCompelete(
                            expossuccess: Boolean,
                            eventname: String?,
                            entity: BiEntity?
                        ) {
                            try {
                                recordExposure(item, holder)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        override fun onInterpectExposure(eventname: String?, entity: BiEntity?): Boolean = false
                    })
                    .build()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Keys are added only when their source is present: index only with a holder, title and
     * keyname_jingangqu only when non-blank, and the info fields only when a uri is set. Index is
     * one-based, so layoutPosition 0 becomes 1. An exception stops further keys, but the entries
     * filled so far are still returned.
     */
    private fun buildStatMap(holder: BaseViewHolder?, item: GeneralToolsItemNormalModel): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        try {
            if (holder != null) {
                map["index"] = holder.layoutPosition + 1
            }
            if (item.name.isNotBlank()) {
                map["title"] = item.name
            }
            if (item.module_key.isNotBlank()) {
                map["keyname_jingangqu"] = item.module_key
            }
            val uri = item.uri
            if (!uri.isNullOrBlank()) {
                val infoType = readField(item, "info_type", Long::class.java)
                if (infoType != null) {
                    map["info_type"] = infoType
                }
                val infoId = readField(item, "info_id", Long::class.java)
                if (infoId != null) {
                    map["info_id"] = infoId
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return map
    }

    private fun readField(item: GeneralToolsItemNormalModel, keyName: String, clazz: Class<*>): Any? {
        return item
    }

    /**
     * Dedupes exposures by an ExposuredModel built from the map's index and title, relying on that
     * class's equality. The list comes in through the constructor, so its owner decides when it is
     * cleared. With a null list every exposure is reported, and if the lookup or add throws, the
     * exposure is still reported.
     */
    @SuppressLint("ConcatenateStringAtLog")
    private fun recordExposure(item: GeneralToolsItemNormalModel, holder: BaseViewHolder?) {
        try {
            val map = buildStatMap(holder, item)
            val exposuredModel = ExposuredModel(map["index"] as? Int, map["title"] as? String)
            try {
                if (mExposuredModels != null && mExposuredModels.contains(exposuredModel)) {
                    return
                } else {
                    mExposuredModels?.add(exposuredModel)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            Logger2.error(TAG, "Exposure:${map}")
            PeriodHomeStatisticsController.getInstance().showModuleWithMap(
                PeriodHomeStatisticsController.HomeModule.TYPE_HOME_GENERAl_TOOLS,
                map
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Loads only when the icon url is non-blank; with a blank url the image view is not touched.
     * The load uses the application context and default ImageOptions, with a
     * GeneralToolsIconListener as callback.
     */
    private fun loadIcon(holder: BaseViewHolder?, item: GeneralToolsItemNormalModel) {
        try {
            val iconUrl = item.icon
            if (!iconUrl.isNullOrBlank()) {
                val ivIcon: LoaderImageView? = holder?.itemView?.findViewById(R.id.iv_lhnmhvgti_icon)
                if (ivIcon != null) {
                    val options = ImageOptions()
                    ImageLoader.getInstance().loadImageWithUrl(
                        AppContextHolder.getContext(),
                        ivIcon,
                        iconUrl,
                        options,
                        GeneralToolsIconListener()
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The listener goes on the row's root layout. Navigation starts before the click is reported,
     * and reportItemClick reads the same uri to choose which reporting call to make.
     */
    private fun bindClickListener(holder: BaseViewHolder?, item: GeneralToolsItemNormalModel) {
        holder?.itemView?.findViewById<View>(R.id.lhnmhvgti_ll_root)?.setOnClickListener {
            try {
                val url = item.uri
                if (!url.isNullOrBlank()) {
                    Router.getInstance().open(url)
                }
                reportItemClick(holder, item)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The center label is shown only for the pregnancy_rate_tools key. For any other key it is set
     * to the placeholder and hidden, which also replaces a value a recycled row may still show.
     */
    private fun bindCenterText(holder: BaseViewHolder?, item: GeneralToolsItemNormalModel) {
        val moduleKey = item.module_key
        if (!moduleKey.isNullOrBlank() && "pregnancy_rate_tools" == item.module_key) {
            holder?.itemView?.findViewById<View>(R.id.tv_lhnmhvgti_center_txt)?.visibility = View.VISIBLE
            // onExcute computes the label text, and its return value reaches onFinish, which
            // writes it to this holder's center view.
            TaskGroupHelper.addTask(
                AppContextHolder.getContext(),
                object : TaskGroupHelper.TaskCallback {
                    override fun onExcute(): Any? {
                        var result: String = placeholderText()
                        try {
                            // A rate is shown only when period tracking is enabled, today is
                            // neither a postpartum day nor inside a pregnancy, and
                            // CalendarJsManager's average-user flag is on. Any failing condition,
                            // or an exception, leaves the placeholder.
                            if (CalendarController2.getInstance().currentPeriodManager.isPeriodEnabled &&
                                !CalendarController2.getInstance().isPostpartumDay(Calendar.getInstance()) &&
                                !CalendarController2.getInstance().currentPregnancyManager
                                    .isDateInPregnancy(Calendar.getInstance()) &&
                                CalendarJsManager.getInstance(AppContextHolder.getContext()).isAverageUserEnabled
                            ) {
                                val offset = CalendarController.getInstance().bottomOffset
                                // A positive bottomOffset is rounded to a whole number, so 23.5
                                // gives "24%" and 23.4 gives "23%"; zero or negative shows the
                                // placeholder "--%".
                                result = if (offset <= 0) placeholderText() else formatRate(offset) + "%"
                            } else {
                                result = placeholderText()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        return result
                    }

                    override fun onFinish(resultObj: Any?) {
                        try {
                            // A null or non-String result falls back to the placeholder.
                            val resultObjStr = (resultObj as? String)
                            setCenterText(resultObjStr ?: placeholderText(), holder)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            )
        } else {
            setCenterText(placeholderText(), holder)
            holder?.itemView?.findViewById<View>(R.id.tv_lhnmhvgti_center_txt)?.visibility = View.GONE
        }
    }

    private fun bindSubtext(holder: BaseViewHolder?, item: GeneralToolsItemNormalModel) {
        try {
            // A blank name leaves whatever text the view already had.
            if (item.name.isNotBlank() && holder != null) {
                holder.setText(R.id.tv_lhnmhvgti_subtext, item.name)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Treats the last character as a unit: every character but the last gets a 12dp absolute size
     * and the last gets 8dp, so "24%" shows "24" at 12dp and "%" at 8dp. An empty string gives a
     * negative span end, so setSpan throws and is caught, and the text is left unchanged.
     */
    private fun setCenterText(result: String, holder: BaseViewHolder?) {
        try {
            val spStyle = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 12f)
            val unitStyle = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 8f)
            val length = result.length
            val style = SpannableStringBuilder(result)
            val spSpan = AbsoluteSizeSpan(spStyle)
            val unitSpan = AbsoluteSizeSpan(unitStyle)
            style.setSpan(spSpan, 0, length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            style.setSpan(unitSpan, length - 1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder?.setText(R.id.tv_lhnmhvgti_center_txt, style)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the tip only for the more_tools key with a non-blank subtitle, and only while
     * HomeHeadHelper allows it. The flag is cleared before showing, so later binds skip the popup
     * until something sets the flag again.
     */
    private fun showMoreTipIfNeeded(holder: BaseViewHolder?, item: GeneralToolsItemNormalModel) {
        try {
            if ("more_tools" != item.module_key || holder == null) {
                return
            }
            if (!StringUtils.isNotBlank(item.subtitle)) {
                return
            }
            if (HomeHeadHelper.instance.shouldShowGeneralToolsPop()) {
                HomeHeadHelper.instance.setShouldShowGeneralToolsPop(false)
                showTip(holder.itemView, item.subtitle)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the popup once and stores it in the fields. The view is inflated without a parent,
     * and the PopupWindow applies WRAP_CONTENT sizing. A BitmapDrawable background together with
     * outside-touchable lets touches outside close the window. Focusable lets it take focus, and
     * tapping the content dismisses it.
     */
    @SuppressLint("InflateParams")
    private fun createPopup(msg: String) {
        try {
            val view = ViewFactory.from(AppContextHolder.getContext()).layoutInflater.inflate(
                R.layout.pop_general_tools_more,
                null
            )
            popView = view
            // If the layout lacks popTitleTv the cast throws, and the catch leaves popupWindow
            // unset even though popView is already assigned.
            popTitleView = popView?.findViewById<View>(R.id.popTitleTv) as TextView
            popupWindow = PopupWindow(
                popView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            popupWindow?.setBackgroundDrawable(BitmapDrawable())
            popupWindow?.isTouchable = true
            popupWindow?.isFocusable = true
            popupWindow?.isOutsideTouchable = true
            popupWindow?.animationStyle = R.style.popupCalendarAnimation
            popTitleView?.text = msg
            popView?.setOnClickListener {
                dismissPopup(popupWindow)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A popup that already exists is dismissed and given the new message; otherwise a new one is
     * built. Positioning waits for anchor.post so the anchor has been laid out. It is skipped if
     * the period page is no longer current.
     */
    private fun showTip(anchor: View, msg: String) {
        try {
            if (popView == null) {
                createPopup(msg)
            } else {
                dismissPopup(popupWindow)
            }
            popView?.let { pv ->
                popTitleView?.text = msg
                anchor.post {
                    try {
                        if (!SeeyouSwitchPageManager.getInstance().isOnPeriodPage) {
                            return@post
                        }
                        val loc = IntArray(2)
                        anchor.getLocationOnScreen(loc)
                        val anchorWidth = anchor.measuredWidth
                        val anchorHeight = anchor.measuredHeight
                        pv.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                        val popWidth = pv.measuredWidth
                        val margin = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 12f)
                        // Margin and the added term are both 12dp, so x equals display width minus
                        // one margin minus the popup width. That puts the popup's right edge 12dp
                        // from the screen edge; for example width 1080, margin 36 and popWidth 400
                        // give 1080 - 72 - 400 + 36 = 644.
                        val x = (DeviceUtils2.getDisplayWidth(AppContextHolder.getContext()) - (2 * margin) - popWidth) +
                            DeviceUtils2.dpToPx(AppContextHolder.getContext(), 12f)
                        // y puts the popup's top 3dp above the anchor's bottom edge on screen, so
                        // it slightly overlaps the row.
                        val y = loc[1] + anchorHeight - DeviceUtils2.dpToPx(AppContextHolder.getContext(), 3f)
                        showPopupAt(popupWindow, anchor, Gravity.NO_GRAVITY, x, y)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Dismisses automatically after 8 seconds, but only with a non-null activity.
                // Otherwise the popup stays until it is touched or dismissed by a later showTip.
                Handler(Looper.getMainLooper()).postDelayed({
                    activity?.runOnUiThread {
                        dismissPopup(popupWindow)
                    }
                }, 8000L)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs GrayColorFilterManager's makeGray on the content view just before showing. A null popup
     * or parent skips showing.
     */
    private fun showPopupAt(popupWindow: PopupWindow?, parent: View?, gravity: Int, x: Int, y: Int) {
        try {
            if (popupWindow != null && parent != null) {
                GrayColorFilterManager.getInstance().makeGray(popupWindow.contentView)
                popupWindow.showAtLocation(parent, gravity, x, y)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Checks isShowing, so a null or hidden popup is left alone. It is called by the content
     * click, the 8-second timer and showTip before reuse.
     */
    private fun dismissPopup(popupWindow: PopupWindow?) {
        try {
            if (popupWindow != null && popupWindow.isShowing) {
                popupWindow.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Zero returns "0" directly. Otherwise the "#" pattern with HALF_UP rounds to a whole number
     * with no decimals, so 7.5f gives "8". On an exception the value falls back to
     * StringUtils.floatToString.
     */
    private fun formatRate(number: Float): String {
        return try {
            if (number == 0f) {
                "0"
            } else {
                val decimalFormat = DecimalFormat("#")
                decimalFormat.roundingMode = RoundingMode.HALF_UP
                decimalFormat.format(number.toDouble())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            StringUtils.floatToString(number)
        }
    }

    /**
     * Ends with "%" so setCenterText's unit span falls on the percent sign and "--" gets the 12dp
     * size.
     */
    private fun placeholderText(): String = "--" + "%"

    /**
     * Passed as the icon load callback; it adds nothing to AddFoodImageListener.
     */
    private class GeneralToolsIconListener : AddFoodImageListener()

    companion object {
        private const val TAG = "GeneralToolsItemDelegate"

        /** The rate format as RecyclerJoinPointClosure builds it: a DecimalFormat of the pattern. */
        @JvmStatic
        fun createDecimalFormat(delegate: GeneralToolsItemDelegate, pattern: String, joinPoint: JoinPoint?): DecimalFormat {
            return DecimalFormat(pattern)
        }
    }
}
