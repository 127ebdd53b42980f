/*
 * Static helpers that pair a CallbackRegistrar with a CardListener for binding and unbinding.
 */
package com.oblatia.home.proxy;

import app.sybero.CardListener;

public final class ProxyBinder {

    public static final void bind(CallbackRegistrar registrar, CardListener listener) {
    }

    public static final void unbind(CallbackRegistrar registrar, CardListener listener) {
    }


}
