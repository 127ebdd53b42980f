/*
 * Reads audio-save, reconnect and logging settings once at construction. The two reconnect values
 * are widened to Long, and missing or unparsable entries keep the given defaults.
 */
package com.oblatia.dratevio.base.debug

class TxyConfig(config: DebugConfig2) {
    val audioSaveSegment = config.getBool("txy_audio_save_segment", true)
    val audioSaveInterval = config.getInt("txy_audio_save_interval", 20000)
    val reconnectDelay = config.getInt("txy_reconnect_delay", 2000).toLong()
    val reconnectMaxTimeout = config.getInt("txy_reconnect_max_timeout", 10000).toLong()

    val writeBleData = config.getBool("txy_write_ble_data", false)
    val printParseTime = config.getBool("txy_print_parse_time", false)
}
