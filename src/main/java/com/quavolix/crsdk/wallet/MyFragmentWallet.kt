package com.quavolix.crsdk.wallet

import com.quavolix.crsdk.intl.wallet.base.InsertAggregateFragmentWallet

/**
 * Wallet of the "my" page. The inserted-aggregate reports know it by type (position code 2).
 */
open class MyFragmentWallet : InsertAggregateFragmentWallet()
