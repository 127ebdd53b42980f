/*
 * Empty final class with no fields, methods or declared constructor.
 */
package com.oblatia.app.common.util;

public final class EmptyHolder {
}
