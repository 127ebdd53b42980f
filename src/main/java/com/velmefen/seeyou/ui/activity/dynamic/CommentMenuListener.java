/*
 * Maps a choice from the comment action sheet to an action on the activity. Action 0 asks to
 * confirm deletion, 1 copies the comment text, and 3 builds a report confirmation that names the
 * commenter.
 */
package com.velmefen.seeyou.ui.activity.dynamic;

import com.velmefen.seeyou.ui.activity.dynamic.model.DynamicCommentModel;
import com.velmefen.seeyou.ui.dialog.FlatActionDialog;
import com.quavolix.circle.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;

class CommentMenuListener implements FlatActionDialog.OnFlatActionListener {
    final DynamicDetailActivity activity;
    final DynamicCommentModel model;

    CommentMenuListener(DynamicDetailActivity activity, DynamicCommentModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void onActionSelected(int action) {
        switch (action) {
            case 0:
                activity.confirmDialog.show();
                // The activity's shared confirm dialog gets a fresh listener each time, so OK
                // deletes the comment this menu was opened for.
                activity.confirmDialog.setOnClickListener(new DeleteConfirmListener(this));
                break;
            case 1:
                activity.copyText(model.content);
                break;
            case 3:
                // A new dialog replaces the activity's alternate dialog on every report choice,
                // with its message built around the commenter's screen name.
                activity.alternateDialog = new ConfirmDialog(activity, DynamicLangController.getString(R.string.Seeyou_Mine_DynamicDetailActivity_string_2), "确认举报\"" + model.screenName + DynamicLangController.getString(R.string.Seeyou_Mine_DynamicDetailActivity_string_7));
                activity.alternateDialog.show();
                activity.alternateDialog.setOnClickListener(new ReportConfirmListener(this));
                break;
        }
    }
}
