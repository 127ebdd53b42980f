package com.oblatia.community.model

import androidx.annotation.Keep

import java.io.Serializable

/**
 *
 *屏蔽操作返回值
 */
@Keep
class BlockResponseDataModel(
        var block_status: Int = 0
) : Serializable
