package smartrefresh;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.oblatia.pregnancy.plugin.widget.smartrefresh.constant.RefreshState;

import refresh.RefreshLayoutHandle;

/**
 * 状态改变监听器
 */
public interface OnStateChangedListener {
    /**
     * 状态改变事件
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onStateChanged(@NonNull RefreshLayoutHandle refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);
}
