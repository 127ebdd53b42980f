/*
 * Names a tools fragment class and shows a fragment at a given position.
 */
package com.oblatia.yunyuhome

import android.content.Context

import androidx.fragment.app.Fragment

interface YunyuToolsFragmentProvider {

    fun getFragmentClass(): Class<out Fragment>

    fun showFragment(context: Context?, position: Int)
}
