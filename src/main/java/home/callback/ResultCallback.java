/*
 * Callback that delivers a JSON string together with a StatusInfo.
 */
package home.callback;

public interface ResultCallback {
   void onResult(String json, StatusInfo statusInfo);
}
