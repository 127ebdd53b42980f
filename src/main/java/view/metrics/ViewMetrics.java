/*
 * Plain holder for a view's size, padding, alpha, scale and rotation, read and written only
 * through paired getters and setters that do no checks. Width and height are floats while the two
 * paddings are ints.
 */
package view.metrics;

/**
 * 用于存储控件度量数据
 */
public class ViewMetrics {
    //宽度
    private float width;
    //高度
    private float height;
    //paddingLeft
    private int paddingLeft;
    //paddingTop
    private int paddingTop;
    //透明度
    private float alpha;
    //缩放
    private float scaleX;
    /**
     * Like alpha and scaleX, this starts at 0 rather than 1 until its setter is called, so a
     * holder that is never filled describes an invisible, zero-scaled view.
     */
    private float scaleY;
    //旋转
    private float rotation;

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getRotation() {
        return rotation;
    }

    public float getHeight() {
        return height;
    }

    public float getWidth() {
        return width;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }
}
