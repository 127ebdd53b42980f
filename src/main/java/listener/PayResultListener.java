package listener;

/**
 * Told the outcome of a subscription payment started from a subscribe view.
 */
public interface PayResultListener {

    void onPaySuccess();

    void onPayFailed();
}
