/*
 * Fills a header row with a close control, a tag label, a user name and a circular avatar taken
 * from a CRModel. Construction inflates the layout and binds the four views. Later calls to
 * setData refresh each view from the model. The views are lateinit, so the binding in initView has
 * to happen before setData or setOnCloseClickListener touches them. Visibility is decided per
 * view: the tag and avatar collapse to GONE when their text is empty, and the name falls back to a
 * fixed string.
 */
package com.quavolix.crsdk.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.AppContextHolder
import com.quavolix.crsdk.R
import com.quavolix.crsdk.R.id as ViewIds
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.util.TouchAreaExtender
import com.quavolix.crsdk.util.ViewUtil
import com.quavolix.crsdk.view.base.MonitorEventLinearLayout
import com.oblatia.framework.skin.ViewFactory
import com.oblatia.sdk.common.image.ImageLoader
import com.oblatia.sdk.common.image.LoaderImageView
import com.oblatia.sdk.core.DisplayUtils
import com.oblatia.sdk.core.StringUtils

class CRCommonDetailTopLayout : MonitorEventLinearLayout {
    private lateinit var mVClose: View

    private lateinit var mTvTag: TextView
    private lateinit var mTvName: TextView
    private lateinit var mIvAvatar: LoaderImageView

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    /**
     * A null model returns before any check runs, so every view keeps whatever state the previous
     * call left.
     */
    public fun setData(model: CRModel?) {
        if (model == null) {
            return
        }
        checkClose(model)
        checkAdTag(model)
        checkName(model)
        checkIvAvatar(model)
    }

    /**
     * A null listener leaves the close view untouched; otherwise the click area is widened by 5dp
     * on each side within this layout.
     */
    fun setOnCloseClickListener(listener: View.OnClickListener?) {
        if (listener != null) {
            TouchAreaExtender.Builder.with(mVClose)
                .parentView(this)
                .all(DisplayUtils.dpToPx(context, 5f))
                .clickListener(listener)
                .build()
        }
    }

    private fun checkAdTag(crModel: CRModel?) {
        val adTag = crModel?.tag_title
        if (StringUtils.isEmpty(adTag)) {
            mTvTag.visibility = View.GONE
        } else {
            mTvTag.text = adTag
            mTvTag.visibility = View.VISIBLE
        }
    }

    /**
     * When the model asks to hide the button, the model is also stored in the close view's tag.
     */
    private fun checkClose(crModel: CRModel?) {
        if (crModel != null) { // 显示关闭按钮
            if (!crModel.showCloseBtn()) { // 不显示
                mVClose.tag = crModel
                mVClose.visibility = View.GONE
            } else {
                mVClose.visibility = View.VISIBLE
            }
        } else {
            mVClose.visibility = View.VISIBLE
        }
    }

    /**
     * Returns "" when there is no user, but may return a null avatar; checkIvAvatar treats both as
     * empty.
     */
    private fun getUserAvatar(crModel: CRModel?): String? {
        return if (crModel?.user != null) crModel.user.avatar else ""
    }

    /**
     * Falls back to the fixed name when the user is missing or the screen name is null, empty or
     * whitespace only.
     */
    private fun getUserName(crModel: CRModel?): String? {
        return if (crModel?.user != null && !StringUtils.isBlank(crModel.user.screen_name)) {
            crModel.user.screen_name
        } else {
            "示例官方"
        }
    }

    private fun checkName(model: CRModel?) {
        mTvName.text = getUserName(model)
    }


    private fun checkIvAvatar(crModel: CRModel?) {
        // TextUtils.isEmpty is true for null and "", so either result collapses the avatar view.
        val isHidden = TextUtils.isEmpty(getUserAvatar(crModel))
        if (!isHidden) {
            mIvAvatar.visibility = View.VISIBLE
            val url = getUserAvatar(crModel)
            val imageLoadParams = ViewUtil.getImageLoadParams()
            imageLoadParams.centerCrop = true
            imageLoadParams.placeholderResId = R.drawable.apk_first_meetyouicon_home
            // The same drawable serves as placeholder and as the image shown when loading fails.
            imageLoadParams.errorResId = imageLoadParams.placeholderResId
            imageLoadParams.scaleType = ImageView.ScaleType.FIT_XY
            // Requests a 40dp by 40dp circular image, so an avatar always shows as a circle of
            // that size.
            imageLoadParams.width = DisplayUtils.dpToPx(AppContextHolder.getContext(), 40f)
            imageLoadParams.height = DisplayUtils.dpToPx(AppContextHolder.getContext(), 40f)
            imageLoadParams.isCircle = true
            ImageLoader.getInstance()
                .loadImageWithUrl(
                    AppContextHolder.getContext(),
                    mIvAvatar,
                    if (StringUtils.isBlank(url)) "" else url,
                    imageLoadParams,
                    null
                )
        } else {
            mIvAvatar.visibility = View.GONE
        }
    }

    private fun initView(context: Context) {
        // Inflates with attachToRoot true, so the layout's views become children of this
        // LinearLayout and findViewById can reach them.
        ViewFactory.from(context).getLayoutInflater().inflate(R.layout.cr_problem_top_common_layout, this, true)
        mVClose = findViewById<View>(ViewIds.iv_close)
        mTvTag = findViewById<TextView>(ViewIds.tv_tuiguang)
        mTvName = findViewById<TextView>(ViewIds.tv_name)
        mIvAvatar = findViewById<LoaderImageView>(ViewIds.iv_avatar)

        gravity = Gravity.CENTER_VERTICAL
    }
}
