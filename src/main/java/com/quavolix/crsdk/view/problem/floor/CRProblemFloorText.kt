/*
 * Renders a text-only feed item made of a title and a shared bottom layout. initContentView
 * inflates them into llContent and stores them in lateinit fields, then resetLayout hides the base
 * top layout and adjusts padding. updateContentView fills both views from the model, so it must
 * only be called after initContentView.
 */
package com.quavolix.crsdk.view.problem.floor

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.quavolix.crsdk.R
import com.quavolix.crsdk.view.CRCommonBottomLayout
import com.quavolix.crsdk.view.circle.CRCircleBase
import com.quavolix.crsdk.view.problem.CRProblemBase
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.sdk.core.DeviceUtils2

class CRProblemFloorText : CRProblemBase {

    private lateinit var mTvTitle: TextView
    private lateinit var mBottomLayout: CRCommonBottomLayout

    private lateinit var vgContainer: LinearLayout

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    private fun resetLayout() {
        topLayout.visibility = View.GONE
        // Bottom padding is 11dp here, against 12dp in the image variant; horizontal padding is
        // paddingDp15 and there is no top padding.
        mLlContent.setPadding(paddingDp15, 0, paddingDp15, DeviceUtils2.dpToPx(context, 11f))
        mBottomLine.setMarginLeft(0)
    }


    override fun getBottomLayout(): CRCommonBottomLayout? {
        return mBottomLayout
    }

    override fun getTitleView(): TextView? {
        return mTvTitle
    }

    override fun initContentView(context: Context?, llContent: LinearLayout?) {
        val view =
            ViewFactory.from(context).getLayoutInflater().inflate(R.layout.cr_problem_floor_text, llContent)

        vgContainer = view.findViewById(R.id.container)
        mTvTitle = vgContainer.findViewById(R.id.tv_title)
        // Both views are looked up inside the container rather than the whole inflated view.
        mBottomLayout = vgContainer.findViewById(R.id.bottom_layout)

        resetLayout()

    }


    override fun updateContentView(params: CRProblemBase.Companion.Params) {
        // Unlike the image variant, this uses the shared CRCircleBase.setTitle and does not hide
        // topLayout again on each bind; View.INVISIBLE is passed as the visibility for an empty
        // title.
        CRCircleBase.setTitle(params.mCRModel, mTvTitle, View.INVISIBLE)

        mBottomLayout.setData(params.mCRModel)

    }

}
