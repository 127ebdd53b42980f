/*
 * Single-method callback that takes no arguments and returns nothing.
 */
package com.oblatia.framework.ui.common;

public interface VoidCallback {
    
    void call();
    
}
