/*
 * Shows a full-screen share page for one memories item. onCreate slides the page in from the
 * bottom, reads a MemoriesModel from the launch intent, binds it into a card and colours the
 * background, texts and scan icons from it. It also draws a QR code for homeUrl and fills two tip
 * texts with the assistant name from the config center. The companion launch method builds the
 * intent carrying the model, and the save button runs a permission check by API level before
 * saveImage logs, shows a toast and closes the page.
 */
package com.velmefen.seeyou.ui.memories

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.NestedScrollView
import app.AppContextHolder
import com.chad.library.adapter.base.util.c_2
import com.google.gson.Gson
import com.velmefen.seeyou.chat.R
import com.velmefen.seeyou.ui.helper.ChatAiBiHelper
import com.velmefen.seeyou.ui.model.ChatAiInfo
import com.velmefen.seeyou.ui.model.MemoriesModel
import com.velmefen.seeyou.ui.util.MemoriesColorUtils
import com.velmefen.seeyou.ui.view.ChatAiMemoriesCard
import com.oblatia.framework.meetyouwatcher.WatcherManager2
import com.oblatia.framework.permission.PermissionCallback
import com.oblatia.framework.ui.configcenter.ConfigCenterImpl
import com.oblatia.framework.ui.dynamiclang.DynamicLangController
import com.oblatia.framework.ui.statusbar.StatusBarController
import com.oblatia.framework.ui.statusbar.StatusBarUtils
import com.oblatia.framework.ui.utils.ToastUtils2
import com.oblatia.monitor.utils.MonitorUtils
import com.oblatia.period.base.activity.TorneViaActivity
import com.oblatia.sdk.core.DeviceUtils2

class MemoriesShareActivity : TorneViaActivity() {
    /**
     * Set only by getData. It stays null when the intent lacks the extra, and then applyColor and
     * bindData receive null and the scan-icon tinting is skipped.
     */
    private var memoriesModel: MemoriesModel? = null
    private var contentLayout: LinearLayout? = null
    private var saveLocalLayout: LinearLayout? = null
    private var contentScrollView: NestedScrollView? = null
    private var memoriesCard: ChatAiMemoriesCard? = null
    private var qrImage: ImageView? = null
    private var tipText: TextView? = null
    private var tipText2: TextView? = null
    private var scanText: TextView? = null
    private var scanImage: ImageView? = null
    private var scanImage2: ImageView? = null
    private var closeImage: ImageView? = null
    private var backgroundLayout: RelativeLayout? = null

    override fun getLayoutId(): Int = R.layout.activity_memories_share

    /**
     * Reads the "chat_assistant" group of "quavolix_app_setting". Returns null when the group is
     * missing or Gson throws while parsing it.
     */
    fun getNickNameAvatar(): ChatAiInfo? {
        var temp: ChatAiInfo ?= null
        val jsonObject = ConfigCenterImpl.holder.getInstance()?.getGroupJson(AppContextHolder.getContext(),"quavolix_app_setting", "chat_assistant")
        if (jsonObject != null){
            try {
                temp = Gson().fromJson(jsonObject.toString(),ChatAiInfo::class.java)
            } catch (e: Exception){
                e.printStackTrace()
            }
        }
        return temp
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.chat_ai_activity_memoriesshareactivity_bottom_in, R.anim.activity_animation_none)
        // getData must run before initView, because initView binds and colours from memoriesModel.
        // setListener runs last because it needs closeImage and saveLocalLayout, which initView
        // looks up.
        getData()
        initView()
        setListener()
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so closing uses bottom_out, mirroring the bottom_in entry set
        // in onCreate.
        overridePendingTransition(R.anim.activity_animation_none, R.anim.activity_bottom_out)
    }

    private fun getData() {
        intent.run {
            if (this.hasExtra(MemoriesDetailActivity.getExtraKey())) {
                memoriesModel = this.getSerializableExtra(MemoriesDetailActivity.getExtraKey()) as MemoriesModel
            }
        }
    }

    private fun initView() {
        parentView?.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
        MonitorUtils.register(this)
        StatusBarController.getInstance().setStatusBarDarkMode(this, false, true)
        titleBarCommon.visibility = View.GONE
        qrImage = findViewById<View>(R.id.iv_qr) as ImageView
        tipText = findViewById<View>(R.id.tv_tip) as TextView
        tipText2 = findViewById<View>(R.id.tv_tip2) as TextView
        scanText = findViewById<View>(R.id.tv_scan) as TextView
        scanImage = findViewById<View>(R.id.iv_scan) as ImageView
        scanImage2 = findViewById<View>(R.id.iv_scan2) as ImageView
        closeImage = findViewById<View>(R.id.iv_close) as ImageView
        backgroundLayout = findViewById<View>(R.id.rl_bg_layout) as RelativeLayout
        contentScrollView = findViewById<View>(R.id.nsv_content_layout) as NestedScrollView
        saveLocalLayout = findViewById<View>(R.id.ll_save_local_layout) as LinearLayout
        contentLayout = findViewById<View>(R.id.ll_content_layout) as LinearLayout
        // Sets the top margin to the status bar height so the content starts below the status bar
        // instead of under it.
        var params = contentLayout!!.layoutParams as RelativeLayout.LayoutParams
        params.topMargin = StatusBarUtils.getStatusBarHeight(AppContextHolder.getContext())
        contentLayout!!.layoutParams = params
        memoriesCard = findViewById<View>(R.id.memories_card) as ChatAiMemoriesCard

        MemoriesColorUtils.applyColor(memoriesModel, view = backgroundLayout)
        MemoriesColorUtils.applyColor(memoriesModel, view = scanText)
        MemoriesColorUtils.applyColor(memoriesModel, view = tipText)

        // The card is square, with width and height both cardWidth. For example, a 1080 px display
        // at density 3 gives 72 dp = 216 px, so the card is 864 × 864.
        val cardWidth = DeviceUtils2.getDisplayWidth(AppContextHolder.getContext()) - DeviceUtils2.dpToPx(AppContextHolder.getContext(), 72f)
        memoriesCard!!.bindData(memoriesModel, cardWidth, cardWidth)
        val qrCodeWidth = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 43f)
        // At density 3 the QR bitmap is about 129 px square. If createQrCode returns null, qrImage
        // keeps whatever the layout gave it.
        val qrCode = MemoriesColorUtils.createQrCode(homeUrl,qrCodeWidth,qrCodeWidth)
        if (qrCode != null) {
            qrImage!!.setImageBitmap(qrCode)
        }
        // Tints only when the background is non-null and has no leading '#'. For example, "FF6A88"
        // becomes "#FF6A88" for scanImage and "#66FF6A88" for scanImage2, where 66 is the alpha
        // byte in the #AARRGGBB form (about 40% opacity). A value that already starts with '#'
        // leaves both icons untouched.
        if (memoriesModel?.background != null && memoriesModel?.background!!.startsWith("#").not()) {
            val hexColor = String.format("#%s", memoriesModel?.background)
            val hexColor2 = String.format("#66%s", memoriesModel?.background)
            tintScanIcon(scanImage, hexColor)
            tintScanIcon(scanImage2, hexColor2)
        }

        // log
        ChatAiBiHelper.logEvent(1,"yy_memories_fxtc")

        val temp = getNickNameAvatar()
        // TextUtils.isEmpty treats null as empty. A missing config group, a parse failure, or a
        // blank assistant_title all fall back to the default chat title string.
        val ainame = if (TextUtils.isEmpty(temp?.assistant_title)) DynamicLangController.getPluginString(R.string.chat_title_default) else temp?.assistant_title
        tipText!!.text = DynamicLangController.getPluginFormattedString(R.string.chat_memories_share_bottom_tip, ainame)
        // Both tip views get the same formatted text.
        tipText2!!.text = DynamicLangController.getPluginFormattedString(R.string.chat_memories_share_bottom_tip, ainame)
    }

    private fun setListener() {
        closeImage?.setOnClickListener { v -> closeOnClick(v) }
        saveLocalLayout?.setOnClickListener { v -> saveOnClick(v) }
    }

    private fun closeOnClick(v: View) {
        finish()
    }

    private fun saveOnClick(v: View) {
        checkPermissionAndSave()
    }

    /**
     * Loads a fresh drawable on each call and mutates the wrapped copy, so tinting one icon does
     * not recolour the other. A malformed colour string makes Color.parseColor throw; the
     * exception is printed and the icon keeps its previous image.
     */
    private fun tintScanIcon(imageView: ImageView?,color: String){
        try {
            val drawable1 = ContextCompat.getDrawable(this, R.drawable.chat_ai_memories_share_scan_code)
            val drawable2 = DrawableCompat.wrap(drawable1!!).mutate()
            DrawableCompat.setTint(drawable2, Color.parseColor(color))
            imageView?.setImageDrawable(drawable2)
        } catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Runtime permission requests exist only from API 23, so below that saveImage runs directly;
     * from API 33 the check is skipped as well. For example, API 29 without the grant goes to the
     * permission request, and API 34 goes straight to saving.
     */
    private fun checkPermissionAndSave(){
        val version = Build.VERSION.SDK_INT
        if (version >= 33){
            saveImage()
        } else {
            if (version < 23){
                saveImage()
            } else {
                if (hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    saveImage()
                } else {
                    val permissions = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")
                    // Passes a title and a rationale string, the single-permission array, and a
                    // callback that runs saveImage on grant. EmptyDialogListener makes the confirm
                    // dialog's buttons do nothing beyond closing.
                    requestPermissions(
                        DynamicLangController.getPluginString(R.string.ovulate_permission_title_file),
                        DynamicLangController.getPluginString(R.string.chat_memories_save_picture),
                        permissions, true, object : PermissionCallback() {
                            override fun onGranted() {
                                saveImage()
                            }

                            // A denial does nothing, so the page stays open with no message.
                            override fun onDenied(permission: String) {
                            }
                        }, EmptyDialogListener()
                    )
                }
            }
        }
    }

    /**
     * Logs event type 2 with the same key that initView logs as type 1. The toast, finish and the
     * call to c_2.f().h all run only when backgroundLayout is non-null. Because of apply, the
     * argument "this" passed to h is the background layout, not the activity.
     */
    private fun saveImage(){
        ChatAiBiHelper.logEvent(2,"yy_memories_fxtc")
        backgroundLayout?.apply {
            ToastUtils2.showToastSafe(
                this@MemoriesShareActivity,
                DynamicLangController.getPluginString(R.string.UIKit_PreviewImageController_string_1)
            )
            finish()
            c_2.f().h(this)
        }
    }

    companion object {
        /**
         * Encoded into the QR code in initView and returned by getHomeUrl.
         */
        private const val homeUrl = "https://www.share-home.example/home"
        /**
         * The key under which launch stores the model in the bundle.
         */
        private const val extraKey = "EXTRA_PARAMS_PAGE_EXTRA"

        fun getHomeUrl(): String{
            return homeUrl
        }

        fun getExtraKey(): String{
            return extraKey
        }

        /**
         * Starts from the top activity reported by WatcherManager2 and falls back to the
         * application context. FLAG_ACTIVITY_NEW_TASK is required for starting an activity from a
         * non-Activity context. Any Throwable is printed and swallowed, so a failed start opens
         * nothing and reports nothing to the caller.
         */
        fun launch(
            memoriesModel: MemoriesModel?
        ) {
            val bundle = Bundle()
            bundle.putSerializable(getExtraKey(), memoriesModel)

            try {
                var context: Context? = WatcherManager2.getInstance().getActivityWatcher().getTopActivity()
                if (context == null) context = AppContextHolder.getContext()
                val intent = Intent(context, MemoriesShareActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtras(bundle)
                context.startActivity(intent)
            } catch (ex: Throwable) {
                ex.printStackTrace()
            }
        }
    }
}
