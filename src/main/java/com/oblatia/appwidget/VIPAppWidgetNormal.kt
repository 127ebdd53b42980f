/*
 * Renders the medium VIP home-screen widget and responds to its host lifecycle callbacks.
 * Rendering starts in onUpdate or updateAllWidgets and goes through updateWidget, which hands a
 * callback to AppWidgetHelper.loadWidget. When that callback gets a model, it builds a RemoteViews
 * and picks one of three states: mate mode, expired VIP or active VIP. The active state is filled
 * by fillWidget and its span builders; then a click intent is attached and the views are pushed to
 * the manager. Lifecycle overrides forward each event to LauncherWidgetHelper and report add and
 * delete events through WidgetBiReporter, with the add report gated on a widget count stored in
 * PeriodIconResolver.cachedModel.
 */
package com.oblatia.appwidget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.RemoteViews
import app.account.mate.AccountMateManager
import com.quavolix.calendar.controller.CalendarController2
import com.quavolix.intl.R
import com.oblatia.appwidget.common.AppWidgetHelper
import com.oblatia.appwidget.common.BaseAppWidgetProvider
import com.oblatia.appwidget.common.LauncherWidgetHelper
import com.oblatia.appwidget.common.model.AppWidgetModel
import com.oblatia.appwidget.util.PeriodIconResolver
import com.oblatia.appwidget.util.WidgetBiReporter
import com.oblatia.appwidget.util.WidgetLogger
import com.oblatia.framework.ui.dynamiclang.DynamicLangController

/**
 * VIP 桌面小组件（中号）
 */
class VIPAppWidgetNormal : BaseAppWidgetProvider() {
    companion object {
        /**
         * 供其他类调用以更新所有widget
         */
        fun updateAllWidgets(context: Context) {
            val widgetManager = AppWidgetManager.getInstance(context)
            // Looks up every widget id currently placed for this provider, so one call refreshes
            // all instances; with none placed the loop does nothing.
            val ids = widgetManager.getAppWidgetIds(ComponentName(context, VIPAppWidgetNormal::class.java))
            for (id in ids) {
                updateWidget(context, widgetManager, id)
            }
        }

        /**
         * Each id gets its own callback carrying that id and manager, so the loaded model is drawn
         * into exactly that widget.
         */
        fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
            AppWidgetHelper.loadWidget(WidgetUpdateCallback(context, appWidgetId, appWidgetManager))
        }

        private class WidgetUpdateCallback(
            private val context: Context,
            private val appWidgetId: Int,
            private val manager: AppWidgetManager
        ) : AppWidgetHelper.AppWidgetCallback<AppWidgetModel> {
            /**
             * A null model leaves the widget as it was, with nothing built or pushed. An exception
             * while building is logged and also skips the push.
             */
            override fun call(data: AppWidgetModel?) {
                if (data != null) {
                    try {
                        val views = RemoteViews(context.packageName, R.layout.vip_app_widget_medium)
                        val mateManager = AccountMateManager.getInstance()
                        // In mate mode only the mate block is shown and its title set; the no-VIP
                        // and body containers keep their layout defaults, and fillWidget is not
                        // called.
                        if (mateManager.isInMateMode2) {
                            views.setViewVisibility(R.id.ll_mate_layout, View.VISIBLE)
                            views.setTextViewText(R.id.tv_mate_title, DynamicLangController.getPluginString(R.string.appwidget_mate_title))
                        } else {
                            views.setViewVisibility(R.id.ll_mate_layout, View.GONE)
                            // Expired VIP swaps the background to the plus image and shows the
                            // no-VIP block instead of the body; the active branch shows the body
                            // and lets fillWidget set the text and background from the model.
                            if (data.isVipExpired) {
                                views.setImageViewResource(R.id.img_bg, R.drawable.img_bg_plus)
                                views.setViewVisibility(R.id.ll_no_vip_layout, View.VISIBLE)
                                views.setViewVisibility(R.id.rl_body_container, View.GONE)
                            } else {
                                views.setViewVisibility(R.id.rl_body_container, View.VISIBLE)
                                views.setViewVisibility(R.id.ll_no_vip_layout, View.GONE)
                                fillWidget(context, views, data)
                            }
                        }
                        // The click intent is attached in every branch, so tapping any state opens
                        // the same target, with the out-of-period flag passed along.
                        val pendingIntent = BaseAppWidgetProvider.createPendingIntent(
                            context,
                            "free_02",
                            appWidgetId,
                            data.isOutPeriodCircle
                        )
                        views.setOnClickPendingIntent(R.id.widget_medium_layout, pendingIntent)
                        // Must run after all setters, because RemoteViews only records the calls
                        // and this push sends the full set for this id.
                        manager.updateAppWidget(appWidgetId, views)
                    } catch (e: Exception) {
                        WidgetLogger.log("Error updating widget: ${e.message}")
                    }
                }
            }
        }

        /**
         * True only for an exact match with the localized baby-birth string.
         */
        private fun isBabyBirthText(content: String?): Boolean {
            val babyBirthText = DynamicLangController.getPluginString(R.string.widget_baby_is_birth)
            return babyBirthText == content
        }

        /**
         * The safe call makes null content yield false instead of throwing.
         */
        private fun containsHearts(content: String? = null): Boolean {
            return content?.contains("❤❤") == true
        }

        /**
         * Text containing a percent sign is treated as a decimal value and anything else as a day
         * count; for example, "--" has no percent sign and goes to buildDaySpan.
         */
        private fun buildSubtitleSpan(content: String): SpannableString {
            return if (content.contains("%")) buildDecimalSpan(content) else buildDaySpan(content)
        }

        /**
         * Sets the whole string to 13sp, then the part between the first '第' and the first '天' to
         * 17sp. For "第12天", firstIndex is 0 and secondIndex is 3, so "12" is enlarged. Without
         * '第', firstIndex is -1 and the 17sp span starts at 0; without '天' it runs to the end, so
         * "--" ends up fully 17sp.
         */
        private fun buildDaySpan(content: String): SpannableString {
            val span = SpannableString(content)
            val firstIndex = content.indexOf("第")
            val secondIndex = if (content.contains("天")) content.indexOf("天") else content.length
            span.setSpan(
                AbsoluteSizeSpan(13, true),
                0,
                content.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            span.setSpan(
                AbsoluteSizeSpan(17, true),
                firstIndex + 1,
                secondIndex,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            return span
        }

        /**
         * Normal weight at 11sp across the whole text; used for the first right-hand line when a
         * second line follows it.
         */
        private fun buildSmallSpan(content: String): SpannableString {
            val span = SpannableString(content)
            span.setSpan(StyleSpan(Typeface.NORMAL), 0, content.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            span.setSpan(
                AbsoluteSizeSpan(11, true),
                0,
                content.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            return span
        }

        /**
         * Bold at 13sp across the whole text; used when the first right-hand line stands alone.
         */
        private fun buildBoldSpan(content: String): SpannableString {
            val span = SpannableString(content)
            span.setSpan(StyleSpan(Typeface.BOLD), 0, content.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            span.setSpan(
                AbsoluteSizeSpan(13, true),
                0,
                content.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            return span
        }

        /**
         * Puts the part before the dot at 21sp and the dot and everything after it at 13sp.
         * "25.5%" gives dotIndex 2, so "25" is large and ".5%" is small. With no dot the split
         * falls before the last character: "80%" gives dotIndex 2, so "80" is large and "%" is
         * small.
         */
        private fun buildDecimalSpan(content: String): SpannableString {
            val span = SpannableString(content)
            val dotIndex = if (content.contains(".")) content.indexOf(".") else content.length - 1
            span.setSpan(
                AbsoluteSizeSpan(21, true),
                0,
                dotIndex,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            span.setSpan(
                AbsoluteSizeSpan(13, true),
                dotIndex,
                content.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            return span
        }

        /**
         * Fills the active-VIP body from the model. Exceptions are swallowed here, so a failure
         * midway keeps the earlier setters, and the caller still pushes the partial views.
         */
        private fun fillWidget(context: Context, views: RemoteViews, model: AppWidgetModel) {
            try {
                views.setTextViewText(com.oblatia.home.R.id.tv_title, model.txtLongMain)
                // Read once; it gates two blocks: the right-hand content needs mode 2 and the
                // second subtitle line needs mode 1.
                val cycleMode: Int =
                    CalendarController2.getInstance().cycleManager.mode
                if (!model.txtRightLineOne.isNullOrEmpty() && cycleMode == 2) {
                    views.setViewVisibility(R.id.ll_right_content, View.VISIBLE)
                    if (model.txtRightLineTwo.isNullOrEmpty()) {
                        views.setViewVisibility(R.id.tv_right_content_two, View.GONE)
                        views.setTextViewText(
                            R.id.tv_right_content_one,
                            buildBoldSpan(model.txtRightLineOne ?: "")
                        )
                    } else {
                        views.setViewVisibility(R.id.tv_right_content_two, View.VISIBLE)
                        views.setTextViewText(
                            R.id.tv_right_content_one,
                            buildSmallSpan(model.txtRightLineOne ?: "")
                        )
                        // Outside the period circle the second right line is forced to "--", which
                        // buildSubtitleSpan renders as a day span.
                        val content = if (model.isOutPeriodCircle) "--" else (model.txtRightLineTwo ?: "")
                        views.setTextViewText(
                            R.id.tv_right_content_two,
                            buildSubtitleSpan(content)
                        )
                    }
                } else {
                    views.setViewVisibility(R.id.ll_right_content, View.GONE)
                }
                views.setImageViewResource(R.id.img_right_placeholder, model.imgRightResourceId)

                // The record label text is set in every case, even when the next branch hides it.
                views.setTextViewText(
                    R.id.tv_record,
                    DynamicLangController.getPluginString(com.oblatia.home.R.string.sybero_report_edit_period)
                )

                // Outside the period circle the record label replaces both subtitle lines; inside
                // it, the subtitle shows and the record label hides.
                if (model.isOutPeriodCircle) {
                    views.setViewVisibility(R.id.tv_record, View.VISIBLE)
                    views.setViewVisibility(R.id.tv_subtitle, View.GONE)
                    views.setViewVisibility(R.id.tv_baby_like, View.GONE)
                } else {
                    views.setViewVisibility(R.id.tv_record, View.GONE)
                    views.setViewVisibility(R.id.tv_subtitle, View.VISIBLE)
                    // A double-heart marker in the subtitle adds a pink heart on the end side of
                    // the text; otherwise all four compound drawables are cleared explicitly.
                    if (containsHearts(model.txtLongSub)) {
                        views.setTextViewCompoundDrawablesRelative(
                            R.id.tv_subtitle,
                            0, 0,
                            com.velmefen.seeyou.R.drawable.icon_pailuanri_love_pink2,
                            0
                        )
                    } else {
                        views.setTextViewCompoundDrawablesRelative(R.id.tv_subtitle, 0, 0, 0, 0)
                    }

                    // When the main apart title equals the baby-birth text, both subtitle lines
                    // are hidden. An empty subtitle skips both branches, leaving tv_subtitle
                    // visible and tv_baby_like at its layout default.
                    if (isBabyBirthText(model.txtApartMainTitleOne)) {
                        views.setViewVisibility(R.id.tv_subtitle, View.GONE)
                        views.setViewVisibility(R.id.tv_baby_like, View.GONE)
                    } else if (!TextUtils.isEmpty(model.txtLongSub)) {
                        // split always returns at least one element, so contents[0] exists; "A\nB"
                        // gives ["A","B"], while "A" alone gives one element and hides
                        // tv_baby_like.
                        val contents: List<String>? = model.txtLongSub?.split("\n")
                        if (contents != null) {
                            if (!contents.isEmpty()) {
                                views.setTextViewText(R.id.tv_subtitle, contents[0])
                                views.setViewVisibility(
                                    R.id.tv_subtitle,
                                    if (TextUtils.isEmpty(contents[0])) View.GONE else View.VISIBLE
                                )
                            }

                            // The second line shows only in mode 1 and only when it is non-empty;
                            // every other case hides it.
                            if (contents.size >= 2 && cycleMode == 1) {
                                views.setTextViewText(R.id.tv_baby_like, contents[1])
                                views.setViewVisibility(
                                    R.id.tv_baby_like,
                                    if (TextUtils.isEmpty(contents[1])) View.GONE else View.VISIBLE
                                )
                            } else {
                                views.setViewVisibility(R.id.tv_baby_like, View.GONE)
                            }
                        }
                    }
                }

                // Set last, from the model, for the active state.
                views.setImageViewResource(R.id.img_bg, model.imgBgResourceId)
            } catch (e: Exception) {
                // 忽略异常
            }
        }

    }

    /**
     * Counts this provider's placed widgets on each options change and reports the add event only
     * when the count differs from the value stored in PeriodIconResolver.cachedModel, then stores
     * the new count. Repeated changes with the same count report nothing.
     */
    override fun onAppWidgetOptionsChanged(
        context: Context?,
        manager: AppWidgetManager?,
        appWidgetId: Int,
        newOptions: Bundle?
    ) {
        super.onAppWidgetOptionsChanged(context, manager, appWidgetId, newOptions)
        LauncherWidgetHelper.onWidgetOptionsChanged(context, manager, appWidgetId, newOptions)

        // Both arguments are nullable here; when either is null the count check is skipped, but
        // the forwarding above has already run.
        if (manager != null && context != null) {
            val vipIds =  manager.getAppWidgetIds(ComponentName(context, VIPAppWidgetNormal::class.java.name))
            val size = vipIds.size
            WidgetLogger.log("vip_03 size = $size,currentIdsCount = ${PeriodIconResolver.cachedModel}")
            if (size != PeriodIconResolver.cachedModel) {
                PeriodIconResolver.cachedModel = size
                WidgetBiReporter.reportPublicEvent("free_02", "dy_tjzmxzj")
            }
        }

    }

    /**
     * Reports the delete event once per callback, whatever the number of ids removed.
     */
    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
        LauncherWidgetHelper.onWidgetDeleted(context, appWidgetIds)
        WidgetBiReporter.reportPublicEvent("free_02", "dy_sczmxzj")
    }

    override fun onDisabled(context: Context?) {
        super.onDisabled(context)
        // A null context stops here after the base call, so the helper is told only when a context
        // exists.
        val targetContext = context ?: return
        LauncherWidgetHelper.onWidgetDisabled(targetContext)
    }

    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
        // A null context stops here after the base call, so the helper is told only when a context
        // exists.
        val targetContext = context ?: return
        LauncherWidgetHelper.onWidgetEnabled(targetContext)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        // Every broadcast goes to the base handler first; then the raw intent, which may be null,
        // goes to the helper.
        LauncherWidgetHelper.onWidgetReceive(intent)
    }

    override fun onUpdate(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetIds: IntArray?
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        // Any null argument ends the update with no widget drawn and no helper call.
        val targetContext = context ?: return
        val targetManager = appWidgetManager ?: return
        val targetIds = appWidgetIds ?: return

        // 更新小组件
        for (appWidgetId in targetIds) {
            updateWidget(targetContext, targetManager, appWidgetId)
        }
        // The helper is told only after an update has been requested for each id.
        LauncherWidgetHelper.onWidgetUpdate(targetContext, targetManager, targetIds)
    }
}
