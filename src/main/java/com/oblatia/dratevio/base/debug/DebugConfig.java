/*
 * Empty class in the debug package with no fields or methods.
 */
package com.oblatia.dratevio.base.debug;

public class DebugConfig {
}
