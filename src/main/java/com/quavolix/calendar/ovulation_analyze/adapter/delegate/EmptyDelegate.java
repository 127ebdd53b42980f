/*
 * Declares an empty final class with no fields or methods.
 */
package com.quavolix.calendar.ovulation_analyze.adapter.delegate;

public final class EmptyDelegate {
}
