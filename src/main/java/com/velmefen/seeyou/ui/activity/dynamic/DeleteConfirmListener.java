/*
 * Confirms deletion of a comment: OK passes the id of the menu listener's comment to the activity,
 * and cancel does nothing.
 */
package com.velmefen.seeyou.ui.activity.dynamic;

import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;

class DeleteConfirmListener implements ConfirmDialog.ConfirmDialogListener {
    final CommentMenuListener menu;

    DeleteConfirmListener(CommentMenuListener menu) {
        this.menu = menu;
    }

    @Override
    public void onOk() {
        menu.activity.deleteComment(menu.model.id);
    }

    @Override
    public void onCancle() {

    }
}
