/*
 * Reacts to a choice in a comment's bottom menu. Item 0 shows the activity's confirm dialog and
 * attaches a listener that deletes this comment; any other index does nothing.
 */
package com.velmefen.seeyou.ui.activity.dynamic;

import com.velmefen.seeyou.ui.activity.dynamic.model.DynamicCommentModel;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialog;

class DynamicDetailActivity$CommentMenuCallback
    implements BottomDialog.BottomDialogItemListener
{

    @Override
    public void onItemClick(int i, String s)
    {
        if (i == 0)
        {
            owner.confirmDialog.show();
            // The dialog belongs to the activity, so its listener is set again on each pick to
            // point at this comment.
            owner.confirmDialog.setOnClickListener(new DynamicDetailActivity$CommentMenuCallback$DeleteCommentDialogListener(this));
        }
    }

    final DynamicCommentModel comment;
    final DynamicDetailActivity owner;

    DynamicDetailActivity$CommentMenuCallback(DynamicDetailActivity dynamicdetailactivity, DynamicCommentModel dynamiccommentmodel)
    {
        owner = dynamicdetailactivity;
        comment = dynamiccommentmodel;
    }

}
