/*
 * Declares a final class in the photo package with no members.
 */
package com.oblatia.framework.ui.photo;

public final class PhotoConstants {
}
