/*
 * Shows a live item inside the big-image container: each update sets the title, reuses or rebuilds
 * a CRLiveItemLayout, gives it the model at sBigImageWidth, then sets the placeholder from the
 * title and live view.
 */
package com.quavolix.crsdk.view.problem

import android.content.Context
import android.util.AttributeSet
import com.quavolix.crsdk.view.CRCommonBottomLayout
import com.quavolix.crsdk.view.problem.CRProblemBase.Companion.Params
import com.quavolix.crsdk.view.circle.CRCircleBase
import com.quavolix.crsdk.view.live.CRLiveItemLayout

/**
 * 直播 的 样式
 */
class CRProblemLiveLayout : CRProblemBigImageBase {

    private var mLiveLayout: CRLiveItemLayout? = null

    constructor(context: Context) : super(context)

    override fun getBottomLayout(): CRCommonBottomLayout? {
        return null
    }

    override fun updateContentView(params: Params) {
        super.updateContentView(params)
        // removeContentView is only called when a live layout already exists, and a true result
        // makes a fresh one get created and added.
        if (mLiveLayout == null || removeContentView()) {
            mLiveLayout = CRLiveItemLayout(context)
            mVgContainer.addView(mLiveLayout)
        }
        mLiveLayout?.setData(params.mCRModel, sBigImageWidth)
        CRCircleBase.setPlaceholder(mTvTitle, mLiveLayout, mViewPlaceholder)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
}
