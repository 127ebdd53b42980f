/*
 * Lets an implementer expose the CoroutineScope that coroutines are launched in.
 */
package com.oblatia.dratevio.base.utils

import kotlinx.coroutines.CoroutineScope

interface ScopeProvider {
    val scope: CoroutineScope
}
