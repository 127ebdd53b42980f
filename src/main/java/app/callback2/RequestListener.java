/*
 * Generic request callback keyed by int; failures also carry a message.
 */
package app.callback2;

/**
 * 通用请求回调
 */
public interface RequestListener {
    void onSuccess(int key);

    void onFailure(int key, String message);
}
