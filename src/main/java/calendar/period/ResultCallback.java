/*
 * Single-method callback that delivers a result as an untyped Object.
 */
package calendar.period;

/**
 * 回调接口
 *
 */
public interface ResultCallback {
    void onResult(Object result);
}
