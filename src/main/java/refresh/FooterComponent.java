package refresh;

import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.oblatia.pregnancy.plugin.widget.smartrefresh.constant.RefreshState;

import priority.SpinnerStyle;

/**
 * A footer view of a refresh layout, as the smartrefresh listeners receive it.
 */
public interface FooterComponent {

    @NonNull
    View getView();

    @NonNull
    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(@ColorInt int... colors);

    void onStartAnimator(@NonNull RefreshLayoutHandle layout, int height, int maxDragHeight);

    /** @return how long the finished look stays, in milliseconds */
    int onFinish(@NonNull RefreshLayoutHandle layout, boolean success);

    void onStateChanged(@NonNull RefreshLayoutHandle layout, @NonNull RefreshState oldState, @NonNull RefreshState newState);

    boolean isSupportHorizontalDrag();

    /**
     * @return true when the footer shows the no-more-data state it was told about
     */
    boolean setNoMoreData(boolean noMoreData);
}
