/*
 * Supplies the plain Fragment class as a placeholder.
 */
package com.oblatia.yunyuhome

import androidx.fragment.app.Fragment

object NoopFragmentProvider : CsiFragmentProvider {
    override fun getFragmentClass(): Class<out Fragment> = Fragment::class.java
}
