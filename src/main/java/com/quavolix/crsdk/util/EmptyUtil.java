/*
 * Declares an empty final utility class with no members.
 */
package com.quavolix.crsdk.util;

public final class EmptyUtil {
}
