/*
 * Two playback flags that default to true; any configured value other than "true" turns one off.
 */
package com.oblatia.dratevio.base.debug

open class VideoCacheConfig(config: DebugConfig2) {

    /**
     * true 无网可以播放已缓存的视频
     */
    val needCachePlayWithoutNet = config.getBool("video_needCachePlayWithoutNet", true)

    /**
     * true  无网播放判断是否缓存完成的逻辑修正
     */
    val offlineCacheCorrection = config.getBool("video_offlineCacheCorrection", true)
}
