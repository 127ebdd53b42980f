/*
 * Declares one yes-or-no check for whether something is currently available.
 */
package com.oblatia.sdk.core;

public interface Availability {
	boolean isAvailable();

}
