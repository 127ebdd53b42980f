/*
 * Holds a debug config read from dratevio_debug.cfg and exposes flags and grouped settings built
 * from it.
 */
package com.oblatia.dratevio.base.debug

import android.os.Environment

object DratevioDebugSettings {

    val debugConfig: DebugConfig2 = object : DebugConfig2() {
        private val configPath = Environment.getExternalStorageDirectory().absolutePath + "/oblatia/dratevio_debug.cfg"

        override val filePath: String
            get() = configPath
    }.apply { load() }
    val videoConfig by lazy { VideoCacheConfig(debugConfig) }
    /**
     * Read once at object init, so later reloads do not change it; the lazy configs fix their
     * values at first access.
     */
    private val hfLog: Boolean = debugConfig.getBool("hfLog", false)
    private val forceMobileNet: Boolean = debugConfig.getBool("forceMobileNet", false)
    val moduleStyleConfig by lazy { ModuleStyleConfig(debugConfig) }
    val txyConfig by lazy { TxyConfig(debugConfig) }

    val isHfLog: Boolean
        get() = hfLog

    val isForceMobileNet: Boolean
        get() = forceMobileNet
}
