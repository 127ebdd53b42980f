package app.report.items

import androidx.annotation.Keep
import com.quavolix.calendar.periodreport.model.HealthRadarDataModel

@Keep
class PayPeriodHealthData2(
    var payPeriodHealthDataModel: PayPeriodHealthDataModel,
    var healthRadarDataModel: HealthRadarDataModel?,
    var healthCardModelList: ArrayList<PayAnalyzeIndicator>,
    var periodSummary: String? = "",
    var isSuccess: Boolean
) {

}
