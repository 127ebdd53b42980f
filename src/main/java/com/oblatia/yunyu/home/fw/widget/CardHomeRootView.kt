package com.oblatia.yunyu.home.fw.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * 卡片首页根部View
 */
class CardHomeRootView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {
}
