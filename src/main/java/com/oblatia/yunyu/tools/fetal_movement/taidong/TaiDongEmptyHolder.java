/*
 * Empty class with no fields, methods or behaviour.
 */
package com.oblatia.yunyu.tools.fetal_movement.taidong;

public class TaiDongEmptyHolder {
}
