/*
 * Event class with no fields or methods, so only its type can signal anything.
 */
package com.oblatia.app.common.event;

public class EmptyEvent {
}
