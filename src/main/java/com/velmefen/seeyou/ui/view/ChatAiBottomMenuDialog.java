/*
 * A bottom menu dialog that differs from BottomDialog only by inflating the chat AI menu layout;
 * every constructor passes its arguments through unchanged.
 */
package com.velmefen.seeyou.ui.view;

import android.app.Activity;

import com.velmefen.seeyou.chat.R;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialogItem;

import java.util.List;

public class ChatAiBottomMenuDialog extends BottomDialog {
    public ChatAiBottomMenuDialog(Activity activity, List<BottomDialogItem> items) {
        super(activity, items);
    }

    @Override
    public int getLayoutId() {
        // Supplies this dialog's own layout in place of the base dialog's layout.
        return R.layout.layout_bottom_menu_dialog_chat_ai;
    }

    public ChatAiBottomMenuDialog(Activity activity, List<BottomDialogItem> items, int layoutgravity, int percent) {
        super(activity, items, layoutgravity, percent);
    }

    public ChatAiBottomMenuDialog(Activity activity, List<BottomDialogItem> items, boolean cancelable) {
        super(activity, items, cancelable);
    }
}
