/*
 * Holds a mother's nullable avatar and name; @Keep stops code shrinking from removing the class.
 */
package com.oblatia.yunyu.home.fw.tab.model

import androidx.annotation.Keep

/**
 * 产妇数据
 */
@Keep
class MotherModel {
    var avatar: String? = null
    var name: String? = null
}
