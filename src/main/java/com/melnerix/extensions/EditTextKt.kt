/*
 * Forces right-to-left text direction on an EditText when the flag is enabled.
 */
package com.melnerix.extensions

import android.view.View
import android.widget.EditText
import app.helpers.AppHelper

fun EditText.applyTextDirection() {
    if (AppHelper.isFlagEnabled()) {
        textDirection = View.TEXT_DIRECTION_RTL
    }
}
