package com.oblatia.app.common.util;

/**
 * A screen that takes extend operations (ExtendOperationListener under the name the guide pages
 * use).
 */
public interface ExtendOperable extends ExtendOperationListener {
}
