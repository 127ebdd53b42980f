/*
 * Backs a view pager with the fragment list given at construction, serving each page by its index.
 */
package com.melnerix.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class SimpleFragmentPagerAdapter(
        val fm: FragmentManager,
        val fragments: List<Fragment> = ArrayList()
) : FragmentPagerAdapter(fm) {

    /**
     * A position outside the list throws IndexOutOfBoundsException.
     */
    override fun getItem(position: Int) = fragments[position]

    override fun getCount() = fragments.size
}
