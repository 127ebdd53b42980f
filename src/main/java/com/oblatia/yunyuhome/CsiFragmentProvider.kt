/*
 * Names the fragment class a host should instantiate for this feature.
 */
package com.oblatia.yunyuhome

import androidx.fragment.app.Fragment

interface CsiFragmentProvider {
    fun getFragmentClass(): Class<out Fragment>
}
