package com.oblatia.app.common.util;

/**
 * Callbacks for data the feeds and message screens read from local storage.
 */
public class FeedsItemBinder {

    /** Gets the bottom menu data the server last sent, as JSON text ("" when none was saved). */
    public interface BottomMenuDataCallback {
        void onDataLoaded(String data);
    }
}
