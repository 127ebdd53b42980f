/*
 * Abstract base for auto-playing video problem items. initContentView inflates the video layout
 * into the content area, binds its views, sizes the player from getContentWidth and
 * getContentHeight, and tags this view with the player. updateContentView then starts playback for
 * the bound model and fills in the title, placeholder and bottom bar. The lateinit fields must be
 * set by initContentView before any update, or reading them throws.
 */
package com.quavolix.crsdk.view.problem

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.quavolix.crsdk.R
import com.quavolix.crsdk.view.problem.CRProblemBase.Companion.Params
import com.quavolix.crsdk.util.ViewUtil
import com.quavolix.crsdk.video.CRAutoPlayVideoView
import com.quavolix.crsdk.video.CRVideoBottomView
import com.quavolix.crsdk.view.circle.CRCircleBase
import com.oblatia.framework.skin.ViewFactory

abstract class CRProblemVideoBase : CRProblemBase{

    lateinit var mAutoPlayVideoView: CRAutoPlayVideoView
    private lateinit var mVgVideo: CardView
    private lateinit var mViewPlaceholder: View
    private lateinit var mAutoPlayVideoBtn: CRVideoBottomView
    private lateinit var tvTextView : TextView

    /**
     * These sizes are written into the player's layout params, and a 0 from either one leaves the
     * inflated size in place.
     */
    protected abstract fun getContentWidth(): Int
    protected abstract fun getContentHeight(): Int

    open fun getAutoPlayVideoView(): CRAutoPlayVideoView? {
        return mAutoPlayVideoView
    }

    override fun getTitleView(): TextView? {
        return tvTextView
    }

    override fun initContentView(context: Context?, llContent: LinearLayout?) {
        val containView = ViewFactory.from(context).getLayoutInflater().inflate(
            R.layout.cr_problem_auto_video_content,
            llContent
        )
        mAutoPlayVideoView = containView.findViewById(R.id.auto_video)
        mViewPlaceholder = containView.findViewById(R.id.placeholder)
        tvTextView = containView.findViewById(R.id.tv_title)
        mAutoPlayVideoBtn = containView.findViewById(R.id.auto_video_bottom)
        mVgVideo = containView.findViewById(R.id.cv_ad)


        // 视频的宽高
        val videoWidth = getContentWidth()
        val videoHeight = getContentHeight()
        if (videoWidth != 0 && videoHeight != 0) {
            // 设置视频大小符合视频比例
            val layoutParams = mAutoPlayVideoView.layoutParams as FrameLayout.LayoutParams
            layoutParams.width = videoWidth
            layoutParams.height = videoHeight
            mAutoPlayVideoView.layoutParams = layoutParams
        }
        // Stores the player on this view under a fixed tag id, so code that holds only this item
        // view can reach the player through getTag.
        setTag(R.id.auto_play_video_view_tag_id, mAutoPlayVideoView)
    }

    override fun updateContentView(params: Params) {
        // With no model the whole update is skipped, and the views keep whatever they showed
        // before.
        if (params.mCRModel != null){
            mAutoPlayVideoView.playVideo(params.mCRModel!!)
            CRCircleBase.setTitle(params.mCRModel,tvTextView, 8)
            CRCircleBase.setPlaceholder(tvTextView,mAutoPlayVideoView,mViewPlaceholder)
            // The full-screen state is read once, at bind time, and the click listener captures
            // params, so a click acts on the model from this bind.
            mAutoPlayVideoBtn.setData(params.mCRModel,
                mAutoPlayVideoView.getOperateLayout().isFullScreen(),
                (object : OnClickListener {
                    override fun onClick(v: View?) {
                        ViewUtil.clickAdVideo(
                            context,
                            mAutoPlayVideoView,
                            params.mCRModel,
                            true
                        )
                    }
                }))
        }
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
}
