/*
 * An empty singleton object that holds no state and no methods.
 */
package com.quavolix.crsdk.intl.googleads

object AppsFlyerManager {
}
