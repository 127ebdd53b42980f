package app.loading2;

import app.callback3.RefreshListener;

/**
 * 状态持有者。
 */
public interface StateHolder {
    /**
     * @return true if the view is currently enabled, false otherwise
     */
    boolean isEnabled();

    /**
     * Binds the specified state callback.
     * @param callback callback for managing refresh state.
     */
    void bindState(RefreshListener callback);

    /**
     * Sets whether this view is enabled or not.
     * @param enabled whether this view is enabled
     */
    void setEnabled(boolean enabled);
}
