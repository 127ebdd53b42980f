/*
 * Deletes the comment held by the enclosing menu callback when the dialog is confirmed; cancelling
 * does nothing.
 */
package com.velmefen.seeyou.ui.activity.dynamic;

import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;

class DynamicDetailActivity$CommentMenuCallback$DeleteCommentDialogListener
    implements ConfirmDialog.ConfirmDialogListener
{

    @Override
    public void onCancle()
    {
    }

    @Override
    public void onOk()
    {
        // Reads the id from the callback's comment only when OK is pressed.
        menu.owner.deleteComment(menu.comment.id);
    }

    final DynamicDetailActivity$CommentMenuCallback menu;

    DynamicDetailActivity$CommentMenuCallback$DeleteCommentDialogListener(DynamicDetailActivity$CommentMenuCallback commentmenucallback)
    {
        menu = commentmenucallback;
    }
}
