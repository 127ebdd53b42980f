package app.loading2;

import app.callback3.LoadListener;

/**
 * Switches among progress, error and content displays, and passes retry requests to the listener.
 */
public interface PageStateView {

    /** show progress view */
    void showProgress();

    /** hide progress view. */
    void hideProgress();

    /** set retry listener. */
    void setRetryListener(LoadListener listener);

    /**
     * show error view
     * */
    void showError(boolean noNetwork, Throwable throwable);

    /** show content view. */
    void showContent();
}
