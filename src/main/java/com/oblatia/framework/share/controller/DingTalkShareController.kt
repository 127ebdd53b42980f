/*
 * Share controller for ShareType.DING_TALK built on ShareTask. Preparation sets the global
 * indirect-share flag from the share info, then defers to the base task. The media content is
 * built from the info's title, content, URL and compressor choice plus the common parameters.
 * Editing is turned off.
 */
package com.oblatia.framework.share.controller

import android.app.Activity
import com.oblatia.framework.common.TaggedValueHolder
import com.oblatia.framework.share.ShareType
import com.oblatia.framework.share.data.BaseShareInfo
import com.oblatia.framework.share.sdk.ShareConfig
import com.oblatia.framework.share.sdk.ShareContent
import com.oblatia.framework.share.sdk.ShareContentParams

open class DingTalkShareController(activity: Activity?, shareInfoDO: BaseShareInfo?) : ShareTask(activity, shareInfoDO) {
    /**
     * 不支持复制链接
     */
    fun isCopyLinkSupported(): Boolean {
        return false
    }

    override fun prepareShareTask(): TaggedValueHolder<String> {
        // With no info the share is marked indirect. Otherwise the flag is the inverse of
        // isDirectShare, and it is set before super.prepareShareTask() runs.
        ShareConfig.isIndirectShare = if (info == null) true else !info!!.isDirectShare
        return super.prepareShareTask()
    }

    /**
     * 拼接分享参数
     */
    override fun buildMediaContent(): ShareContent {
        val m = ShareContent(ShareContentParams())
        // info!! throws if info is null here, unlike prepareShareTask, which tolerates null.
        m.setTitle(info!!.title)
        m.setContent(info!!.content)
        m.setUrl(info!!.url)
        m.setUrl(info!!.url)
        m.setUseNewCompressor(info!!.isUseNewCompressor)
        // Common parameters are applied after the specific fields have been filled in.
        applyCommonParams(m)
        return m
    }

    override fun getShareType(): ShareType {
        return ShareType.DING_TALK
    }

    override fun isEditEnabled(): Boolean {
        return false
    }

    override fun startEditActivity(): TaggedValueHolder<String>? {
        return null
    }
}
