/*
 * Keeps a home-screen calendar widget up to date. Lifecycle broadcasts go to LauncherWidgetHelper,
 * and some of them also report an analytics event. Updates render each widget id through
 * refreshWidget. It gets an AppWidgetModel from AppWidgetHelper.loadWidget through a callback,
 * builds fresh RemoteViews, and then either shows the mate panel or fills the period and pregnancy
 * content with fillViews. fillViews writes the shared outPeriodFlag, and refreshWidget reads it
 * right after to build the click PendingIntent, so fillViews has to run before that intent is
 * created.
 */
package com.oblatia.appwidget

import app.account.mate.AccountMateManager
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RemoteViews
import com.quavolix.calendar.controller.CalendarController2
import com.quavolix.intl.R
import com.oblatia.appwidget.common.AppWidgetHelper
import com.oblatia.appwidget.common.BaseAppWidgetProvider
import com.oblatia.appwidget.common.LauncherWidgetHelper
import com.oblatia.appwidget.common.model.AppWidgetModel
import com.oblatia.appwidget.util.WidgetBiReporter
import com.oblatia.appwidget.util.WidgetLogger
import com.oblatia.framework.ui.dynamiclang.DynamicLangController

/**
 * Provider for the small free calendar widget, which uses the free_app_widget_min layout.
 */
class FreeAppWidgetMin : BaseAppWidgetProvider() {

    override fun onAppWidgetOptionsChanged(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetId: Int,
        newOptions: Bundle?
    ) {
        // The base provider handles the options change first, then the launcher helper gets the
        // same arguments and a resize event is reported.
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        LauncherWidgetHelper.onWidgetOptionsChanged(
            context,
            appWidgetManager,
            appWidgetId,
            newOptions
        )
        // Reports one public event whose key and value are the same string.
        WidgetBiReporter.reportPublicEvent(
            "dy_tjzmxzj",
            "dy_tjzmxzj"
        )
    }

    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
        LauncherWidgetHelper.onWidgetDeleted(context, appWidgetIds)
        WidgetBiReporter.reportPublicEvent(
            "dy_sczmxzj",
            "dy_sczmxzj"
        )
    }

    override fun onDisabled(context: Context?) {
        super.onDisabled(context)
        // A null context skips the helper call. The base provider has already been notified.
        context ?: return
        LauncherWidgetHelper.onWidgetDisabled(context)
    }

    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
        // Same null guard as onDisabled, so the helper only ever gets a non-null context.
        context ?: return
        LauncherWidgetHelper.onWidgetEnabled(context)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        // The intent is passed on even if it is null; no context is needed here.
        LauncherWidgetHelper.onWidgetReceive(intent)
    }

    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        // If any argument is null, nothing is redrawn. Otherwise each id is refreshed on its own,
        // so one failing widget does not stop the others.
        if (context != null && appWidgetManager != null && appWidgetIds != null) {
            for (appWidgetId in appWidgetIds) {
                refreshWidget(context, appWidgetManager, appWidgetId)
            }
        }
    }

    companion object {
        /**
         * Shared by every instance of this widget. fillViews sets it while rendering and
         * refreshWidget passes it to createPendingIntent, so the most recent render decides what a
         * tap opens.
         */
        private var outPeriodFlag = false

        fun refreshAll(context: Context) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            // Only ids bound to this provider class are returned. An empty array means nothing
            // gets refreshed.
            val appWidgetIds = appWidgetManager.getAppWidgetIds(
                ComponentName(context, FreeAppWidgetMin::class.java)
            )
            for (appWidgetId in appWidgetIds) {
                refreshWidget(context, appWidgetManager, appWidgetId)
            }
        }

        fun refreshWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
            // Rendering happens inside the callback, so the widget changes only once loadWidget
            // delivers a model.
            val widgetUpdateCallback = object : AppWidgetHelper.AppWidgetCallback<AppWidgetModel> {

                override fun call(data: AppWidgetModel?) {
                    WidgetLogger.log(data.toString())
                    // With a null model the widget keeps whatever views it last showed.
                    if (data == null) {
                        return
                    }
                    try {
                        // A new RemoteViews starts from the layout defaults. That is why fillViews
                        // sets every optional view's visibility explicitly.
                        val views = RemoteViews(context.packageName, R.layout.free_app_widget_min)
                        // In mate mode only the mate panel and its title are set, and fillViews is
                        // skipped, so outPeriodFlag is not changed by this render.
                        if (AccountMateManager.getInstance().isInMateMode2) {
                            views.setViewVisibility(R.id.ll_mate_layout, View.VISIBLE)
                            views.setTextViewText(
                                R.id.tv_mate_title,
                                DynamicLangController.getPluginString(R.string.appwidget_mate_title)
                            )
                        } else {
                            views.setViewVisibility(R.id.ll_mate_layout, View.GONE)
                            fillViews(context, views, data)
                        }
                        // Tapping anywhere on the root layout fires the intent, built from the
                        // fixed tag, this widget id and the current outPeriodFlag.
                        views.setOnClickPendingIntent(
                            R.id.free_widget_min_layout,
                            BaseAppWidgetProvider.createPendingIntent(
                                context,
                                "free_01",
                                appWidgetId,
                                outPeriodFlag
                            )
                        )
                        appWidgetManager.updateAppWidget(appWidgetId, views)
                    } catch (e: Exception) {
                        WidgetLogger.log("Error updating widget: ${e.message}")
                    }
                }
            }
            AppWidgetHelper.loadWidget(widgetUpdateCallback)
        }

        private fun isBirthText(content: String?): Boolean {
            // Exact match against the localized "baby is born" string. A null content never
            // matches.
            return DynamicLangController.getPluginString(R.string.widget_baby_is_birth) == content
        }

        private fun isOutPeriodState(
            pregnantState: Int,
            periodNewState: Int,
            periodCurState: Int
        ): Boolean {
            // Examples: new state 2 with current 11 gives true; 3 gives true whatever the current
            // state; 4 needs current 11; 2 with current 5 gives false.
            val isPeriodState = when (periodNewState) {
                2 -> {
                    periodCurState == 11
                }

                3 -> {
                    true
                }

                4 -> {
                    periodCurState == 11
                }

                else -> {
                    false
                }
            }
            // Both conditions must hold. For example, new state 3 with pregnantState 1 still
            // returns false.
            return isPeriodState && pregnantState == 2
        }

        private fun fillViews(context: Context, views: RemoteViews, data: AppWidgetModel?) {
            if (data == null) {
                return
            }
            try {
                // Reset first, so a value left over from an earlier render cannot carry into this
                // one.
                outPeriodFlag = false
                // The out-of-period case gets the purple background and every other case gets
                // pink.
                if (isOutPeriodState(
                        data.identifyModel,
                        data.getPeriodNewState(),
                        data.getPeriodState()
                    )
                ) {
                    views.setImageViewResource(
                        R.id.img_bg,
                        com.velmefen.seeyou.R.drawable.bg_xzj_rili_purple
                    )
                } else {
                    views.setImageViewResource(R.id.img_bg, com.velmefen.seeyou.R.drawable.bg_xzj_rili_pink)
                }
                // All four optional views start hidden. The branches below then reveal at most the
                // ones that apply.
                views.setViewVisibility(R.id.tv_subtitle, View.GONE)
                views.setViewVisibility(com.oblatia.home.R.id.img_content, View.GONE)
                views.setViewVisibility(R.id.ll_record_layout, View.GONE)
                views.setViewVisibility(R.id.tv_footer_content, View.GONE)
                val title1 = data.getTxtApartMainTitleOne()
                views.setTextViewText(com.oblatia.home.R.id.tv_title, title1)
                views.setTextViewText(
                    R.id.tv_subtitle,
                    data.getTxtApartMainTitleTwo()
                )
                val ss =
                    DynamicLangController.getPluginString(com.oblatia.home.R.string.sybero_report_edit_period)
                views.setTextViewText(
                    R.id.tv_record,
                    ss
                )
                views.setTextViewText(
                    R.id.tv_no_record,
                    DynamicLangController.getPluginString(R.string.app_widget_unknown_period_sub)
                )
                var isBirth = false
                // Birth title shows the image. Otherwise an out-of-period cycle shows the record
                // layout and sets the flag. In every other case the subtitle shows.
                if (isBirthText(title1)) {
                    isBirth = true
                    views.setViewVisibility(com.oblatia.home.R.id.img_content, View.VISIBLE)
                } else {
                    if (data.isOutPeriodCircle()) {
                        views.setViewVisibility(R.id.ll_record_layout, View.VISIBLE)
                        outPeriodFlag = true
                    } else {
                        views.setViewVisibility(R.id.tv_subtitle, View.VISIBLE)
                    }
                }
                // Only a mode value of 1 allows the footer to appear.
                val isChildModel =
                    CalendarController2.getInstance().cycleManager.mode
                // The footer shows only when there is no birth title, the mode is 1 and the
                // sub-title is non-empty.
                if (!isBirth && isChildModel == 1 && !TextUtils.isEmpty(data.getTxtApartSubTitle())) {
                    views.setViewVisibility(R.id.tv_footer_content, View.VISIBLE)
                    views.setTextViewText(
                        R.id.tv_footer_content,
                        if (data.getTxtApartSubTitle() == null) "" else data.getTxtApartSubTitle()
                    )
                }
                // When a birth title comes with the unknown-period sub-title, the record layout
                // replaces the birth image and subtitle, and the flag is set just as in the
                // out-of-period case.
                if (isBirth && TextUtils.equals(
                        data.getTxtApartSubTitle(),
                        DynamicLangController.getPluginString(R.string.app_widget_unknown_period_sub)
                    )
                ) {
                    views.setViewVisibility(R.id.tv_subtitle, View.GONE)
                    views.setViewVisibility(
                        com.oblatia.home.R.id.img_content,
                        View.GONE
                    )
                    views.setViewVisibility(R.id.ll_record_layout, View.VISIBLE)
                    views.setViewVisibility(R.id.tv_footer_content, View.GONE)
                    outPeriodFlag = true
                }
            } catch (e: Exception) {
                // do nothing
            }
        }
    }
}
