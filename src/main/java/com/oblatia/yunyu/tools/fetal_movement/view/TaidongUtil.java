/*
 * Declares an empty final class with no fields or methods.
 */
package com.oblatia.yunyu.tools.fetal_movement.view;

public final class TaidongUtil {
}
