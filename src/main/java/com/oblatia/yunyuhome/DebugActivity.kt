package com.oblatia.yunyuhome

import android.app.Activity
import android.os.Bundle
import android.widget.TextView

/**
 * The page the default (no-op) home providers open in place of a real one: it only shows which
 * page was asked for, from the intent's action and extras.
 */
class DebugActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = StringBuilder(javaClass.simpleName)
        intent?.action?.let { text.append('\n').append(it) }
        intent?.extras?.let { extras ->
            for (key in extras.keySet()) {
                text.append('\n').append(key).append('=').append(extras.get(key))
            }
        }
        setContentView(TextView(this).apply { this.text = text })
    }
}
