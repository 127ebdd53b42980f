/*
 * Holds constant settings for the taidong module, including its default time text.
 */
package com.oblatia.yunyu.tools.fetal_movement.taidong

/**
 * 胎动相关
 */
object TaidongConfig {


    //主模块名
    const val NAME ="taidong"

    //主开关
    const val ENABLED = true

    const val DEFAULT_TIME = "00:00:00"

}
