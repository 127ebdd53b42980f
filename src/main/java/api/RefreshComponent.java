package api;

import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.oblatia.pullrefresh.constant.RefreshState;

import priority.SpinnerStyle;

/**
 * A header or footer driven by a refresh layout.
 * <p>
 * The layout calls the callbacks onInitialized, onMoving, onReleased, onStartAnimator,
 * onHorizontalDrag(float, int, int), onStateChanged and onFinish. Components written against the
 * older callback set (onPull, onRefreshing, onReleased(boolean, ...), onStartAnimator(RefreshKernel,
 * ...), onHorizontalDrag(RefreshLayout, ...)) keep working: the default newer callbacks hand over to
 * the older ones.
 */
public interface RefreshComponent {

    @NonNull
    View getView();

    @NonNull
    SpinnerStyle getSpinnerStyle();

    /**
     * Primary colour first, accent colour second.
     */
    void setPrimaryColors(@ColorInt int... colors);

    void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);

    /**
     * Returns how long, in milliseconds, the finished look stays before the component goes back.
     */
    int onFinish(@NonNull RefreshLayout refreshLayout, boolean success);

    boolean isSupportHorizontalDrag();

    /**
     * The layout has measured the component: its height and the furthest it may be dragged.
     */
    default void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        onStartAnimator(kernel, height, maxDragHeight);
    }

    /**
     * The content moved: by the finger (isDragging) or by the layout's own animation.
     */
    default void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (isDragging) {
            onPull(percent, offset, Math.max(0, offset - height));
        }
    }

    default void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        onReleased(true, 1f, height, 0, maxDragHeight - height);
    }

    /**
     * The refresh (or load) starts: the component starts its animation.
     */
    default void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        onRefreshing(refreshLayout, height, maxDragHeight);
    }

    default void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    /* Older callback set. */

    default void onPull(float percent, int offset, int redundantDragOffset) {
    }

    default void onReleased(boolean full, float percent, int offset, int redundantDragOffset, int extendHeight) {
    }

    default void onStartAnimator(@NonNull RefreshKernel kernel, int height, int extendHeight) {
    }

    default void onRefreshing(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {
    }

    default void onHorizontalDrag(@NonNull RefreshLayout refreshLayout, int offsetX, int offsetMax) {
    }
}
