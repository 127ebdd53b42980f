/*
 * Drives a home-screen widget that shows a baby photo card. Provider callbacks and
 * refreshAllWidgets all go through updateWidget, which asks BabyWidgetRepository for the baby data
 * and then builds one RemoteViews for each widget id. Non-VIP users get a fixed image. VIP users
 * go through renderScene, which picks the layout from the scene code. In the photo scene it loads
 * one album image in the background, crops it to a square, rounds its corners and pushes a second
 * update. The album is chosen as the repository time slot modulo the album count, and the click
 * intent uses the same formula.
 */
package com.oblatia.appwidget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews
import app.AppContextHolder
import com.velmefen.seeyou.util_seeyou.DateDiffUtil
import com.oblatia.appwidget.common.AppWidgetHelper
import com.oblatia.appwidget.common.BabyWidgetRepository
import com.oblatia.appwidget.common.BaseAppWidgetProvider
import com.oblatia.appwidget.common.LauncherWidgetHelper
import com.oblatia.appwidget.common.model.Album
import com.oblatia.appwidget.common.model.AppWidgetBabyData
import com.oblatia.appwidget.util.WidgetBiReporter
import com.oblatia.appwidget.util.WidgetLogger
import com.oblatia.framework.util.DateUtils
import com.oblatia.home.R
import com.oblatia.sdk.common.image.ImageLoader
import com.oblatia.sdk.common.image.ImageOptions
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader
import com.oblatia.sdk.core.DeviceUtils2
import java.util.Calendar

/**
 * vip小组件(小宝宝)
 */
class VIPAppWidgetBabyMin : BaseAppWidgetProvider() {
    /**
     * Shared helpers live in the companion so that refreshAllWidgets can be called without a
     * provider instance.
     */
    companion object {
        fun getCornerRadius() = cornerRadius

        fun getImageSize() = imageSize

        /**
         * These two values are computed once, when the companion is first used, from the context
         * held by AppContextHolder. That context must already be set by then. The corner radius
         * and the image size are used together as a ratio in renderScene.
         */
        private val cornerRadius = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 12f)
        private val imageSize = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 155f)

        /**
         * 刷新所有小部件
         */
        fun refreshAllWidgets(context: Context) {
            // Every placed instance of this provider is reloaded with forceReload true, unlike
            // onUpdate, which passes false. If no instances are placed, the id array is empty and
            // nothing happens.
            val appWidgetManager: AppWidgetManager =
                AppWidgetManager.getInstance(context)
            val componentName = ComponentName(context, VIPAppWidgetBabyMin::class.java)
            val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)
            for (appWidgetId in appWidgetIds) {
                updateWidget(context, appWidgetManager, appWidgetId, true)
            }
        }

        /**
         * 设置圆角边框
         */
        fun roundCorners(bitmap: Bitmap?, r: Float, w: Int, h: Int): Bitmap? =
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply {
                // The rounded rectangle drawn first acts as a mask. With SRC_IN, only the source
                // pixels that fall inside its covered area survive, so the corners outside the arc
                // stay transparent. The source is drawn from rect to rect with no scaling, so
                // callers pass w and h equal to the bitmap size. The bitmap must not be null,
                // because of the non-null assertion.
                val canvas = Canvas(this)
                val paint = Paint()
                val rect = Rect(0, 0, w, h)
                val rectF = RectF(rect)
                paint.isAntiAlias = true
                canvas.drawARGB(0, 0, 0, 0)
                paint.color = -0xbdbdbe
                canvas.drawRoundRect(rectF, r, r, paint)
                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                canvas.drawBitmap(bitmap!!, rect, rect, paint)
            }

        /**
         * 裁剪为正方形
         */
        fun cropToSquare(bitmap: Bitmap): Bitmap? {
            // The square takes the shorter side and is centred on the longer one. For example,
            // 400x300 gives a size of 300, x = 50, and y = -50 clamped to 0, so the crop is the
            // region from (50,0), 300x300. A portrait image gets x clamped to 0 instead.
            val width = bitmap.width
            val height = bitmap.height
            val squareSize = if (height > width) width else height
            var x = (width - height) / 2
            var y = (height - width) / 2
            if (x < 0) x = 0
            if (y < 0) y = 0
            return Bitmap.createBitmap(bitmap, x, y, squareSize, squareSize)
        }

        private fun pickImageUrl(album: Album): String {
            // The thumbnail URL is used only when had_thn is exactly 1. Any other value falls back
            // to the full picture.
            return if (album.had_thn == 1) album.thn else album.picture
        }

        fun updateWidget(
            context: Context,
            appWidgetManager: AppWidgetManager,
            appWidgetId: Int,
            forceReload: Boolean
        ) {
            // If the repository returns null data, the callback does nothing and the widget keeps
            // what it last showed.
            BabyWidgetRepository.loadBabyData(
                context,
                forceReload, object : AppWidgetHelper.AppWidgetCallback<AppWidgetBabyData> {
                    override fun call(data: AppWidgetBabyData?) {
                        if (data != null) {
                            try {
                                val views =
                                    RemoteViews(
                                        context.packageName,
                                        com.quavolix.intl.R.layout.vip_app_widget_baby_min
                                    )
                                // Both branches first hide the overlay and the record views. This
                                // resets anything a previous render left visible, because a new
                                // RemoteViews starts from the layout defaults.
                                if (!data.isVip) {
                                    // 非 VIP 用户显示指定的图片
                                    views.setViewVisibility(com.quavolix.intl.R.id.black_cover, View.GONE)
                                    views.setViewVisibility(R.id.iv_record, View.GONE)
                                    views.setViewVisibility(com.quavolix.intl.R.id.tv_record, View.GONE)
                                    views.setImageViewResource(
                                        R.id.photo,
                                        com.velmefen.seeyou.R.drawable.bg_ffgq_mini
                                    )
                                    views.setViewVisibility(R.id.photo, View.VISIBLE)
                                } else {
                                    views.setViewVisibility(com.quavolix.intl.R.id.black_cover, View.GONE)
                                    views.setViewVisibility(R.id.iv_record, View.GONE)
                                    views.setViewVisibility(com.quavolix.intl.R.id.tv_record, View.GONE)
                                    // This loading placeholder is what the first updateAppWidget
                                    // shows. For the photo scene, it is replaced only when the
                                    // image load succeeds.
                                    views.setImageViewResource(
                                        R.id.photo,
                                        com.quavolix.intl.R.drawable.app_widget_baby_loading_vip_min
                                    )
                                    views.setViewVisibility(R.id.photo, View.VISIBLE)

                                    renderScene(context, views, data, appWidgetId)
                                }

                                // 设置点击事件
                                var recordID = 0L
                                // The album index is chosen even for non-VIP users, so the click
                                // intent can carry a record id. With no albums, recordID stays 0.
                                // For example, a time slot of 7 with 3 albums picks index 1. This
                                // matches renderScene's choice as long as getTimeSlot returns the
                                // same value in both calls.
                                if (data.albums.size > 0) {
                                    views.setViewVisibility(R.id.photo, View.VISIBLE)
                                    val timeSlot: Int =
                                        BabyWidgetRepository.getTimeSlot()
                                    val currentIndex: Int = (timeSlot % data.albums.size)
                                    recordID = data.albums[currentIndex].record_id
                                }
                                // The click handler covers the whole root layout. The intent
                                // carries the baby id and nickname, the record id, the VIP flag
                                // and the widget id, with the same "vip_04" tag that the lifecycle
                                // events report.
                                views.setOnClickPendingIntent(
                                    com.quavolix.intl.R.id.vip_widget_baby_min_layout,
                                    BaseAppWidgetProvider.createBabyPendingIntent(
                                        context,
                                        "vip_04",
                                        data.baby_info.id,
                                        recordID,
                                        data.baby_info.nickname,
                                        data.isVip,
                                        appWidgetId
                                    )
                                )
                                // If any step above throws, only the message is logged and this
                                // update is skipped, so the widget keeps its previous content.
                                appWidgetManager.updateAppWidget(appWidgetId, views)
                            } catch (e: Exception) {
                                WidgetLogger.log("Error updating widget: ${e.message}")
                            }
                        }
                    }
                }
            )
        }

        private fun renderScene(
            context: Context,
            views: RemoteViews,
            data: AppWidgetBabyData,
            appWidgetId: Int
        ) {
            // A scene value other than 1, 2 or 3 changes nothing here, so the loading placeholder
            // from updateWidget stays.
            when (data.scene) {
                //显示照片
                3 -> {
                    views.setViewVisibility(com.quavolix.intl.R.id.black_cover, View.VISIBLE)
                    views.setViewVisibility(R.id.iv_record, View.GONE)
                    views.setViewVisibility(com.quavolix.intl.R.id.tv_record, View.GONE)
                    views.setImageViewResource(R.id.photo, com.quavolix.intl.R.drawable.bg_yuer_small)
                    views.setTextViewText(R.id.tv_title, data.baby_info.nickname)
                    // The age text is measured from the birthday up to the current time on the
                    // device.
                    views.setTextViewText(
                        R.id.tv_sub_title,
                        DateDiffUtil.getBabyAgeText(
                            DateUtils.toCalendar(data.baby_info.birthday).time, Calendar.getInstance().time
                        )
                    )
                    // With no albums, the default background and texts stay and no image is
                    // loaded.
                    val albumCount: Int = data.albums.size
                    if (albumCount > 0) {
                        views.setViewVisibility(R.id.photo, View.VISIBLE)
                        val timeSlot: Int = (BabyWidgetRepository.getTimeSlot() % albumCount)
                        val url: String = pickImageUrl(data.albums[timeSlot])

                        ImageLoader.getInstance().loadImageFile(context, url,
                            ImageOptions().apply {
                                scaleType = ImageView.ScaleType.CENTER_CROP
                                // The decode size keeps the album's aspect ratio, with the shorter
                                // side equal to imageSize. For example, with w = 800 and h = 400
                                // and an image size of 465 px, height is 465 and width is 930.
                                // Square images, or albums with a zero dimension, set only the
                                // width.
                                if (data.albums[timeSlot].w > data.albums[timeSlot].h && data.albums[timeSlot].h > 0) {
                                    height = getImageSize()
                                    width = getImageSize() * data.albums[timeSlot].w / data.albums[timeSlot].h
                                } else if (data.albums[timeSlot].w < data.albums[timeSlot].h && data.albums[timeSlot].w > 0) {
                                    width = getImageSize()
                                    height = getImageSize() * data.albums[timeSlot].h / data.albums[timeSlot].w
                                } else {
                                    width = getImageSize()
                                }
                            }, object : AbstractImageLoader.LoadCallback {
                                override fun onSuccess(
                                    view: ImageView?,
                                    bitmap: Bitmap?,
                                    url: String?,
                                    vararg objects: Any?
                                ) {
                                    // The callback changes the same views object that updateWidget
                                    // already pushed, then sends it again for this widget id. A
                                    // failed load leaves the placeholder in place.
                                    if (bitmap != null) {
                                        // 将图片裁剪为正方形并设置圆角
                                        val squareBitmap = cropToSquare(bitmap)
                                        if (squareBitmap != null) {
                                            val squareSize = squareBitmap.width
                                            val roundedBitmap =
                                                roundCorners(
                                                    squareBitmap,
                                                    getCornerRadius() * 1.0f / getImageSize() * squareBitmap.width,
                                                    squareSize,
                                                    squareSize
                                                )
                                            views.setImageViewBitmap(
                                                R.id.photo,
                                                roundedBitmap
                                            )
                                            views.setViewVisibility(R.id.photo, View.VISIBLE)
                                            // roundCorners has already drawn the square into a new
                                            // bitmap, so the square and the decoded source can be
                                            // recycled. Only the rounded copy stays in the
                                            // RemoteViews.
                                            squareBitmap.recycle()
                                        }
                                        bitmap.recycle()
                                        AppWidgetManager.getInstance(context)
                                            .updateAppWidget(appWidgetId, views)
                                    }
                                }

                                // Failure, progress and extension events are ignored.
                                override fun onFail(url: String?, vararg objects: Any?) {}
                                override fun onProgress(total: Int, progess: Int) {}
                                override fun onExtend(vararg objects: Any?) {}
                            }
                        )
                    }
                }

                // 未添加宝宝
                1 -> {
                    // This scene and the next one show only the record icon and text and hide the
                    // photo and overlay. They differ only in the drawable and the text.
                    views.setViewVisibility(R.id.iv_record, View.VISIBLE)
                    views.setImageViewResource(R.id.iv_record, com.quavolix.intl.R.drawable.img_yuer_tjbb)
                    views.setViewVisibility(com.quavolix.intl.R.id.tv_record, View.VISIBLE)
                    views.setTextViewText(com.quavolix.intl.R.id.tv_record, "添加宝宝后可查看")
                    views.setViewVisibility(com.quavolix.intl.R.id.black_cover, View.GONE)
                    views.setViewVisibility(R.id.photo, View.GONE)
                }

                //未上传照片
                2 -> {
                    views.setViewVisibility(R.id.iv_record, View.VISIBLE)
                    views.setImageViewResource(R.id.iv_record, com.quavolix.intl.R.drawable.img_yuer_sczp)
                    views.setViewVisibility(com.quavolix.intl.R.id.tv_record, View.VISIBLE)
                    views.setTextViewText(com.quavolix.intl.R.id.tv_record, "上传照片可查看")
                    views.setViewVisibility(com.quavolix.intl.R.id.black_cover, View.GONE)
                    views.setViewVisibility(R.id.photo, View.GONE)
                }
            }
        }
    }

    /**
     * The periodic or system update uses forceReload false, so the repository decides whether
     * cached data is enough. Null arguments skip the update entirely.
     */
    override fun onUpdate(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetIds: IntArray?
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        if (context != null && appWidgetManager != null && appWidgetIds != null) {
            for (appWidgetId in appWidgetIds) {
                updateWidget(context, appWidgetManager, appWidgetId, false)
            }
        }
    }

    /**
     * A size or options change is passed to LauncherWidgetHelper and reported as an event. It then
     * forces a fresh reload of this one widget.
     */
    override fun onAppWidgetOptionsChanged(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetId: Int,
        newOptions: Bundle?
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        LauncherWidgetHelper.onWidgetOptionsChanged(
            context,
            appWidgetManager,
            appWidgetId,
            newOptions
        )
        WidgetBiReporter.reportPublicEvent("vip_04", "dy_tjzmxzj")
        if (context != null && appWidgetManager != null) {
            updateWidget(
                context,
                appWidgetManager,
                appWidgetId,
                true
            )
        }
    }

    /**
     * Enabling and disabling the first or last instance are passed only to LauncherWidgetHelper,
     * and only when a context is present.
     */
    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
        if (context == null) return
        LauncherWidgetHelper.onWidgetEnabled(context)
    }

    override fun onDisabled(context: Context?) {
        super.onDisabled(context)
        if (context == null) return
        LauncherWidgetHelper.onWidgetDisabled(context)
    }

    /**
     * Deletion is passed on with possibly null arguments, and the removal event is reported under
     * the same "vip_04" tag.
     */
    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
        LauncherWidgetHelper.onWidgetDeleted(context, appWidgetIds)
        WidgetBiReporter.reportPublicEvent("vip_04", "dy_sczmxzj")
    }

    /**
     * Every broadcast is first handled by the base class and then passed to LauncherWidgetHelper,
     * which gets only the intent.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        LauncherWidgetHelper.onWidgetReceive(intent)
    }
}
