package recyclerview;

/**
 * 结果回调
 *
 */
public interface LoadCallback<T> {
    /**
     * 成功回调
     */
    void onSuccess(T data);

    /**
     * 失败回调
     */
    void onFailed(String error);
}
