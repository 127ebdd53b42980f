/*
 * A home-screen widget provider that shows a prediction summary built from an AppWidgetModel. Both
 * update paths end in updateWidget: the onUpdate broadcast from the system, and updateAllWidgets
 * when called by app code. updateWidget asks AppWidgetHelper.loadWidget for the model and passes a
 * WidgetUpdateCallback, which builds RemoteViews and pushes them for one widget id. Lifecycle,
 * options and deletion callbacks are forwarded to LauncherWidgetHelper. Options changes and
 * deletions also send a reporting event tagged "free_01".
 */
package com.oblatia.appwidget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews
import com.quavolix.intl.R
import com.oblatia.appwidget.common.AppWidgetHelper
import com.oblatia.appwidget.common.BaseAppWidgetProvider
import com.oblatia.appwidget.common.LauncherWidgetHelper
import com.oblatia.appwidget.common.model.AppWidgetModel
import com.oblatia.appwidget.util.WidgetBiReporter

class FreeAppWidget : BaseAppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // Each id gets its own callback, so every widget is redrawn on its own.
        // LauncherWidgetHelper is notified only after loadWidget has been called for every id.
        for (appWidgetId in appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId)
        }
        LauncherWidgetHelper.onWidgetUpdate(context, appWidgetManager, appWidgetIds)
    }

    override fun onEnabled(context: Context) {
        LauncherWidgetHelper.onWidgetEnabled(context)
    }

    override fun onDisabled(context: Context) {
        LauncherWidgetHelper.onWidgetDisabled(context)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // The inherited handling runs before LauncherWidgetHelper receives the same intent.
        super.onReceive(context, intent)
        LauncherWidgetHelper.onWidgetReceive(intent)
    }

    override fun onAppWidgetOptionsChanged(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetId: Int, newOptions: Bundle?) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        LauncherWidgetHelper.onWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        WidgetBiReporter.reportPublicEvent("free_01", "dy_tjzmxzj")
    }

    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
        LauncherWidgetHelper.onWidgetDeleted(context, appWidgetIds)
        WidgetBiReporter.reportPublicEvent("free_01", "dy_sczmxzj")
    }

    companion object WidgetUpdater {
        /**
         * 刷新所有的widget
         *
         * @param context
         */
        fun updateAllWidgets(context: Context) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val componentName = ComponentName(context, FreeAppWidget::class.java)
            // Only instances bound to this provider class are returned. With none placed, the
            // array is empty and no model is loaded.
            val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)
            for (appWidgetId in appWidgetIds) {
                updateWidget(context, appWidgetManager, appWidgetId)
            }
        }

        /**
         * 刷新单个小组件
         *
         * @param context
         * @param appWidgetManager
         * @param appWidgetId
         */
        fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
            // The new callback keeps this context, id and manager, so the loaded model is applied
            // to exactly this widget.
            val widgetCallbac = WidgetUpdateCallback(context, appWidgetId, appWidgetManager)
            AppWidgetHelper.loadWidget(widgetCallbac)
        }

        /**
         * 小组件刷新回调
         *
         */
        private class WidgetUpdateCallback(private val context: Context, private val appWidgetId: Int, private val appWidgetManager: AppWidgetManager) : AppWidgetHelper.AppWidgetCallback<AppWidgetModel?> {
            override fun call(model: AppWidgetModel?) {
                // A null model leaves the widget showing whatever it displayed last.
                if (model == null)  return

                try {
                    // The views are built from scratch on every call, so any view the layout needs
                    // changed must be set here.
                    val remoteViews = RemoteViews(context.packageName, R.layout.free_app_widget)
                    // Outside a period cycle, fixed placeholder text replaces the prediction, the
                    // record prompt is shown and the logo is hidden. Otherwise the model's texts
                    // are used and the two visibilities are reversed.
                    if (model.isOutPeriodCircle) {
                        remoteViews.setTextViewText(R.id.title, "暂无预测")
                        remoteViews.setTextViewText(com.oblatia.home.R.id.sub_title, "记录后更新预测")
                        remoteViews.setViewVisibility(R.id.tv_record, View.VISIBLE)
                        remoteViews.setViewVisibility(com.oblatia.home.R.id.iv_logo, View.GONE)
                    } else {
                        remoteViews.setTextViewText(R.id.title, model.txtMain)
                        remoteViews.setTextViewText(com.oblatia.home.R.id.sub_title, model.txtSub)
                        remoteViews.setViewVisibility(R.id.tv_record, View.GONE)
                        remoteViews.setViewVisibility(com.oblatia.home.R.id.iv_logo, View.VISIBLE)
                    }
                    remoteViews.setTextViewText(com.oblatia.home.R.id.sub_title, model.txtSub.orEmpty().replace("\u2764\u2764", ""))
                    remoteViews.setTextViewCompoundDrawablesRelative(com.oblatia.home.R.id.sub_title, 0, 0, if (model.txtSub?.contains("\u2764\u2764") == true) com.velmefen.seeyou.R.drawable.icon_pailuanri_love_pink2 else 0, 0)

                    // 设置点击跳转
                    remoteViews.setOnClickPendingIntent(com.oblatia.home.R.id.rl_root, BaseAppWidgetProvider.createPendingIntent(context, "free_01", appWidgetId))
                    // Nothing reaches the home screen until updateAppWidget runs. An exception
                    // while building the views is printed, and the widget keeps its previous
                    // contents.
                    appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
