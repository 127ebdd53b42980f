/*
 * Final class that declares no fields or methods and cannot be extended.
 */
package com.oblatia.framework.ui.views;

public final class TextViewUtils{
}
