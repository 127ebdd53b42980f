/*
 * Builds a network event that, on construction, reads the name and efficacy_content fields from
 * the response's data string when the request succeeded.
 */
package app.net.event

import com.oblatia.period.base.event.BaseNetEvent
import com.oblatia.sdk.common.http.HttpResult
import org.json.JSONObject

class NameEfficacyEvent(httpResult: HttpResult<*>?, pageCode: Long) :
    BaseNetEvent(httpResult, pageCode) {

    private var name: String = ""

    var efficacyContent: String = ""

    init {
        parseJson()
    }

    private fun parseJson() {
        // On failure both fields keep their "" defaults. optString also gives "" for a missing
        // key. Malformed data makes JSONObject throw out of the constructor.
        if (isSuccess) {
            JSONObject(dataString).apply {
                name = optString("name")
                efficacyContent = optString("efficacy_content")
            }
        }
    }

    fun getName2(): String {
        return name
    }

    fun setName(name: String) {
        this.name = name
    }

}
