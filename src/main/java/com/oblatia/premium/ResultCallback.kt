/*
 * Single-method callback interface that hands a caller one boolean outcome.
 */
package com.oblatia.premium

interface ResultCallback {
    fun onResult(result: Boolean)
}
