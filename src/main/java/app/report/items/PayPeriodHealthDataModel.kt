/*
 * Holds a health summary, current and previous scores, an above value and per-indicator items, all
 * parsed from one JSON string.
 */
package app.report.items

import androidx.annotation.Keep
import org.json.JSONObject

@Keep
data class PayPeriodHealthDataModel(
    var summary: String? = "",
    var score: Int = 0,
    var pre_score: Int = 0,
    var above: Int = 0,
    var mens_health: List<PayPeriodHealthItem> = arrayListOf()
) {

    companion object PayPeriodHealthDataFactory {
        fun parseFromJson(dataString: String): PayPeriodHealthDataModel {
            // Any parse failure returns an all-empty model instead of throwing.
            return try {
                val j = JSONObject(dataString)
                val score = j.optInt("score", 0)
                val above = j.optInt("above", 0)
                val summary = j.optString("summary", "")
                val menHealth = j.optJSONArray("mens_health")
                val indicator = arrayListOf<PayPeriodHealthItem>()
                val preScore = j.optInt("pre_score", 0)
                // A missing or empty mens_health array leaves the list empty. Each entry becomes
                // an item whose text and label default to "" and whose label color defaults to 0.
                if (menHealth != null && menHealth.length() > 0) {
                    for (i in 0 until menHealth.length()) {
                        val item = menHealth.optJSONObject(i)
                        // A null entry makes this call throw inside the try, so the whole result
                        // falls back to the empty model.
                        val text = item.optString("text")
                        val label = item.optString("label")
                        val labelColor = item.optInt("label_color")
                        indicator.add(PayPeriodHealthItem(text, label, labelColor))
                    }

                }
                PayPeriodHealthDataModel(summary, score, preScore, above, indicator)
            } catch (e: Exception) {
                PayPeriodHealthDataModel("", 0, 0, 0, arrayListOf())
            }
        }
    }
}
