package listener;

/**
 * Told by a chart's touch handler how a drag on the chart goes: when the chart starts scrolling,
 * on each scrolled step, when the scroll ends, and of a tap (a touch that went up without
 * scrolling). Every method does nothing unless overridden.
 */
public interface ChartGestureListener {

    default void onScrollStart() {
    }

    default void onScroll() {
    }

    default void onScrollEnd() {
    }

    /** Told when the chart stops moving after the finger left it. */
    default void onFlingEnd() {
    }

    default void onClick() {
    }

    /** Told of every touch that goes up or is cancelled. */
    default void onTouchUp() {
    }

    default void onZoomChanged() {
    }

    default void onZoomEnded() {
    }
}
