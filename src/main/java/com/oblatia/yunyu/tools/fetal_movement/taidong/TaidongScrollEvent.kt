/*
 * Immutable event carrying one scroll offset, kept from shrinking by @Keep.
 */
package com.oblatia.yunyu.tools.fetal_movement.taidong

import androidx.annotation.Keep

@Keep
class TaidongScrollEvent(val offset: Int)
