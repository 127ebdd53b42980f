/*
 * Declares two read-only integer values, fluxSwitch and toolsItemPos, for implementers to provide.
 */
package com.quavolix.crsdk.intl.wallet.base

interface HomeCardBannerInteract {
    val fluxSwitch: Int
    val toolsItemPos: Int
}
