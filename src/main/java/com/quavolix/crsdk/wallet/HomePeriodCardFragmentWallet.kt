package com.quavolix.crsdk.wallet

/**
 * Wallet of the home card pages (period, pregnancy preparation and mother cards). It adds
 * nothing to the home card wallet; the pages name it so they share one wallet type.
 */
open class HomePeriodCardFragmentWallet : BaseHomeCardFragmentWallet()
