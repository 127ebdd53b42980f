/*
 * Renders a feed item from a CRModel as one horizontal row holding a title, a square thumbnail one
 * fifth of the screen width wide, and a shared bottom layout, with the base class's top layout
 * hidden. The base class drives the calls. initContentView inflates the row into llContent and
 * stores its views in lateinit fields, so it must run before updateContentView, getTitleView or
 * getBottomLayout use them. updateContentView then fills the title, loads the image through
 * setSmallImage and makes the image container follow the image view's visibility.
 */
package com.quavolix.crsdk.view.problem.floor

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.AppContextHolder
import com.quavolix.crsdk.R
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.view.CRCommonBottomLayout
import com.quavolix.crsdk.view.circle.CRCircleBase
import com.quavolix.crsdk.view.problem.CRProblemBase
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.sdk.common.image.LoaderImageView
import com.oblatia.sdk.core.DeviceUtils2

class CRProblemFloorAppImage : CRProblemBase {

    private lateinit var mIvImage: LoaderImageView
    private lateinit var mTvTitle: TextView
    private lateinit var mBottomLayout: CRCommonBottomLayout

    private lateinit var vgContainer: LinearLayout

    private lateinit var mImageContainer: View
    /**
     * Side length in pixels used for both the thumbnail and the text container's height: 20% of
     * the screen width, so a 1080 px wide screen gives 216.
     */
    private var appSmallImage = 0


    constructor(context: Context) : super(context) {
        // The width comes from the application's display metrics, not from the view's own context;
        // both constructors repeat this before any layout work.
        sScreenWidth = AppContextHolder.getApplication().resources.displayMetrics.widthPixels
        appSmallImage = (sScreenWidth * 0.2f).toInt()

    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        sScreenWidth = AppContextHolder.getApplication().resources.displayMetrics.widthPixels
        appSmallImage = (sScreenWidth * 0.2f).toInt()

    }

    private fun resetLayout() {
        topLayout.visibility = View.GONE
        // Horizontal padding is paddingDp15, top padding is none, and bottom padding is 12dp
        // converted to pixels.
        mLlContent.setPadding(paddingDp15, 0, paddingDp15, DeviceUtils2.dpToPx(context, 12f))
        mBottomLine.setMarginLeft(0)
    }


    override fun getBottomLayout(): CRCommonBottomLayout? {
        return mBottomLayout
    }

    override fun getTitleView(): TextView? {
        return mTvTitle
    }

    override fun initContentView(context: Context?, llContent: LinearLayout?) {
        // Forced horizontal so the views inflated into it are laid out in one row.
        llContent!!.orientation = LinearLayout.HORIZONTAL
        val view = ViewFactory.from(context).getLayoutInflater()
            .inflate(
                R.layout.cr_problem_floor_download_pic,
                llContent
            )
        vgContainer = view.findViewById(R.id.container)
        // The container's height is pinned to appSmallImage, so the text column is as tall as the
        // thumbnail; this is skipped if the inflated view has no layout params.
        var layoutParams = vgContainer.layoutParams
        if (layoutParams != null) {
            layoutParams.height = appSmallImage
            vgContainer.layoutParams = layoutParams
        }
        mTvTitle = vgContainer.findViewById(R.id.tv_title)
        mBottomLayout = vgContainer.findViewById(R.id.bottom_layout)
        mImageContainer = view.findViewById(R.id.image_container)
        mIvImage = mImageContainer.findViewById(R.id.iv_ad)

        // Runs after inflation because it changes padding and margins on base-class views that the
        // layout now sits in.
        resetLayout()

    }

    override fun setSmallImageSize(iv: LoaderImageView) {
        val layoutParams = iv.layoutParams
        // Width and height are both set to appSmallImage, so the thumbnail is always square.
        layoutParams.width = appSmallImage
        layoutParams.height = appSmallImage
        iv.layoutParams = layoutParams
    }

    fun setTitle(model: CRModel?, tvTitle: TextView?, emptyVisibility: Int) {
        if (tvTitle == null || model == null) {
            return
        }
        // Non-empty content takes precedence over title; emptyVisibility applies only when both
        // are empty. For example, empty content with title "Q" shows "Q".
        if (TextUtils.isEmpty(model.content)) {
            if (TextUtils.isEmpty(model.title)) {
                tvTitle.visibility = emptyVisibility
            } else {
                CRCircleBase.setTitleColor(
                    model,
                    tvTitle
                )
                tvTitle.text = model.title
                tvTitle.visibility = View.VISIBLE
            }
        } else {
            CRCircleBase.setTitleColor(
                model,
                tvTitle
            )
            tvTitle.text = model.content
            tvTitle.visibility = View.VISIBLE
        }
    }

    override fun updateContentView(params: CRProblemBase.Companion.Params) {
        // The top layout is hidden again on every bind, not only once in resetLayout.
        topLayout.visibility = View.GONE

        setTitle(params.mCRModel, mTvTitle, View.INVISIBLE)
        val imageUrl = CRCircleBase.getImageUrl(params.mCRModel)
        setSmallImage(imageUrl, mIvImage)
        // The container takes whatever visibility setSmallImage left on the image view.
        mImageContainer.visibility = mIvImage.visibility
        mBottomLayout.setData(params.mCRModel)
        val bottomLayout = mBottomLayout.getBottomLayout()
        val tvUserName = bottomLayout?.tvUserName
        // This is done after setData so that the user name stays hidden whatever visibility
        // setData gave it.
        tvUserName?.visibility = View.GONE
    }
}
