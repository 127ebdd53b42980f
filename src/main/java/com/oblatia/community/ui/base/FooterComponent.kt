/*
 * Footer contract: supplies its view and reacts to load-more phases and the end of data.
 */
package com.oblatia.community.ui.base

import android.view.View

interface FooterComponent {
    fun getView(): View
    fun resetFooter()
    fun onLoadingStart()
    fun onPullUp()
    fun onLoadingEnd()
    fun onNoMoreData()
}
