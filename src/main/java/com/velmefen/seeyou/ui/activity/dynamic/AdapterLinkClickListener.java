/*
 * Handles a tap on a comment row's text in the detail screen's comment list. A tap that hit a link
 * inside the text is swallowed, and any other tap opens the options for that comment once the
 * account check lets it through.
 */
package com.velmefen.seeyou.ui.activity.dynamic;

import android.view.View;

import com.velmefen.seeyou.controller.account.AccountController;
import com.velmefen.seeyou.ui.activity.dynamic.model.DynamicCommentModel;
import com.quavolix.circle.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.CustomUrlTextView;

class AdapterLinkClickListener implements View.OnClickListener {
    final DynamicCommentModel model;
    final int position;
    final DynamicDetailActivity.CommentAdapter adapter;

    AdapterLinkClickListener(DynamicDetailActivity.CommentAdapter adapter, DynamicCommentModel model, int position) {
        this.adapter = adapter;
        this.model = model;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        // A click on a link inside the text has already been handled by the text view
        if (view instanceof CustomUrlTextView) {
            CustomUrlTextView textView = (CustomUrlTextView) view;
            if (textView.isLinkClick()) {
                // The flag is cleared before returning, so the next plain tap on the same view is
                // not skipped as well.
                textView.setLinkClick(false);
                return;
            }
        }
        // The options open only when the login check returns false; on true the login prompt is
        // used instead.
        if (!AccountController.getInstance().redirectIfNotLoggedIn(adapter.activity, DynamicLangController.getString(R.string.login_if_youwant_something))) {
            adapter.activity.showCommentOptions(model, position);
        }

    }

}
