/*
 * Public class with no members besides the implicit default constructor.
 */
package com.quavolix.calendar.activity;

public class EmptyMarker {
}
