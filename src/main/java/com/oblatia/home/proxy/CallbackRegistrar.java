/*
 * Interface whose register and unregister defaults do nothing, so implementers override only what
 * they need.
 */
package com.oblatia.home.proxy;

import app.sybero.CardListener;

public interface CallbackRegistrar {
    default void register(CardListener listener) {
    }

    default void unregister(CardListener listener) {
    }
}
