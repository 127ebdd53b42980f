/*
 * Host that hands its ViewPager2 to child views, such as bounce views.
 */
package com.oblatia.community.ui.message

import androidx.viewpager2.widget.ViewPager2
import ui.host.HostProvider

interface ViewPagerHost : HostProvider {
    fun getViewPager():ViewPager2?
}
