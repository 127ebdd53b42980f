package com.quavolix.crsdk.view.video

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.quavolix.crsdk.listener.OnCRCloseListener
import com.quavolix.crsdk.model.CRModel
import com.oblatia.framework.ui.video2.BaseVideoView

/**
 * Base of the patch ads shown over a video (e.g. on pause): it inflates layoutRes() into itself,
 * shows the ad's tag, and hides itself when its close view is clicked, telling the close listener.
 * Subclasses size their content for normal or full screen in updateContentView.
 */
abstract class CRVideoPatchBaseView : RelativeLayout {

    var mCRModel: CRModel? = null
    var mTvTag: TextView? = null
    var mIvClose: View? = null
    protected var mVideoView: BaseVideoView? = null
    protected var mCloseListener: OnCRCloseListener? = null

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    /** The layout of the patch, inflated into this view. */
    abstract fun layoutRes(): Int

    /** Inflates the layout; subclasses look up their views after calling this. */
    open fun initView(context: Context) {
        LayoutInflater.from(context).inflate(layoutRes(), this, true)
    }

    open fun getIvClose(): View? {
        return mIvClose
    }

    open fun getTagView(): TextView? {
        return mTvTag
    }

    /** Shows model over baseVideoView; a click on the close view hides the patch and tells closeListener. */
    open fun setData(model: CRModel, baseVideoView: BaseVideoView, closeListener: OnCRCloseListener?) {
        mCRModel = model
        mVideoView = baseVideoView
        mCloseListener = closeListener
        val tagView = getTagView()
        if (tagView != null) {
            if (TextUtils.isEmpty(model.tag_title)) {
                tagView.visibility = View.GONE
            } else {
                tagView.text = model.tag_title
                tagView.visibility = View.VISIBLE
            }
        }
        getIvClose()?.setOnClickListener {
            visibility = View.GONE
            mCloseListener?.onClose()
        }
        visibility = View.VISIBLE
    }

    /** Sizes the patch for normal or full screen; the base sizes the tag and the close view. */
    open fun updateContentView(isFullScreen: Boolean) {
        updateTagAndCloseView(isFullScreen)
    }

    /** Sizes the tag and the close view; the base leaves them as laid out. */
    open fun updateTagAndCloseView(isFullScreen: Boolean) {
    }
}
