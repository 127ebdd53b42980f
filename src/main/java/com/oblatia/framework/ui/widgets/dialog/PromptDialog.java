/*
 * Subclass that adds only a three-argument constructor and an empty listener interface; all
 * behaviour is ConfirmDialog's.
 */
package com.oblatia.framework.ui.widgets.dialog;

import android.app.Activity;

/**
 * 提示框：标题、内容与确定/取消按钮，同 ConfirmDialog。
 */
public class PromptDialog extends ConfirmDialog {

    public interface OnButtonListener extends ConfirmDialogListener {
    }

    public PromptDialog(Activity activity, String title, String content) {
        super(activity, title, content);
    }
}
