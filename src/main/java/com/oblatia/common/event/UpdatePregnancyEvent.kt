package com.oblatia.common.event

import androidx.annotation.Keep

/**
 * 更新孕期消息
 */
@Keep
class UpdatePregnancyEvent
