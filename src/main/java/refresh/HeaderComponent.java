/*
 * Mirrors FooterComponent for the top of the list, adding callbacks for initialisation with the
 * kernel and for pulling, moving and release, and having no no-more-data setter.
 */
package refresh;

import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.oblatia.pregnancy.plugin.widget.smartrefresh.constant.RefreshState;

import priority.SpinnerStyle;

/**
 * A header view of a refresh layout, as the smartrefresh listeners receive it.
 */
public interface HeaderComponent {

    @NonNull
    View getView();

    /**
     * The result must be one of SpinnerStyle's shared instances, since that class has only a
     * private constructor.
     */
    @NonNull
    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(@ColorInt int... colors);

    void onInitialized(@NonNull RefreshKernelHandle kernel, int height, int maxDragHeight);

    void onPullingDown(float percent, int offset, int height);

    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    void onReleased(@NonNull RefreshLayoutHandle layout, int height, int maxDragHeight);

    void onStartAnimator(@NonNull RefreshLayoutHandle layout, int height, int maxDragHeight);

    /** @return how long the finished look stays, in milliseconds */
    int onFinish(@NonNull RefreshLayoutHandle layout, boolean success);

    void onStateChanged(@NonNull RefreshLayoutHandle layout, @NonNull RefreshState oldState, @NonNull RefreshState newState);

    boolean isSupportHorizontalDrag();
}
