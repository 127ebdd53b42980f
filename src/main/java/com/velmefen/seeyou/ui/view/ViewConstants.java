/*
 * Declares a final class with no members, so it holds no constants.
 */
package com.velmefen.seeyou.ui.view;

public final class ViewConstants {
}
