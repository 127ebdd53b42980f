/*
 * Reports year, month and day picks: confirmed with a success flag, or changed while scrolling.
 */
package app.callback2;

public interface SelectionListener {
    /**
     * 点击选择结果回调
     */
    void onSelected(boolean success, int year, int month, int day);

    /**
     * 滚动选择结果回调
     */
    void onChanged(int year, int month, int day);
}
