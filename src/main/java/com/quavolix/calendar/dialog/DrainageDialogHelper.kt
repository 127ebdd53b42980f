/*
 * Decides whether to show a subscription promotion bottom sheet and shows it, keeping the dialog,
 * a shown flag and a pending flag as process-wide state in a singleton. showIfNeeded is the entry
 * point. It stops for subscribers, defers while the home tab is not current, reads the texts,
 * link, image and frequency from a remote config group, and checks shouldShow against the stored
 * last show time before posting showDialog to the UI thread. showDialog fills the sheet, starts
 * the image load through DrainageImageCallback and reports a show event, and its button opens the
 * configured link through the router. showIfPending replays the check after a deferral.
 */
package com.quavolix.calendar.dialog

import android.app.Activity
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.view.ViewParent
import android.widget.ImageView
import android.widget.TextView
import app.AppContextHolder
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.quavolix.calendar.R
import com.quavolix.calendar.periodreport.controller.PeriodReportBiController
import com.quavolix.calendar.periodreport.controller.PeriodReportController
import com.quavolix.calendar.procotol.QuavolixHome2AppStub
import com.quavolix.calendar.util.CalendarHelper
import com.quavolix.calendar.util.CalendarPrefs
import com.oblatia.dilutions.Router
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.framework.summer.ProtocolInterpreter
import com.oblatia.framework.ui.configcenter.ConfigCenterImpl
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.sdk.common.image.ImageOptions
import com.oblatia.sdk.common.image.LoaderImageView
import com.oblatia.dratevio.base.utils.EmptyImageLoadCallback
import com.oblatia.dratevio.base.utils.ImageLoadUtils
import org.json.JSONException
import org.json.JSONObject
import java.util.Calendar

/**
 * 订阅引流弹窗。
 */
object DrainageDialogHelper {
    private const val OVULATE_URL_PATH: String = "record/vip/analyze/ovulate"
    /**
     * Created on the first showDialog and reused after that; setDialog lets callers replace or
     * clear it.
     */
    private var dialog: BottomSheetDialog? = null
    /**
     * Becomes true in showDialog or through setHasShown, and is what showIfNeeded returns on every
     * path that neither shows nor finds the sheet already open.
     */
    private var hasShown: Boolean = false
    /**
     * Set when a show is blocked off the home tab; only setPending clears it, so showIfPending
     * keeps retrying until a caller resets it.
     */
    private var pendingShow: Boolean = false

    /**
     * Returns true when the sheet is already open or a show has just been queued, and returns
     * hasShown otherwise; a subscriber, an absent config, a missing title or any exception all end
     * there.
     */
    fun showIfNeeded(activity: Activity?): Boolean {
        // 1. 控制器状态不允许时不弹窗
        if (PeriodReportController.instance.isSubscribed) {
            return hasShown
        }

        // 首页校验：只有在首页显示
        if (!ProtocolInterpreter.getDefault().create(QuavolixHome2AppStub::class.java).currentPositionIsHomeTab()) {
            pendingShow = true
            return hasShown // 拦截展示，等待回归主 Tab
        }

        val config: JSONObject? = ConfigCenterImpl.holder.getInstance()?.getGroupJson(AppContextHolder.getContext(), "subscription_plan", "mens_health_homepage_toast")

        if (config != null) {
            try {
                // A missing title, or one stored as JSON null, ends the attempt, while a missing
                // button falls back to the localized view_now string.
                val title: String = optString("title", config) ?: return hasShown
                val button: String = optString("button", config) ?:
                // 如果配置里没 button，这里会“兜底”
                DynamicLangController.getPluginString(R.string.view_now)
                val buttonUrl: String? = optString("button_url", config)


                val image: String? = optString("image", config)
                val frequency: String? = optString("frequency", config)

                // 2. 依赖 UI 状态：判断 Dialog 是否正在显示中
                if (dialog != null && dialog!!.isShowing) {
                    // An open sheet counts as shown and leaves the stored show time untouched.
                    return true
                }

                // 3. 依赖持久化时间：判断是否满足频率限制
                val lastTime: Long = CalendarPrefs.getInstance().getSubscribeDrainageShowTime()
                // shouldShow runs first and stores the current time whenever it returns true, so
                // the frequency window restarts here; a non-numeric frequency throws inside it and
                // is caught below.
                if (shouldShow(lastTime, frequency) && !PeriodReportController.instance.isSubscribed) {
                    // The dialog is built on the UI thread, so true only means the show has been
                    // queued.
                    activity?.runOnUiThread { showDialog(activity, title, button, image, buttonUrl) }
                    return true
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        return hasShown
    }


    private fun showDialog(activity: Activity, title: String?, button: String?, image: String?, buttonUrl: String?) {
        var view: View? = null

        // 1. 实例对象缓存逻辑
        if (this.dialog == null) {
            this.dialog = BottomSheetDialog(activity)
            this.dialog!!.setCanceledOnTouchOutside(true)
            this.dialog!!.setCancelable(true)

            val inflate: View = ViewFactory.from(AppContextHolder.getContext()).getLayoutInflater().inflate(R.layout.layout_subscribe_drainage_dialog, null)
            this.dialog!!.setContentView(inflate)
            view = inflate
        }

        // 2. 视图组件查找
        val closeIv: ImageView? = view?.findViewById<View>(R.id.iv_close) as ImageView?
        val titleTv: TextView? = view?.findViewById<View>(R.id.tv_title) as TextView?
        val bottomTv: TextView? = view?.findViewById<View>(R.id.tv_bottom) as TextView?
        val guideIv: LoaderImageView? = view?.findViewById<View>(R.id.iv_guide) as LoaderImageView?

        // 3. 数据填充
        titleTv?.setText(title)
        bottomTv?.setText(button)


        // 4. 图片加载
        if (image == null) {
            // With no image URL the guide view gets the default placeholder.
            guideIv?.setBackgroundResource(R.drawable.img_pre_normal_default)
        } else {
            // The load is sized from the view's current width and height, and the callback either
            // sets the bitmap or falls back to the same placeholder.
            val imageOptions = ImageOptions()
            if (guideIv != null) {
                imageOptions.width = guideIv.width
                imageOptions.height = guideIv.height
            }
            ImageLoadUtils.preload(image, imageOptions, DrainageImageCallback(guideIv))

        }

        // 5. 注册点击事件
        closeIv?.setOnClickListener { v -> dismissDialog(v) }
        bottomTv?.setOnClickListener { v -> onButtonClick(buttonUrl, v) }

        // 6. 执行展示
        this.dialog?.show()

        // 7. 底部容器背景透明
        val parent: ViewParent? = view?.getParent()
        // The inflated layout's parent is the sheet container; clearing its background leaves only
        // the layout's own drawing visible.
        if (parent is View) {
            parent.setBackgroundResource(android.R.color.transparent)
        }

        this.hasShown = true

        // The show event is sent only when a link is configured; a link containing the ovulation
        // analysis path gets its own event code and any other link gets the general one, the same
        // split onButtonClick uses for clicks.
        if (!TextUtils.isEmpty(buttonUrl)) {
            if (buttonUrl?.contains(OVULATE_URL_PATH) == true) {
                PeriodReportBiController.instance.sendEventBi(PeriodReportBiController.getActionShow(), "hwyy_hjsyq_sytckp", "", -1)
            } else {
                PeriodReportBiController.instance.sendEventBi(PeriodReportBiController.getActionShow(), "hwjq_jkfx_sytckp", "", -1)
            }
        }
    }

    private fun dismissDialog(v: View?) {
        if (this.dialog != null) {
            this.dialog!!.dismiss()
        }
    }

    /**
     * A null link skips navigation and reporting, but the sheet is still dismissed.
     */
    private fun onButtonClick(buttonUrl: String?, v: View?) {
        if (buttonUrl != null) {
            Router.getInstance().open(buttonUrl)

            if (buttonUrl.contains(OVULATE_URL_PATH)) {
                PeriodReportBiController.instance.sendEventBi(PeriodReportBiController.getActionClick(), "hwyy_hjsyq_sytckp", "", -1)
            } else {
                PeriodReportBiController.instance.sendEventBi(PeriodReportBiController.getActionClick(), "hwjq_jkfx_sytckp", "", -1)
            }
        }
        // 点击后关闭
        if (this.dialog != null) {
            this.dialog!!.dismiss()
        }
    }

    /**
     * Returns null when the JSON or key is absent or the value reads as the text "null", which is
     * how getString renders a JSON null; the caller's catch covers the declared JSONException.
     */
    @Throws(JSONException::class)
    private fun optString(key: String?, json: JSONObject?): String? {
        return if (json != null && json.has(key) && !TextUtils.equals(json.getString(key), "null")) json.getString(key) else null
    }

    fun getDialog(): BottomSheetDialog? {
        return dialog
    }

    fun isPending(): Boolean {
        return pendingShow
    }

    /**
     * With no previous time it stores now and returns true. Otherwise a second show on the same
     * calendar day is refused, and a configured frequency in days must have passed: if daysBetween
     * gives 3 and frequency is "7", then 3 < 7 and it returns false. Every true result stores the
     * current time.
     */
    fun shouldShow(timestamp: Long, frequency: String?): Boolean {
        if (timestamp == 0L) {
            CalendarPrefs.getInstance().setSubscribeDrainageShowTime()
            return true
        }
        val lastDate: Calendar = Calendar.getInstance()
        lastDate.setTimeInMillis(timestamp)
        if (CalendarHelper.isSameDay(lastDate, Calendar.getInstance())) {
            return false
        }
        if (frequency != null && !frequency.equals("null") && CalendarHelper.daysBetween(lastDate, Calendar.getInstance()) < frequency.toInt()) {
            return false
        }
        CalendarPrefs.getInstance().setSubscribeDrainageShowTime()
        return true
    }

    fun hasShownFlag(): Boolean {
        return hasShown
    }

    fun setDialog(d: BottomSheetDialog?) {
        this.dialog = d
    }

    fun setPending(pending: Boolean) {
        this.pendingShow = pending
    }

    fun setHasShown(shown: Boolean) {
        this.hasShown = shown
    }

    /**
     * Reruns the whole check, so the subscription, home tab and frequency tests all apply again.
     */
    fun showIfPending(activity: Activity?) {
        if (pendingShow) {
            showIfNeeded(activity)
        }
    }

    /** 引导图加载回调。 */
    private class DrainageImageCallback(imageView: LoaderImageView?) :
        EmptyImageLoadCallback() {
        private val imageView: LoaderImageView?

        init {
            this.imageView = imageView
        }

        override fun onExtend(vararg params: Any?) {
        }

        override fun onFail(url: String?, vararg params: Any?) {
            val iv: LoaderImageView? = this.imageView
            if (iv == null) return

            iv.setBackgroundResource(R.drawable.img_pre_normal_default)
        }

        override fun onProgress(total: Int, current: Int) {
        }

        /**
         * A null or recycled bitmap is ignored, so the view keeps whatever it already shows.
         */
        override fun onSuccess(resource: ImageView?, bitmap: Bitmap?, url: String?, vararg params: Any?) {
            if (bitmap == null || bitmap.isRecycled()) {
                return
            }

            val iv: LoaderImageView? = this.imageView
            if (iv != null) {
                iv.setImageBitmap(bitmap)
            }
        }
    }
}
