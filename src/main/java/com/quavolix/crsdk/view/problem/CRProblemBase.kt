package com.quavolix.crsdk.view.problem

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.AppContextHolder
import com.quavolix.crsdk.R
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.util.ViewUtil
import com.quavolix.crsdk.view.CRCommonBottomLayout
import com.quavolix.crsdk.view.CRCommonDetailTopLayout
import com.quavolix.crsdk.view.CRDividingLine
import com.quavolix.crsdk.view.base.MonitorEventLinearLayout
import com.oblatia.framework.skin.SkinManager2
import com.oblatia.sdk.common.image.ImageLoader
import com.oblatia.sdk.common.image.LoaderImageView

/**
 * Base of the ad items of the problem (Q&A) lists: a top bar (publisher, ad tag, close button),
 * a content area each item type fills with its own views (initContentView once, then
 * updateContentView on every setData) and a bottom dividing line. A click on the item opens the ad.
 */
abstract class CRProblemBase : MonitorEventLinearLayout {

    companion object {
        /** Width of the screen in px; items may set it again from the application's metrics. */
        @JvmStatic
        var sScreenWidth: Int = AppContextHolder.getApplication().resources.displayMetrics.widthPixels

        /** 15dp, the left and right padding of the items. */
        @JvmStatic
        val paddingDp15: Int =
            (15 * AppContextHolder.getApplication().resources.displayMetrics.density + 0.5f).toInt()

        private const val SMALL_IMAGE_GAP_DP = 3f
        private const val SMALL_IMAGE_RATIO_W = 107
        private const val SMALL_IMAGE_RATIO_H = 75

        /** Width of a big picture: the screen less the padding on both sides. */
        @JvmStatic
        val sBigImageWidth: Int
            get() = sScreenWidth - 2 * paddingDp15

        /** What an item is filled from. */
        class Params {
            var mCRModel: CRModel? = null
        }
    }

    lateinit var topLayout: CRCommonDetailTopLayout
    lateinit var mLlContent: LinearLayout
    lateinit var mBottomLine: CRDividingLine

    private var mViewInit = false
    protected var mHasInit = false

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    /** Builds the top bar, the content area and the bottom line; a second call does nothing. */
    protected fun initView(context: Context) {
        if (mViewInit) {
            return
        }
        mViewInit = true
        orientation = LinearLayout.VERTICAL

        topLayout = CRCommonDetailTopLayout(context)
        topLayout.setPadding(paddingDp15, paddingDp15, paddingDp15, 0)
        addView(topLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        mLlContent = LinearLayout(context)
        mLlContent.orientation = LinearLayout.VERTICAL
        mLlContent.setPadding(paddingDp15, paddingDp15, paddingDp15, paddingDp15)
        addView(mLlContent, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        mBottomLine = CRDividingLine(context)
        mBottomLine.setState(true, false)
        mBottomLine.setMarginLeft(paddingDp15)
        addView(mBottomLine, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /** Shows params' ad: the top bar, then the item's content; a click opens the ad. */
    fun setData(params: Params) {
        if (removeContentView()) {
            mLlContent.removeAllViews()
        }
        if (needInit()) {
            initContentView(context, mLlContent)
            mHasInit = true
        }
        val model = params.mCRModel
        topLayout.setData(model)
        updateContentView(params)
        if (model != null) {
            setOnClickListener { ViewUtil.clickAd(context, model, true) }
        }
    }

    /** The content is made on the first setData, and on every one when removeContentView says so. */
    protected open fun needInit(): Boolean {
        return !mHasInit || removeContentView()
    }

    /** False: the content is made once and reused. */
    protected open fun removeContentView(): Boolean {
        return false
    }

    /** Gives a picture the small size: a third of the row less the gaps, 107:75. */
    protected open fun setSmallImageSize(iv: LoaderImageView) {
        val gap = (SMALL_IMAGE_GAP_DP * resources.displayMetrics.density + 0.5f).toInt()
        val width = (sScreenWidth - 2 * paddingDp15 - 2 * gap) / 3
        var lp = iv.layoutParams
        if (lp == null) {
            lp = ViewGroup.LayoutParams(width, width * SMALL_IMAGE_RATIO_H / SMALL_IMAGE_RATIO_W)
        } else {
            lp.width = width
            lp.height = width * SMALL_IMAGE_RATIO_H / SMALL_IMAGE_RATIO_W
        }
        iv.layoutParams = lp
    }

    /** A small picture at the small size; no url hides the view. */
    protected fun setSmallImage(imageUrl: String?, iv: LoaderImageView) {
        if (TextUtils.isEmpty(imageUrl)) {
            iv.visibility = GONE
            return
        }
        setSmallImageSize(iv)
        iv.visibility = VISIBLE
        val options = ViewUtil.getImageLoadParams()
        options.fixedSize = true
        options.placeholderColor = SkinManager2.getInstance().getColor(R.color.black_f)
        options.scaleType = ImageView.ScaleType.CENTER_CROP
        options.width = iv.layoutParams.width
        options.height = iv.layoutParams.height
        ImageLoader.getInstance().loadImageWithUrl(context, iv, imageUrl, options, null)
    }

    /** The bottom bar with the close button; null when the item has none. */
    abstract fun getBottomLayout(): CRCommonBottomLayout?

    /** The item's title view; null when it has none. */
    abstract fun getTitleView(): TextView?

    /** Puts the item's content views into llContent (once, see needInit). */
    abstract fun initContentView(context: Context?, llContent: LinearLayout?)

    /** Fills the content views from params. */
    abstract fun updateContentView(params: Params)
}
