package listener;

import com.quavolix.calendar.activity.periodcyclereport.model.BigDataHealthReportModel;

/**
 * Follows one load of the big-data health report: onStart comes first, then exactly one of
 * onSuccess (with the report) or onFailed. The birthday picker that starts such a load may also
 * tell that the choice failed or that the network is down.
 */
public interface BigDataLoadListener {

    void onStart();

    void onSuccess(BigDataHealthReportModel report);

    void onFailed();

    default void onSelectFailed() {
    }

    default void onNetworkError() {
    }
}
