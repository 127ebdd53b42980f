/*
 * Reports share events to analytics. Each helper sets action "2" and an event code, and
 * reportPublicType also adds public_type.
 */
package feeds.detail.bi

import com.oblatia.framework.statistics.GaIntlController
import com.oblatia.sdk.core.Logger2
import java.util.HashMap

object FeedsContentDetailBiUtil {

    fun reportPublicType(public_type: String) {
        val map = HashMap<String, Any>()
        map["action"] = "2"
        map["event"] = "dsq_fx_qd"
        map["public_type"] = public_type
        onEvent(map)
    }

    fun reportFx() {
        val map = HashMap<String, Any>()
        map["action"] = "2"
        map["event"] = "dsq_fx"
        onEvent(map)
    }

    /**
     * Every report is logged first and then sent to the "/event" path.
     */
    fun onEvent(map: HashMap<String, Any>) {
        Logger2.i("FeedsContentDetailBiUtil", "map=$map")
        GaIntlController.onEvent("/event", map)
    }
}
