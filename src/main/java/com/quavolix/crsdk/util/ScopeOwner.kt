/*
 * Exposes a CoroutineScope that implementers supply for launching coroutines.
 */
package com.quavolix.crsdk.util

import kotlinx.coroutines.CoroutineScope

interface ScopeOwner {
    val scope: CoroutineScope
}
