package com.quavolix.crsdk.view.problem

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.quavolix.crsdk.view.circle.CRCircleBase
import com.quavolix.crsdk.view.problem.CRProblemBase.Companion.Params
import com.oblatia.sdk.common.image.LoaderImageView

/**
 * Big-picture ad of the problem lists: the title, then the ad's picture as wide as the item and
 * as high as its ratio makes it.
 */
open class CRProblemBigImage : CRProblemBigImageBase {

    protected var mIvImage: LoaderImageView? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun initContentView(context: Context?, llContent: LinearLayout?) {
        super.initContentView(context, llContent)
        val iv = LoaderImageView(getContext())
        mVgContainer.addView(iv, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        mIvImage = iv
    }

    override fun updateContentView(params: Params) {
        super.updateContentView(params)
        CRCircleBase.setBigImage(context, params.mCRModel, mIvImage, sBigImageWidth)
        CRCircleBase.setPlaceholder(mTvTitle, mIvImage, mViewPlaceholder)
    }
}
