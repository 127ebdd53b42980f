/*
 * Receives scale changes; ScrollRuler calls it on each scrollTo with the rounded scale.
 */
package com.quavolix.calendar.reduce.widget.ruler;

public interface RulerCallback {

    /**
     * 刻度值改变时回调，返回当前刻度值
     */
    void onScaleChanged(float value);
}
