/*
 * Lets each adapter subclass supply the delegate its base constructor installs.
 */
package com.oblatia.community.news.adapter

import com.oblatia.community.news.delegate.BaseNewsDelegate

interface DelegateProvider {
    fun createDelegate(): BaseNewsDelegate
}
