/*
 * Declares an empty final class with no fields or methods.
 */
package com.oblatia.framework.ui.image;

public final class ImageConfig {
}
