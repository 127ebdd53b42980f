package com.oblatia.yunyu.home.baby

/**
 * Whether the baby page has received its data from the network. The data managers mark it once a
 * request succeeds.
 */
class BabyDataStatus {
    var isDataLoaded: Boolean = false
        private set

    fun hasData(loaded: Boolean) {
        isDataLoaded = loaded
    }
}
