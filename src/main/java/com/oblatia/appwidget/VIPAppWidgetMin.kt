/*
 * Renders a home-screen widget from an AppWidgetModel. Every refresh goes through updateWidget,
 * whether it comes from the system's onUpdate or from updateAllWidgets. updateWidget asks
 * AppWidgetHelper.loadWidget to deliver the model to a WidgetUpdateCallback, which builds
 * RemoteViews from the vip_app_widget_min layout. When the VIP flag is expired the callback shows
 * an expired background; otherwise fillViews picks a background and one of three text layouts,
 * using SpannableStrings built by buildHighlightedText and buildSmallText. Lifecycle events are
 * forwarded to LauncherWidgetHelper, and options changes and deletions are reported to
 * WidgetBiReporter under the vip_02 key.
 */
package com.oblatia.appwidget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.RemoteViews
import com.oblatia.appwidget.common.AppWidgetHelper
import com.oblatia.appwidget.common.BaseAppWidgetProvider
import com.oblatia.appwidget.common.LauncherWidgetHelper
import com.oblatia.appwidget.common.model.AppWidgetModel
import com.oblatia.appwidget.util.WidgetBiReporter
import com.oblatia.appwidget.util.WidgetLogger
import com.oblatia.home.R

class VIPAppWidgetMin : BaseAppWidgetProvider() {

    /**
     * The framework calls this with the ids it wants refreshed, and each id is loaded and pushed
     * separately through updateWidget.
     */
    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        // 检查必要参数是否为空
        if (context == null || appWidgetManager == null || appWidgetIds == null) {
            // The platform declares these parameters nullable, so a missing context, manager or id
            // array ends the update without touching any widget.
            return
        }
        for (appWidgetId in appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId)
        }
    }

    companion object {
        /**
         * 判断內容是否是特殊值
         */
        private fun isSpecialContent(content: String?): Boolean {
            return "宝宝出生了吗" == content
        }

        /**
         * 判断是否排卵
         */
        private fun isOvulatoryState(identifyModel: Int, periodNewState: Int, periodState: Int): Boolean {
            return when (periodNewState) {
                2 -> if (periodState == 11) true else false
                3, 4 -> if (periodNewState == 3 || periodState == 11) true else false
                else -> false
            } && identifyModel == 2
        }

        /**
         * 构建高亮显示的文本
         */
        private fun buildHighlightedText(context: Context, originalContent: String?, highlightContent: String?, isOvulatory: Boolean): SpannableString {
           
            // Pads every occurrence of the highlight with one space on each side, so "Day 5 now"
            // with highlight "5" becomes "Day  5  now". A null original stays null here.
            var newContent = originalContent?.replace(  //加空格
                highlightContent ?: "",
                " " + highlightContent + " "
            )
            val mainContent = originalContent ?: ""
            val leadTitle = highlightContent ?: ""
            // True when the text begins with the highlight. In that case the text with every
            // highlight occurrence removed is put in front of the padded text, so the highlight no
            // longer sits at index 0.
            val isPreviousContent = mainContent.indexOf(leadTitle, 0) == 0
            val contentStr = mainContent.replace(leadTitle,"")

            if (isPreviousContent){
                newContent = contentStr + newContent
            }
            // A null original, and so a null newContent, gives an empty SpannableString.
            val spannableString = SpannableString(newContent ?: "")
           

            // 找到高亮内容的位置
            val startIndex = (newContent ?: "").indexOf(highlightContent?: "")
            val highlightContentLength = (highlightContent ?: "").length
            val endIndex = startIndex + highlightContentLength
            //文字大小
            // 设置整个文字为粗体
            spannableString.setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                spannableString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // 设置高亮内容前的文字大小为15sp
            spannableString.setSpan(
                AbsoluteSizeSpan(15, true),
                0, startIndex,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )

            // 设置高亮内容大小：数字为41sp，否则为37sp
            val size = if ((highlightContent?:"").toIntOrNull() != null) 41 else 37
            // A numeric highlight such as "12" gets 41sp, and any other text such as "abc" gets
            // 37sp. The text before it was set to 15sp just above, and the text after it keeps the
            // layout's own size.
            spannableString.setSpan(
                AbsoluteSizeSpan(size, true),
                startIndex,endIndex,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )

            //文字颜色
            // 设置整个文字的颜色
            spannableString.setSpan(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    ForegroundColorSpan(context.getColor(R.color.black_A))
                else
                    ForegroundColorSpan(context.resources.getColor(R.color.black_A)),
                0, newContent?.length ?: 0,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // When ovulatory, the highlight is drawn in purple_c6 from the com.quavolix.intl
            // resources, otherwise in red_a. This span is added after the whole-text black span,
            // so it is the later span on that range.
            val color = if (isOvulatory) com.quavolix.intl.R.color.purple_c6 else R.color.red_a

            // 设置高亮内容的颜色
            spannableString.setSpan(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    ForegroundColorSpan(context.getColor(color))
                else
                    ForegroundColorSpan(context.resources.getColor(color)),
                startIndex, endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )


            // With the reordered text, the first character is given a transparent colour, so it
            // still takes up its width but is not visible.
            if (isPreviousContent) {
                // 设置第一个字符的颜色为透明
                spannableString.setSpan(
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        ForegroundColorSpan(context.getColor(R.color.transparent))
                    else
                        ForegroundColorSpan(context.resources.getColor(R.color.transparent)),
                    0, 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            return  spannableString
        }

        /**
         * 构建小文本
         */
        private fun buildSmallText(context: Context, content: String): SpannableString {
            // Sets the whole string to 11sp in black_b, and is used only for the out-of-cycle
            // subtitle.
            val spannableString = SpannableString(content)

            // 设置整个文字的大小为11sp
            spannableString.setSpan(
                AbsoluteSizeSpan(11, true),
                0, content.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )

            // 设置整个文字的颜色
            spannableString.setSpan(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    ForegroundColorSpan(context.getColor(com.quavolix.intl.R.color.black_b))
                else
                    ForegroundColorSpan(context.resources.getColor(com.quavolix.intl.R.color.black_b)),
                0, content.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )

            return spannableString
        }

        /**
         * 填充Widget视图数据
         */
        private fun fillViews(context: Context, views: RemoteViews, data: AppWidgetModel?) {
            // The callback already returns on null data, so this guard only matters for other
            // callers.
            if (data == null) return

            // 设置背景图片
            if (isOvulatoryState(data.identifyModel, data.periodNewState, data.periodState)) {
                // The background uses the same ovulatory test as the highlight colour: purple when
                // it is true, pink otherwise.
                views.setImageViewResource(com.quavolix.intl.R.id.img_bg, com.velmefen.seeyou.R.drawable.bg_xzj_rili_purple)
            }else {
                views.setImageViewResource(com.quavolix.intl.R.id.img_bg, com.velmefen.seeyou.R.drawable.bg_xzj_rili_pink)
            }

            // 设置标题
            views.setTextViewText(R.id.tv_title, data.txtApartMainTitleOne)
                // 检查是否为特殊内容：宝宝出生了吗
            if (isSpecialContent(data.txtApartMainTitleOne)) {
                // In the special-title branch, every text line except the title is hidden and the
                // image is shown instead. This branch is checked before isOutPeriodCircle, so it
                // wins when both are true.
                views.setViewVisibility(com.quavolix.intl.R.id.tv_subtitle, GONE)        // 隐藏原文字
                views.setViewVisibility(com.quavolix.intl.R.id.tv_footer_content, GONE)  // 隐藏原文字
                views.setViewVisibility(com.quavolix.intl.R.id.tv_record, GONE)
                views.setViewVisibility(R.id.img_content, VISIBLE)     // 显示图片
            } else if (data.isOutPeriodCircle) {

                // The out-of-cycle branch shows only the small-style subtitle and the record view,
                // and a null subtitle becomes empty text.
                views.setViewVisibility(R.id.img_content, GONE)        // 隐藏图片
                views.setViewVisibility(com.quavolix.intl.R.id.tv_footer_content, GONE)                  // 隐藏底部文本视图
                views.setViewVisibility(com.quavolix.intl.R.id.tv_subtitle, VISIBLE)                // 显示第二个文本视图
                views.setViewVisibility(com.quavolix.intl.R.id.tv_record, VISIBLE)

                // 使用 SpannableString 构建并设置小字体
                views.setTextViewText(com.quavolix.intl.R.id.tv_subtitle, buildSmallText(context,data.txtApartSubTitle ?: ""))
            } else {

                // In the normal branch, the subtitle holds the highlighted main text and the
                // footer holds the reminder. Visibility is set explicitly in all three branches.
                views.setViewVisibility(com.quavolix.intl.R.id.tv_subtitle, VISIBLE)
                views.setViewVisibility(com.quavolix.intl.R.id.tv_footer_content, VISIBLE)
                views.setViewVisibility(com.quavolix.intl.R.id.tv_record, GONE)
                views.setViewVisibility(R.id.img_content, GONE)     // 隐藏图片

                // 设置头部
                val content2 = data.txtApartMainTitleTwo
                // The same state test is passed in so the highlight colour matches the background
                // chosen above.
                val isOvulatory = isOvulatoryState(data.identifyModel, data.periodNewState, data.periodState)
                // 使用 SpannableString 构建文本内容
                val spannableString = buildHighlightedText(context, content2, data.txtApartMainBig, isOvulatory)
                views.setTextViewText(com.quavolix.intl.R.id.tv_subtitle, spannableString)


                var remindLady = data.txtApartSubTitle
                // The "❤❤" marker is stripped from the shown text and only decides the icon below,
                // and a null subtitle shows as empty.
                remindLady = remindLady?.replace("❤❤","") ?: ""
                views.setTextViewText(com.quavolix.intl.R.id.tv_footer_content, remindLady)
                // Checks the original, unstripped subtitle. The icon goes in the end slot of the
                // relative compound drawables, so it follows the layout direction, and in the
                // other case all four slots are set to 0.
                val isContainContent = data.txtApartSubTitle?.contains("❤❤") ?: false
                if (isContainContent) {
                    // 不清理 Compound Drawables，直接设置
                    views.setTextViewCompoundDrawablesRelative(
                        com.quavolix.intl.R.id.tv_footer_content,
                        0,
                        0,
                        com.velmefen.seeyou.R.drawable.icon_pailuanri_love_pink2,
                        0
                    )
                } else {
                    // 清除图标
                    views.setTextViewCompoundDrawablesRelative(
                        com.quavolix.intl.R.id.tv_footer_content,
                        0,
                        0,
                        0,
                        0
                    )
                }
            }
        }

        /**
         * 更新所有Widget
         */
        fun updateAllWidgets(context: Context) {
            // Looks up every id bound to this provider class, and when none are placed the loop
            // does nothing.
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val appWidgetIds = appWidgetManager.getAppWidgetIds(
                ComponentName(context, VIPAppWidgetMin::class.java)
            )

            for (appWidgetId in appWidgetIds) {
                updateWidget(context, appWidgetManager, appWidgetId)
            }
        }

        /**
         * 更新单个Widget
         */
        fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
            // Loading is handed to AppWidgetHelper. The callback carries this id and the manager,
            // so whenever the model is delivered, the result is pushed to this one widget.
            AppWidgetHelper.loadWidget(
                WidgetUpdateCallback(context, appWidgetId, appWidgetManager)
            )
        }

        /**
         * Widget更新回调
         */
        class WidgetUpdateCallback(
            private val context: Context,
            private val appWidgetId: Int,
            private val appWidgetManager: AppWidgetManager
        ) : AppWidgetHelper.AppWidgetCallback<AppWidgetModel> {
            
            /**
             * Logs the model before the null check, so a null delivery is logged and then leaves
             * the widget showing its previous views.
             */
            override fun call(data: AppWidgetModel?) {
                WidgetLogger.log(data.toString())
                if (data == null) {
                    return
                }

                // Any exception while building or pushing the views is logged with its message,
                // and the widget keeps its previous content.
                try {
                    // 创建RemoteViews
                    val views = RemoteViews(context.packageName, com.quavolix.intl.R.layout.vip_app_widget_min)
                    // When the VIP has expired, the subtitle and body container are hidden, the
                    // expired background is shown, and fillViews is skipped entirely.
                    if (data.isVipExpired) {
                        // 过期相关视图设置
                        views.setViewVisibility(com.quavolix.intl.R.id.tv_subtitle, GONE)
                        views.setViewVisibility(com.quavolix.intl.R.id.ll_body_container, GONE)
                        views.setImageViewResource(com.quavolix.intl.R.id.img_bg, com.velmefen.seeyou.R.drawable.bg_ffgq_mini)

                    } else {
                        // 显示内容视图
                        views.setViewVisibility(com.quavolix.intl.R.id.tv_subtitle, VISIBLE)
                        views.setViewVisibility(com.quavolix.intl.R.id.ll_body_container, VISIBLE)
                        fillViews(context, views, data)
                    }
                    // The click intent is attached in both branches, tagged vip_02 and this
                    // widget's id.
                    views.setOnClickPendingIntent(com.quavolix.intl.R.id.vip_widget_min_layout,  BaseAppWidgetProvider.createPendingIntent(context, "vip_02", appWidgetId))
                    // Replaces this widget's whole view tree with the views built above.
                    appWidgetManager.updateAppWidget(appWidgetId, views)
                } catch (e: Exception) {
                    WidgetLogger.log("Error updating widget: " + e.message)
                }
            }
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // The base receiver first dispatches the broadcast to the typed callbacks, then the helper
        // receives the same intent.
        super.onReceive(context, intent)
        LauncherWidgetHelper.onWidgetReceive(intent)
    }

    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
        // The base class still runs, but a null context skips the helper call.
        context?:return
        LauncherWidgetHelper.onWidgetEnabled(context)
    }

    override fun onDisabled(context: Context?) {
        super.onDisabled(context)
        // As in onEnabled, the base class runs before the null check, so only the helper call is
        // skipped.
        context?:return
        LauncherWidgetHelper.onWidgetDisabled(context)
    }
    override fun onAppWidgetOptionsChanged(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetId: Int,
        newOptions: Bundle?
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        // Each options change is forwarded to the helper and also reported as one event under
        // vip_02.
        LauncherWidgetHelper.onWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        WidgetBiReporter.reportPublicEvent("vip_02", "dy_tjzmxzj")
    }

    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
        // The deleted ids go to the helper, then one deletion event is reported per call rather
        // than per id.
        LauncherWidgetHelper.onWidgetDeleted(context,appWidgetIds)
        WidgetBiReporter.reportPublicEvent("vip_02", "dy_sczmxzj")
    }
}
