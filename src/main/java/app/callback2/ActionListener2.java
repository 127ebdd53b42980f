/*
 * Callback contract for a dialog's first, second, cancel and OK actions.
 */
package app.callback2;

/**
 * 弹窗功能监听
 */

public interface ActionListener2 {
    void onFirstAction();
    void onSecondAction();
    void onCancle();
    void onOk();
}
