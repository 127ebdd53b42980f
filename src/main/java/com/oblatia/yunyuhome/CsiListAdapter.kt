/*
 * BaseAdapter that subclasses must be able to reload and report emptiness.
 */
package com.oblatia.yunyuhome

import android.widget.BaseAdapter

abstract class CsiListAdapter : BaseAdapter() {
    abstract fun refresh()
    abstract fun hasItems(): Boolean
}
