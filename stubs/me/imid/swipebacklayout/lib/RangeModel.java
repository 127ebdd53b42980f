// Stand-in for SwipeBackLayout (me.imid.swipebacklayout, the forked one with no-swipe ranges), not served: RangeModel.
package me.imid.swipebacklayout.lib;

/**
 * A rectangle of the screen where a touch does not start swipe-back.
 */
public class RangeModel {
    public final int fromX;
    public final int toX;
    public final int fromY;
    public final int toY;

    public RangeModel(int fromX, int toX, int fromY, int toY) {
        this.fromX = fromX;
        this.toX = toX;
        this.fromY = fromY;
        this.toY = toY;
    }

    public boolean contains(float x, float y) {
        return x >= fromX && x <= toX && y >= fromY && y <= toY;
    }
}
