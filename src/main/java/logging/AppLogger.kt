package logging

import com.oblatia.sdk.core.Logger2

/**
 * App-wide debug log for the subscription and premium screens; lines go to Logger2 under one tag.
 */
object AppLogger {
    private const val TAG = "AppLogger"

    @JvmStatic
    fun log(msg: String?) {
        Logger2.debug(TAG, msg ?: "null")
    }

    @JvmStatic
    fun debug(msg: String?) {
        Logger2.debug(TAG, msg ?: "null")
    }
}
