package newshome;

/**
 * onData takes an untyped payload, so implementers must cast it themselves.
 */
public interface Loadable {


    boolean isEmpty();

    /**
     * 加载
     */
    void load();

    /**
     * 刷新
     * @param o
     */
    void onData(Object o);

    /**
     * 是否加载成功
     * @return
     */
    boolean isAttached();


    void setRefreshing(boolean refreshing);
}
