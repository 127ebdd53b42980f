/*
 * Builds a row of three small pictures below the title area of CRProblemBigImageBase:
 * initContentView makes the three views once and keeps them in mImages in order, and each
 * updateContentView gives them the model's first three urls.
 */
package com.quavolix.crsdk.view.problem

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import com.quavolix.crsdk.view.circle.CRCircleBase
import com.quavolix.crsdk.view.problem.CRProblemBase.Companion.Params
import com.oblatia.sdk.common.image.LoaderImageView

/**
 * Three-picture ad of the problem lists: the title, then the ad's first three pictures in a row
 * at the small size.
 */
class CRProblemThreeImage : CRProblemBigImageBase {

    private val mImages = ArrayList<LoaderImageView>()
    private var mRow: LinearLayout? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun initContentView(context: Context?, llContent: LinearLayout?) {
        super.initContentView(context, llContent)
        val row = LinearLayout(getContext())
        row.orientation = LinearLayout.HORIZONTAL
        val gap = (3 * resources.displayMetrics.density + 0.5f).toInt()
        for (i in 0 until 3) {
            val iv = LoaderImageView(getContext())
            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Only the second and third pictures get the gap, which makes the two gaps that
            // setSmallImageSize subtracts from the row width.
            if (i > 0) {
                lp.leftMargin = gap
            }
            row.addView(iv, lp)
            // This runs after addView, so setSmallImageSize edits lp in place and the left margin
            // stays; at 1080px and density 3, each picture is (1080 - 90 - 18) / 3 = 324 by 227px.
            setSmallImageSize(iv)
            mImages.add(iv)
        }
        mVgContainer.addView(row)
        mRow = row
    }

    override fun updateContentView(params: Params) {
        super.updateContentView(params)
        val urls = params.mCRModel?.getImages()
        for (i in mImages.indices) {
            // A missing or short list gives null for the remaining views, and urls past the third
            // are ignored.
            val url = if (urls != null && i < urls.size) urls[i] else null
            CRCircleBase.setSmallImage(context, url, mImages[i], INVISIBLE)
        }
        CRCircleBase.setPlaceholder(mTvTitle, mRow, mViewPlaceholder)
    }
}
