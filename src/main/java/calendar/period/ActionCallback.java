/*
 * Action callback with onCancle, onComplete and onDelete hooks.
 */
package calendar.period;

/**
 * 回调接口
 */
public interface ActionCallback {
    void onCancle();

    void onComplete();

    void onDelete();
}
