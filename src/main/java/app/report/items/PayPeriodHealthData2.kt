/*
 * Mutable result holder bundling a pay-period health model, an optional radar model, indicator
 * cards, a nullable summary defaulting to empty, and a success flag.
 */
package app.report.items

import androidx.annotation.Keep
import com.quavolix.calendar.periodreport.model.HealthRadarDataModel

@Keep
class PayPeriodHealthData2(
    var payPeriodHealth: PayPeriodHealthDataModel,
    var healthRadar: HealthRadarDataModel?,
    var healthCards: ArrayList<PayAnalyzeIndicator>,
    var periodSummary: String? = "",
    var isSuccess: Boolean
) {

}
