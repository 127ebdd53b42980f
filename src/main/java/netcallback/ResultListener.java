package netcallback;

/**
 * 监听
 */
@SuppressWarnings("all")
public interface ResultListener<T> {

    /**
     * 错误监听
     */
    void onError(int errorCode, String errorMessage);

    /**
     * 成功监听
     * @param data
     */
    void onSuccess(T data);
}
