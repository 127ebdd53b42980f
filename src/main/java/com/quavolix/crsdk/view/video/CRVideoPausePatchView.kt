/*
 * Overlay view for a paused video that shows one picture with a tag and a close icon, sized for
 * inline or full-screen playback. setData stores the model through the base class, centres the
 * view when its parent is a RelativeLayout, and then calls updateContentView with the player's
 * current full-screen state. updateContentView does nothing until a model is held. Otherwise it
 * sizes and loads the picture, then copies the picture's final size onto the wrapping container.
 * updateTagAndCloseView sizes the close icon and the tag text for the same two modes.
 */
package com.quavolix.crsdk.view.video

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.quavolix.crsdk.R
import com.quavolix.crsdk.listener.OnCRCloseListener
import com.quavolix.crsdk.model.CRModel
import com.quavolix.crsdk.util.CRSytemUtil
import com.quavolix.crsdk.util.ImageUtils
import com.oblatia.framework.ui.video2.BaseVideoView
import com.oblatia.sdk.common.image.LoaderImageView

class CRVideoPausePatchView : CRVideoPatchBaseView {

    private lateinit var mIvPic: LoaderImageView
    private lateinit var mContainer: ViewGroup

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    override fun initView(context: Context) {
        super.initView(context)
        this.mIvPic = findViewById(R.id.iv_bg)
        this.mTvTag = findViewById(R.id.tv_tag)
        this.mIvClose = findViewById(R.id.iv_close)
        this.mContainer = findViewById(R.id.container)
    }

    override fun layoutRes(): Int {
        return R.layout.cr_layout_life_video_pause_patch
    }

    override fun getIvClose(): View? {
        return this.mIvClose
    }

    override fun getTagView(): TextView? {
        return mTvTag
    }

    override fun setData(
        model: CRModel,
        baseVideoView: BaseVideoView,
        closeListener: OnCRCloseListener?,
    ) {
        super.setData(model, baseVideoView, closeListener)
        // Only RelativeLayout parameters can take CENTER_IN_PARENT, so any other parent layout
        // keeps the position it already has.
        if (this.layoutParams is RelativeLayout.LayoutParams) {
            val lp = this.layoutParams as RelativeLayout.LayoutParams
            lp.addRule(RelativeLayout.CENTER_IN_PARENT)

            // The parameters are assigned back so the view lays itself out again with the new
            // rule.
            this.layoutParams = lp
        }
        updateContentView(baseVideoView.operateLayout.isFullScreen())
    }

    override fun updateContentView(isFullScreen: Boolean) {
        super.updateContentView(isFullScreen)

        // Nothing is sized or loaded while no model is set.
        if (null == mCRModel) {
            return
        }
        // The base size is 192 by 108 dp, a 16:9 box. Full screen doubles the converted pixels to
        // the size of 384 by 216 dp.
        val widthPx: Int = CRSytemUtil.dp2pix(96 * 2)
        val heightPx: Int = CRSytemUtil.dp2pix(54 * 2)
        if (isFullScreen) {
            ImageUtils.setImageSize(mIvPic, widthPx * 2, heightPx * 2)
        } else {
            ImageUtils.setImageSize(mIvPic, widthPx, heightPx)
        }
        ImageUtils.setSmallImage(context, ImageUtils.getImageUrl(mCRModel), mIvPic, 3)
        // These parameters are read after setImageSize has run, so the container takes whichever
        // size was just applied to the picture.
        val layoutIvPic = mIvPic.getLayoutParams()
        //容器的大小与图片保持一致
        val layoutContainer = mContainer.getLayoutParams()
        layoutContainer.width = layoutIvPic.width
        layoutContainer.height = layoutIvPic.height
        mContainer.setLayoutParams(layoutContainer)
    }

    /**
     * Full screen uses a 16 dp close icon and 12 sp tag text. Inline playback halves both, to 8 dp
     * and 8 sp. A missing close view or tag view is skipped by the safe calls.
     */
    override fun updateTagAndCloseView(isFullScreen: Boolean) {
        val layoutCloseView = mIvClose?.layoutParams
        if (isFullScreen) {
            layoutCloseView?.width = CRSytemUtil.dp2pix(16)
            layoutCloseView?.height = CRSytemUtil.dp2pix(16)
            mTvTag?.textSize = 12.0f
        } else {
            layoutCloseView?.width = CRSytemUtil.dp2pix(8)
            layoutCloseView?.height = CRSytemUtil.dp2pix(8)
            mTvTag?.textSize = 8.0f
        }
        mIvClose?.layoutParams = layoutCloseView
    }
}
