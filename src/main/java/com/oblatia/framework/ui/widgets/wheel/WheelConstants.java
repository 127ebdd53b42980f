/*
 * A final class that declares no members.
 */
package com.oblatia.framework.ui.widgets.wheel;

public final class WheelConstants {

}
