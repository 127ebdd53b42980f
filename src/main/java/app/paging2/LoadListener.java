/*
 * Interface with start, stop and cancel hooks, an emptiness check, a RequestCallback setter and
 * deliver.
 */
package app.paging2;

import home.callback2.RequestCallback;

public interface LoadListener<T> {

    void start();

    void stop();

    void cancel();

    boolean isEmpty();

    void setCallback(RequestCallback<T> callback);

    void deliver(boolean isForce, T data);
}
