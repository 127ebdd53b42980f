package callback;

/**
 * Gets the text that a web page script answered.
 */
public interface JsCallback {
    void onResult(String result);
}
