package com.oblatia.community.ui.publish.exs

import android.text.style.UnderlineSpan

/**
 * Underlines the hash tag text it is set on.
 */
class TextUnderlineSpan : UnderlineSpan()
