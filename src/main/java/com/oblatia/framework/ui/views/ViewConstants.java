/*
 * Declares no members; being final, it admits no subclasses either.
 */
package com.oblatia.framework.ui.views;

public final class ViewConstants {
}
