/*
 * Empty marker type returned by the home factory to identify an implementation.
 */
package com.oblatia.yunyuhome

interface CsiMarker {
}
