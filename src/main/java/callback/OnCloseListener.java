/*
 * A listener with a single argument-free method that reports a close.
 */
package callback;

public interface OnCloseListener {
    void onClose();
}
