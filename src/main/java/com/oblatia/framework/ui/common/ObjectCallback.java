/*
 * Deprecated single-method callback that receives one untyped value.
 */
package com.oblatia.framework.ui.common;

@Deprecated
public interface ObjectCallback {
    void call(Object o);
}
