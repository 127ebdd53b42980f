package radius;

/**
 * A view whose corners can be rounded and whose outline can carry a stroke. Radii and widths are
 * in pixels.
 */
public interface RoundedView {

    void setRadius(float radiusInPx);

    void setRadius(float topLeft, float topRight, float bottomLeft, float bottomRight);

    void setRadiusBottom(float radiusInPx);

    void setRadiusBottomLeft(float radiusInPx);

    void setRadiusBottomRight(float radiusInPx);

    void setRadiusLeft(float radiusInPx);

    void setRadiusRight(float radiusInPx);

    void setRadiusTop(float radiusInPx);

    void setRadiusTopLeft(float radiusInPx);

    void setRadiusTopRight(float radiusInPx);

    void setStrokeColor(int color);

    void setStrokeWidth(float widthInPx);

    void setStrokeWidthColor(float width, int color);
}
