/*
 * Callback interface: onKeySelected receives a String key, while onShow, onDismiss and onClick
 * take no arguments.
 */
package com.oblatia.yunyu.weekchange.widget

interface TitleActionListener {

    fun onKeySelected(key : String)
    fun onShow()
    fun onDismiss()
    fun onClick()
}
