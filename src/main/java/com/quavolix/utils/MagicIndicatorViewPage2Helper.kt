/*
 * Forwards every ViewPager2 scroll, selection and scroll-state event to a MagicIndicator, so the
 * indicator follows the pager. A null pager registers nothing, and a null indicator leaves a
 * callback that does nothing; each bind call adds another callback.
 */
package com.quavolix.utils

import androidx.viewpager2.widget.ViewPager2
import net.lucode.hackware.magicindicator.MagicIndicator

object MagicIndicatorViewPage2Helper {

    /**
     * 绑定
     */
    fun bind(magicIndicator: MagicIndicator?, viewPager: ViewPager2?) {
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                magicIndicator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                magicIndicator?.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                magicIndicator?.onPageScrollStateChanged(state)
            }
        })
    }

}
