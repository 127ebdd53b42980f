/*
 * Declares a read-only flag that tells whether something is playing right now.
 */
package com.oblatia.dratevio.base.video

/**
 * 正在播放状态接口
 *
 */
interface PlayingState {
    val isPlaying: Boolean
}
