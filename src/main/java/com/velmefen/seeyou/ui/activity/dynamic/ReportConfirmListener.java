/*
 * Confirms a report against a comment, reading the comment and the activity from the menu listener
 * that opened it; cancel does nothing.
 */
package com.velmefen.seeyou.ui.activity.dynamic;

import com.velmefen.seeyou.controller.account.AccountController;
import com.quavolix.circle.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;

class ReportConfirmListener implements ConfirmDialog.ConfirmDialogListener {
    final CommentMenuListener menu;

    ReportConfirmListener(CommentMenuListener menu) {
        this.menu = menu;
    }

    @Override
    public void onOk() {
        // The report is filed with the commenter's user id and the comment id only when the login
        // check returns false.
        if (!AccountController.getInstance().redirectIfNotLoggedIn(menu.activity, DynamicLangController.getString(R.string.login_if_youwant_something))) {
            menu.activity.complainDetail(menu.model.userId, menu.model.id);
        }
    }

    @Override
    public void onCancle() {

    }
}
