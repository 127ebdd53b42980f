/*
 * Change notification whose empty default lets implementers override it only when needed.
 */
package com.oblatia.community.news

interface DataChangeListener {

    fun onDataChanged(){}
}
