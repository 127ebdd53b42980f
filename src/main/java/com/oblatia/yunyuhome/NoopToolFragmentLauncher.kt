/*
 * Fragment launcher that supplies the plain Fragment class and ignores show requests at any
 * position.
 */
package com.oblatia.yunyuhome

import android.content.Context

import androidx.fragment.app.Fragment

object NoopToolFragmentLauncher : YunyuToolsFragmentProvider {
    override fun getFragmentClass(): Class<out Fragment> {
        return Fragment::class.java
    }

    override fun showFragment(context: Context?, position: Int) {
    }
}
