/*
 * Receives a finished preload result; it is called from notifyResult while that ResultData's lock
 * is held.
 */
package com.oblatia.preloadapi;

public interface ResultListener<T> {

    void onResult(ResultData<T> data);

}
