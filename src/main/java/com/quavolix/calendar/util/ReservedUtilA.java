/*
 * Declares an empty final class that has no members.
 */
package com.quavolix.calendar.util;

public final class ReservedUtilA {
}
