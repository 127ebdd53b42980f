/*
 * Shows a full-screen dialog describing an app to download, filled from a DownLoadTipsModel that
 * the companion parseJson builds from the query parameters of a scheme URL. onCreate sets the
 * layout, binds the views in initView, then fills them in setData, and that order must hold
 * because the lateinit view fields are assigned only in initView. The privacy and permission links
 * open a web page or PermissionActivity. The close area and the download button both go through
 * the overridden dismiss, which forwards to the DialogClick callback; the download button first
 * reports true.
 */
package com.quavolix.crsdk.view

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.quavolix.crsdk.PermissionActivity
import com.quavolix.crsdk.R
import com.quavolix.crsdk.manager.DownLoadDialogManager
import com.quavolix.crsdk.util.UrlUtil
import com.quavolix.crsdk.view.circle.CRCircleBase
import com.oblatia.framework.ui.base.VelmefenDialog
import com.oblatia.framework.ui.webview.WebViewActivity
import com.oblatia.framework.ui.webview.WebViewParams
import com.oblatia.sdk.common.image.LoaderImageView
import com.oblatia.sdk.core.StringUtils
import org.json.JSONObject
import java.net.URLDecoder

class DownLoadTipsDialog(
    cxt: Activity?,
    private var mDownLoadTipsModel: DownLoadTipsModel?,
    private var mDialogClick: DownLoadDialogManager.DialogClick?
) : VelmefenDialog(cxt) {
    /**
     * Holds the activity passed to the constructor, assigned in init, and is used as the context
     * for starting the web page.
     */
    private var mContext: Activity? = null
    private fun getLayout(): Int {
        return R.layout.layout_download_dialog
    }

    private lateinit var tvPermission: TextView
    private lateinit var tvPrivacy: TextView
    private lateinit var tvDownload: TextView
    private lateinit var tvAppName: TextView
    private lateinit var tvVersion: TextView
    private lateinit var tvDeveloper: TextView
    private lateinit var ivClose: ImageView
    private lateinit var rvClose: RelativeLayout
    private lateinit var rlBaseLayout: RelativeLayout
    private lateinit var downloadIcon: LoaderImageView

    private fun loadIcon(url: String?) {
        CRCircleBase.setSmallImage(context, url, downloadIcon)
    }

    /**
     * Returns without opening anything for a null or empty URL. Otherwise it opens the page with
     * an empty title and asks the web view to use the page's own title, with the bottom bar
     * hidden.
     */
    private fun startWebView(url: String?) {
        if (StringUtils.isEmpty(url)) {
            return
        }
        WebViewActivity.enterActivity(
            mContext, WebViewParams.newBuilder().withUrl(url)
                .withTitle("").withUseWebTitle(true).withIgnoreNight(false)
                .withRefresh(false).withShowBottomBar(false).withIsHideBottomNavigationBar(true).build()
        )
    }

    init {
        this.mContext = cxt
    }

    /**
     * Every close path in this dialog calls this method, so the callback's dismiss runs after the
     * dialog itself closes, including after a download click.
     */
    override fun dismiss() {
        super.dismiss()
        mDialogClick?.dismiss()
    }

    /**
     * Must run after setContentView, since it looks views up in the dialog's content. The lateinit
     * fields that setData reads are assigned only here.
     */
    fun initView() {
        rlBaseLayout = findViewById(R.id.rlBaseLayout)
        tvPrivacy = findViewById(R.id.tv_privacy)
        tvDownload = findViewById(R.id.tv_download)
        tvPermission = findViewById(R.id.tv_permission)
        tvAppName = findViewById(R.id.tv_appName)
        tvVersion = findViewById(R.id.tv_version)
        tvDeveloper = findViewById(R.id.tv_developer)
        downloadIcon = findViewById(R.id.iv_download_icon)
        ivClose = findViewById(R.id.iv_close)
        rvClose = findViewById(R.id.rv_close)
        tvPrivacy.setOnClickListener {
            startWebView(mDownLoadTipsModel?.private_policy)
        }

        tvPermission.setOnClickListener {
            PermissionActivity.startActivity(it.context, mDownLoadTipsModel?.permissions)
        }
        // An empty listener still makes the layout clickable, so taps on it are consumed here
        // instead of reaching views beneath it.
        rlBaseLayout.setOnClickListener {

        }
        rvClose.setOnClickListener {
            dismiss()
        }
        tvDownload.setOnClickListener {
            // Reporting before dismissing means the callback receives report(true) before its own
            // dismiss.
            mDialogClick?.report(true)
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayout())
        // initView has to come before setData, because setData reads the view fields that initView
        // assigns.
        initView()
        setData()

        //全屏样式
        val window = window
        // Stretches the window to match the parent in both directions and lets it lay out within
        // the full screen, then sets the animation style and background drawable.
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
            val params = window.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = params
            window.setWindowAnimations(R.style.dialog_null_WindowAnim)
            val colorDrawable = ColorDrawable(0x00FF00)
            window.setBackgroundDrawable(colorDrawable)
        }
    }


    /**
     * With no model, only the three text views are hidden and the icon keeps its layout default.
     * Each empty field hides its own view with INVISIBLE, which still keeps its space in the
     * layout. The url, version_name, app_desc, package_name and second_url fields are never
     * displayed here.
     */
    fun setData() {
        if (null == mDownLoadTipsModel) {
            tvAppName.visibility = View.INVISIBLE
            tvVersion.visibility = View.INVISIBLE
            tvDeveloper.visibility = View.INVISIBLE
            return
        }

        mDownLoadTipsModel?.apply {
            if (!StringUtils.isEmpty(app_name)) {
                tvAppName.text = app_name
            } else {
                tvAppName.visibility = View.INVISIBLE
            }

            if (!StringUtils.isEmpty(version_code)) {
                tvVersion.text = "版本号：" + version_code
            } else {
                tvVersion.visibility = View.INVISIBLE
            }

            if (!StringUtils.isEmpty(develop_name)) {
                tvDeveloper.text = develop_name
            } else {
                tvDeveloper.visibility = View.INVISIBLE
            }

            if (!StringUtils.isEmpty(app_icon)) {
                loadIcon(app_icon)
            } else {
                downloadIcon.visibility = View.INVISIBLE
            }
        }

    }

    /**
     * When built by parseJson, missing values arrive as empty strings rather than null.
     */
    data class DownLoadTipsModel(
        val url: String?,// 下载时的跳转链接
        val version_code: String?,// app版本号
        val package_name: String?,//应用包名
        val second_url: String?,// 二跳链接
        val app_name: String?,// 运用名称
        val version_name: String?,// app版本名称
        val app_desc: String?,// 应用描述
        val app_icon: String?,// app icon url
        val develop_name: String?, //开发者名称
        val permissions: String?,// 权限信息
        val private_policy: String?//隐私协议页
    )

    companion object {
        /**
         * Returns null only when the URL yields no parameter object. Only appName, appDesc,
         * developName and permissions are URL-decoded. For example, an appName of My%20App becomes
         * My App, while a malformed escape such as %G1 makes decode throw, and that field becomes
         * empty.
         */
        fun parseJson(schemeUrl: String): DownLoadTipsModel? {
           val jsonHelper: JSONObject = UrlUtil.getUriParamsHelper(schemeUrl)
               ?: return null
            // Has no explicit default, but optString without one also returns an empty string for
            // a missing key.
            val url = jsonHelper.optString("url")
            val versionCode = jsonHelper.optString("versionCode", "")
            val versionName = jsonHelper.optString("versionName", "")
            val appIcon = jsonHelper.optString("appIcon", "")
            val secondUrl = jsonHelper.optString("secondUrl", "")
            val privatePolicy = jsonHelper.optString("privatePolicy", "")
            val packageName = jsonHelper.optString("packageName", "")
            val appName = try {
                URLDecoder.decode(jsonHelper.optString("appName"), "UTF-8");
            } catch (e: Exception) {
                ""
            }
            val appDesc = try {
                URLDecoder.decode(jsonHelper.optString("appDesc"), "UTF-8")
            } catch (e: Exception) {
                ""
            }
            val develop_name = try {
                URLDecoder.decode(jsonHelper.optString("developName"), "UTF-8")
            } catch (e: Exception) {
                ""
            }
            val permissions = try {
                URLDecoder.decode(jsonHelper.optString("permissions"), "UTF-8")
            } catch (e: Exception) {
                ""
            }
            return DownLoadTipsModel(
                url, versionCode, packageName,
                secondUrl, appName, versionName,
                appDesc, appIcon, develop_name, permissions, privatePolicy
            )
        }

    }
}
