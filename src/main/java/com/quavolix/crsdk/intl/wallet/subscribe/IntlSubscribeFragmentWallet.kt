package com.quavolix.crsdk.intl.wallet.subscribe

import com.quavolix.crsdk.intl.wallet.base.InsertAggregateFragmentWallet

/**
 * Wallet of the subscription tab page; it takes part in the inserted-aggregate reports as any
 * other page (position code 3).
 */
open class IntlSubscribeFragmentWallet : InsertAggregateFragmentWallet()
