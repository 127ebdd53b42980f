/*
 * Declares a final class with no members, so it holds nothing.
 */
package com.oblatia.framework.ui.audio;

public final class AudioConstants {
}
