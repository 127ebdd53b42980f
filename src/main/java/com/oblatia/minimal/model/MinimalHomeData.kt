package com.oblatia.minimal.model

import androidx.annotation.Keep

/**
 * 精简模式页面数据（MinimalApi.getHomeData）；调用方未读取其字段
 */
@Keep
class MinimalHomeData
