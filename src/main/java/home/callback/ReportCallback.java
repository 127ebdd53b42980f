/*
 * Callback that receives a report id, its progress and an error message.
 */
package home.callback;

public interface ReportCallback {
	void onReport(String reportId, int progress, String errorMsg);
}
