package com.oblatia.yunyuhome

/**
 * Extra parameters a page passes to the tracker when it starts.
 */
class ExtParams(val params: Map<String, Any?> = emptyMap())
