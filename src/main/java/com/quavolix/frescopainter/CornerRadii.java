package com.quavolix.frescopainter;

/**
 * Four per-corner values in pixels (corner radii, or the image padding of an ImageRequest). The
 * constructor takes them as top left, top right, bottom left, bottom right; -1 means unset.
 */
public class CornerRadii implements Cloneable {

    private int topLeft;
    private int topRight;
    private int bottomLeft;
    private int bottomRight;

    public CornerRadii(int topLeft, int topRight, int bottomLeft, int bottomRight) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
    }

    public int getTopLeft() {
        return topLeft;
    }

    public void setTopLeft(int topLeft) {
        this.topLeft = topLeft;
    }

    public int getTopRight() {
        return topRight;
    }

    public void setTopRight(int topRight) {
        this.topRight = topRight;
    }

    public int getBottomLeft() {
        return bottomLeft;
    }

    public void setBottomLeft(int bottomLeft) {
        this.bottomLeft = bottomLeft;
    }

    public int getBottomRight() {
        return bottomRight;
    }

    public void setBottomRight(int bottomRight) {
        this.bottomRight = bottomRight;
    }

    @Override
    public CornerRadii clone() {
        return new CornerRadii(topLeft, topRight, bottomLeft, bottomRight);
    }
}
