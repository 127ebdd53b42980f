/*
 * Shows an app download bar for a CRModel. setData reads parameters from the model's
 * download_scheme_uri and hides the whole view unless every check passes. When they pass, it fills
 * in an icon, a name and a description, then hands the action view to CRBottomDownLoadManager. The
 * child views are inflated once at construction and cached in lateinit fields, so setData depends
 * on that setup having run.
 */
package com.quavolix.crsdk.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.quavolix.crsdk.R
import com.quavolix.crsdk.business.manager.CRBottomDownLoadManager
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.util.UrlUtil
import com.quavolix.crsdk.util.ViewUtil
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.sdk.common.image.ImageLoader
import com.oblatia.sdk.common.image.LoaderImageView
import com.oblatia.sdk.core.DisplayUtils
import java.net.URLDecoder

/**
 * 落地页的下载view
 */
class LandingPageDownloadView : RelativeLayout {

    private lateinit var mIvIcon: LoaderImageView
    private lateinit var mTvName: TextView
    private lateinit var mTvDesc: TextView
    private lateinit var mTvAction: HWCRDownLoadScheduleView

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * With no primary constructor, this init block runs inside both secondary constructors after
     * the super call, so the lateinit fields are set before setData can be called.
     */
    init {
        initView()
    }

    private fun initView() {
        setBackgroundColor(resources.getColor(R.color.white_an))
        val view = ViewFactory.from(context).getLayoutInflater()
            .inflate(R.layout.landing_page_download, this, true)
        // Because inflate is called with this layout as root and attachToRoot true, it returns
        // this layout itself, so the padding lands on this view.
        view.setPadding(
            DisplayUtils.dpToPx(context, 16f),
            DisplayUtils.dpToPx(context, 12f),
            DisplayUtils.dpToPx(context, 16f),
            DisplayUtils.dpToPx(context, 12f)
        )
        mIvIcon = view.findViewById(R.id.iv_icon) as LoaderImageView
        mTvName = view.findViewById(R.id.tv_name) as TextView
        mTvDesc = view.findViewById(R.id.tv_desc) as TextView
        mTvAction = view.findViewById(R.id.tv_action) as HWCRDownLoadScheduleView
    }

    fun setData(model: CRModel) {
        // The checks run in order and each failure hides the whole view: the model's isHuaweiAd
        // flag is false, the uri cannot be parsed, url and secondUrl are both empty, or
        // hwHotZoneDownload is not 1.
        if (!model.isHuaweiAd) {
            this.visibility = View.GONE
            return
        }
        val uriParamsHelper = UrlUtil.getUriParamsHelper(model.download_scheme_uri)
        if (uriParamsHelper == null) {
            this.visibility = View.GONE
            return
        }
        val url = uriParamsHelper.optString("url")
        val secondUrl = uriParamsHelper.optString("secondUrl")
        // Only one of the two needs a value, so an empty url with a non-empty secondUrl still
        // passes.
        if (android.text.TextUtils.isEmpty(url) && android.text.TextUtils.isEmpty(secondUrl)) {
            this.visibility = View.GONE
            return
        }
        // A missing hwHotZoneDownload defaults to 0, which hides the view, and only the exact
        // value 1 lets it continue.
        if (uriParamsHelper.optInt("hwHotZoneDownload", 0) != 1) {
            this.visibility = View.GONE
            return
        }
        val appIcon = uriParamsHelper.optString("appIcon")
        if (android.text.TextUtils.isEmpty(appIcon)) {
            mIvIcon.visibility = View.GONE
        } else {
            val imageLoadParams = ViewUtil.getImageLoadParams()
            imageLoadParams.fadeEnabled = true
            ImageLoader.getInstance()
                .loadImageWithUrl(context, mIvIcon, appIcon, imageLoadParams, null)
            mIvIcon.visibility = View.VISIBLE
        }
        var name = ""
        // If decoding throws, name stays empty, so the TextView is cleared rather than keeping
        // text from an earlier model.
        try {
            name = URLDecoder.decode(uriParamsHelper.optString("appName"), "UTF-8")
        } catch (e: Exception) {
        }
        mTvName.text = name
        var desc = ""
        try {
            desc = URLDecoder.decode(uriParamsHelper.optString("appDesc"), "UTF-8")
        } catch (e: Exception) {
        }
        mTvDesc.text = desc
        // The title is written onto the model before initBtn, which receives this same model
        // together with mTvAction.
        model.call_down_title = "下载"
        CRBottomDownLoadManager.getInstance().initBtn(model, mTvAction)
    }
}
