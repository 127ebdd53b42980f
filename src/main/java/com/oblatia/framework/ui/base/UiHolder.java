/*
 * Declares an empty final class with no members or behavior.
 */
package com.oblatia.framework.ui.base;

public final class UiHolder {
}
