package com.oblatia.community.event

import androidx.annotation.Keep

/**
 * 不感兴趣
 * */
@Keep
class DislikeEvent(val contentId: Long)
