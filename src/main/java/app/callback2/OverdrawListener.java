/*
 * One-method callback, cancelOverdraw, used to dismiss a popup.
 */
package app.callback2;

/**
 * 取消弹窗监听
 */
public interface OverdrawListener {
    void cancelOverdraw();
}
