package callback;

/**
 * Gets the url that a check let through.
 */
public interface UrlResultCallback {
    void onResult(Object result);
}
