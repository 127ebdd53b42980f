/*
 * Implements all three TextWatcher callbacks as no-ops, so a subclass can override just the text
 * change events it uses.
 */
package com.melnerix.listeners

import android.text.Editable
import android.text.TextWatcher

open class SimpleTextChangedListener : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable) = Unit
}
