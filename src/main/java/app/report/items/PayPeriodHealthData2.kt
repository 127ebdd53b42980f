package app.report.items

import android.support.annotation.Keep
import com.quavolix.calendar.periodreport.model.HealthRadarDataModel

@Keep
class PayPeriodHealthData2(
    var payPeriodHealthDataModel: PayPeriodHealthData,
    var healthRadarDataModel: HealthRadarDataModel?,
    var healthCardModelList: ArrayList<HealthCardModel>,
    var periodSummary: String? = "",
    var isSuccess: Boolean
) {

}
