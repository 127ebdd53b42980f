package tracelog

import com.oblatia.sdk.core.Logger2

/**
 * Trace of server answers worth keeping when a problem is followed up; lines go to Logger2.
 */
object TraceLogger {
    private const val TAG = "TraceLogger"

    @JvmStatic
    fun log(msg: String?) {
        Logger2.info(TAG, msg ?: "null")
    }
}
