/*
 * Handles mini-video deletion callbacks, and deleteMiniVideo returns false for every topicId.
 */
package com.velmefen.seeyou.protocol.nocirclecommunity;

import com.oblatia.framework.summer.Protocol;

/**
 * 小视频：视频处理回调
 */
@Protocol("MiniVideoProcessImplForNoCircleCommunity")
public class MiniVideoProcessImplForNoCircleCommunity {

    public boolean deleteMiniVideo(int topicId) {
        return false;
    }
}
