/*
 * Open wallet base that adds nothing to the intl home-card base. It only holds shared bundle key
 * strings for page request, bottom exclusion, item skipping and the pregnancy flag.
 */
package com.quavolix.crsdk.wallet

import com.quavolix.crsdk.intl.wallet.base.BaseHomeCardIntlFragmentWallet

open class BaseHomeCardFragmentWallet : BaseHomeCardIntlFragmentWallet() {
    companion object {
        const val REQUEST_PAGE = "request_page"

        @JvmStatic
        val EXCLUDE_BOTTOM_COUNT = "exclude_bottom_count"

        @JvmStatic
        val SKIP_ITEMS_COUNT = "skip_items_count"

        @JvmStatic
        val IS_NEW_PREGNANT = "is_new_pregnant"
    }
}
