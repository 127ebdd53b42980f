package smartrefresh;

import androidx.annotation.NonNull;

import refresh.RefreshLayoutHandle;

/**
 * 创建监听
 */
public interface OnCreateListener {
    /**
     * 创建完成
     */
    void onCreate(@NonNull RefreshLayoutHandle refreshLayout);
}
