/*
 * Declares an empty final class in the status bar package with no members.
 */
package com.oblatia.framework.ui.statusbar;

public final class StatusBarEmpty {
}
