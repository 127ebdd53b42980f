/*
 * Holds one DynamicLangListener that the controller's asynchronous pack handling checks for null
 * before each use.
 */
package com.oblatia.framework.ui.dynamiclang;

public class DynamicLangCallbackHolder {

    private DynamicLangListener callback;

    public DynamicLangListener getCallback() {
        return callback;
    }

    public void setCallback(DynamicLangListener callback) {
        this.callback = callback;
    }
}
