/*
 * Callback told whether a prompt was confirmed or cancelled.
 */
package calendar.period;

/**
 * 回调接口
 *
 */
public interface ConfirmCallback {
    void onConfirm();
    void onCancel();
}
