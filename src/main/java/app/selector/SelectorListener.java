/*
 * Callback for a selection by position and for a last-item selection by size.
 */
package app.selector;

/**
 * 选择器监听接口
 */
public interface SelectorListener {
    void onLastItemSelector(int lastItemSize);
    void onSelector(int position);
}
