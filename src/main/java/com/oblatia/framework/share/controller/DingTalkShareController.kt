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
    override fun isCopyLinkSupported(): Boolean {
        return false
    }

    override fun doShare(): TaggedValueHolder<String> {
        ShareConfig.isIndirectShare = if (shareInfoDO == null) true else !shareInfoDO!!.isDirectShare
        return super.doShare()
    }

    /**
     * 拼接分享参数
     */
    override fun buildShareParams(): ShareContent {
        val m = ShareContent(ShareContentParams())
        m.setTitle(shareInfoDO!!.title)
        m.setContent(shareInfoDO!!.content)
        m.setUrl(shareInfoDO!!.url)
        m.setUrl(shareInfoDO!!.url)
        m.setUseNewCompressor(shareInfoDO!!.isUseNewCompressor)
        configureShareContent(m)
        return m
    }

    override fun getShareType(): ShareType {
        return ShareType.DING_TALK
    }

    override fun isPreviewEnabled(): Boolean {
        return false
    }

    override fun getShareHook(): TaggedValueHolder<String>? {
        return null
    }
}
