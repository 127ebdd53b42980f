package smartrefresh;

/**
 * 生命周期接口
 */
public interface RefreshLifecycleListener extends OnCreateListener, OnInitializeListener {
    /*这是一个聚合接口*/
}
