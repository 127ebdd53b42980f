package smartrefresh;

import androidx.annotation.NonNull;

import refresh.RefreshLayoutHandle;

/**
 * 初始化监听
 */
public interface OnInitializeListener {
    /**
     * 初始化完成
     */
    void onInitialize(@NonNull RefreshLayoutHandle refreshLayout);

}
