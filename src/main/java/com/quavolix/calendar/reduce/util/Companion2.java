package com.quavolix.calendar.reduce.util;

import android.animation.TypeEvaluator;
import android.graphics.Point;

/**
 * Moves a point along the quadratic Bezier curve from start to end that bends towards the
 * control point given here.
 */
public class Companion2 implements TypeEvaluator<Point> {
    private final Point controlPoint;

    public Companion2(Point controlPoint) {
        this.controlPoint = controlPoint;
    }

    @Override
    public Point evaluate(float fraction, Point startValue, Point endValue) {
        float rest = 1 - fraction;
        int x = (int) (rest * rest * startValue.x + 2 * fraction * rest * controlPoint.x + fraction * fraction * endValue.x);
        int y = (int) (rest * rest * startValue.y + 2 * fraction * rest * controlPoint.y + fraction * fraction * endValue.y);
        return new Point(x, y);
    }
}
