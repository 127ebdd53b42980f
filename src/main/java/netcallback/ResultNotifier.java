/*
 * Static helpers that take a raw ResultListener with either an error code and message or a data
 * object. The type parameter T goes unused.
 */
package netcallback;

/**
 * 结果分发
 */
public final class ResultNotifier<T> {

    public static void notifyError(ResultListener listener,
                                   @SuppressWarnings("all") int errorCode, String errorMessage) {}

    public static void notifySuccess(ResultListener listener,
                                     @SuppressWarnings("all") Object data) {}
}
