/*
 * Holds one optional ContextWrapper2 in a lazily created shared instance. wrapContext passes a
 * context through the wrapper when one has been set and returns the context unchanged otherwise,
 * including after setContextWrapper(null).
 */
package com.oblatia.framework.ui.imp;

import android.content.Context;

public class ContextWrapperProvider {

    private static ContextWrapperProvider instance;
    ContextWrapper2 contextWrapper;

    public interface ContextWrapper2 {
        public Context wrap(Context context);
    }

    public static ContextWrapperProvider getInstance() {
        if (instance == null) {
            instance = new ContextWrapperProvider();
        }
        return instance;
    }

    public Context wrapContext(Context context) {
        if (contextWrapper != null) {
            return contextWrapper.wrap(context);
        }
        return context;
    }

    public void setContextWrapper(ContextWrapper2 wrapper) {
        this.contextWrapper = wrapper;
    }
}
