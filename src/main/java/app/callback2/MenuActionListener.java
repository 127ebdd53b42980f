/*
 * Callbacks for a menu's delete, complete and cancel actions.
 */
package app.callback2;

public interface MenuActionListener {
    /**
     * 删除
     */
    void onDelete();

    /**
     * 完成
     */
    void onComplete();

    /**
     * 取消
     */
    void onCancle();

}
