/*
 * Fixes the video size for a concrete video problem item: width is the screen width less two 15dp
 * paddings, and height keeps a 345:194 ratio.
 */
package com.quavolix.crsdk.view.problem

import android.content.Context
import android.util.AttributeSet
import com.quavolix.crsdk.video.CRAutoPlayVideoView
import com.quavolix.crsdk.view.CRCommonBottomLayout
import uc.ImageSize

class CRProblemVideo : CRProblemVideoBase {

    private val sImageWidth = sScreenWidth - 2 * paddingDp15
    private var sImageHeight: Int = 0

    constructor(context: Context) : super(context) {
        val imageSize = ImageSize(345, 194)
        // Integer math multiplies first, so a width of 690 gives 690 * 194 / 345 = 388.
        sImageHeight = sImageWidth * imageSize.height / imageSize.width
    }

    override fun getAutoPlayVideoView(): CRAutoPlayVideoView? {
        return mAutoPlayVideoView
    }

    override fun getContentWidth(): Int = sImageWidth

    override fun getContentHeight(): Int = sImageHeight

    /**
     * This item shows no bottom layout.
     */
    override fun getBottomLayout(): CRCommonBottomLayout? {
        return null
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val imageSize = ImageSize(345, 194)
        sImageHeight = sImageWidth * imageSize.height / imageSize.width
    }
}
