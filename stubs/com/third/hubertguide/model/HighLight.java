// Stand-in for NewbieGuide (repackaged as com.third.hubertguide), not served: a highlighted area.
package com.third.hubertguide.model;

import android.graphics.RectF;

/**
 * One area the guide leaves clear over its dimmed background.
 */
public class HighLight {

    public enum Shape {
        CIRCLE, RECTANGLE, OVAL, ROUND_RECTANGLE
    }

    final RectF rectF;
    final Shape shape;
    final int round;
    final HighlightOptions options;

    HighLight(RectF rectF, Shape shape, int round, HighlightOptions options) {
        this.rectF = rectF;
        this.shape = shape == null ? Shape.RECTANGLE : shape;
        this.round = round;
        this.options = options;
    }

    /** The area in window coordinates. */
    public RectF getRectF() {
        return rectF;
    }

    public Shape getShape() {
        return shape;
    }

    /** The corner radius in px, for ROUND_RECTANGLE. */
    public int getRound() {
        return round;
    }

    public HighlightOptions getOptions() {
        return options;
    }
}
