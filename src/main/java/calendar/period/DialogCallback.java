/*
 * Dialog callback with onPrepare, onDismiss, onCancle and onOk hooks.
 */
package calendar.period;

/**
 * 对话框回调接口
 *
 */
public interface DialogCallback {
    void onPrepare();

    void onDismiss();

    void onCancle();

    void onOk();
}
