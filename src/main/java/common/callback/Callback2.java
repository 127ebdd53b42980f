/*
 * Generic single-method callback that receives one value of type T.
 */
package common.callback;

/**
 * 回调接口
 *
 */
public interface Callback2<T> {
    void call(T o);
}
