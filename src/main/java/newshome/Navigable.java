package newshome;

/**
 * 资讯频道页 fragment接口
 */
public interface Navigable {

    /**
     * 空 id
     */
    int DEFAULT_CODE = -100;

    /**
     * 获取 简单名
     * @return
     */
    String getSimpleName();

    /**
     * 刷新
     */
    void refresh();

    /**
     * 设置模式
     * @param mode
     */
    void setMode(int mode);


    /**
     * Selects the page shown inside the channel view.
     */
    void setPage(int viewPage);

    /**
     * Touch interception and slidability are always set together in one call.
     */
    void setState(boolean enableTouchIntercept, boolean enableSlidable);

    void setEnabled(boolean enableFlag);

    /**
     * 重置
     */
    void reset();

    /**
     * 检查可用性
     * @return
     */
    boolean isReady();

    /**
     * Takes no flag, unlike setVisible below.
     */
    void hide();

    void setVisible(boolean visible);
}
