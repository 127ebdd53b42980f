/*
 * Defines an open base view for big-image problem items. It inflates a layout with a title, a
 * placeholder and a container into the content area, returns that title as the title view and
 * reports no bottom layout. On each update it sets the title from the bound model, while
 * subclasses put their own content into mVgContainer.
 */
package com.quavolix.crsdk.view.problem

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.quavolix.crsdk.R
import com.quavolix.crsdk.view.problem.CRProblemBase.Companion.Params
import com.quavolix.crsdk.view.CRCommonBottomLayout
import com.quavolix.crsdk.view.circle.CRCircleBase
import com.oblatia.framework.skin.ViewFactory

/**
 * 大图广告的基类
 */
open class CRProblemBigImageBase : CRProblemBase {

    /**
     * These lateinit fields are set by initContentView; reading them before it runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mViewPlaceholder: View
    lateinit var mVgContainer: ViewGroup
    lateinit var mTvTitle: TextView

    constructor(context: Context) : super(context) {
        initView(context)
    }

    override fun getBottomLayout(): CRCommonBottomLayout? {
        return null
    }

    override fun getTitleView(): TextView? {
        return mTvTitle
    }

    override fun initContentView(context: Context?, llContent: LinearLayout?) {
        val containView = ViewFactory.from(context).getLayoutInflater().inflate(
            R.layout.cr_problem_big_image_base,
            llContent
        )
        mTvTitle = containView.findViewById(R.id.tv_title)
        mViewPlaceholder = containView.findViewById(R.id.placeholder)
        mVgContainer = containView.findViewById(R.id.core_container)
    }

    override fun updateContentView(params: Params) {
        CRCircleBase.setTitle(params.mCRModel, mTvTitle, 8)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }
}
