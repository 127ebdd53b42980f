/*
 * Reply list variant of BaseReplyAdapter. It returns source type 81 and display mode 1 to the base
 * class, and adds an exposure callback for each row after the base bind.
 */
package com.oblatia.message.ui.community.tab.adapter;

import app.AppContextHolder;
import com.oblatia.message.ui.community.tab.model.BaseReplyModel;
import com.oblatia.message.ui.msg.bi.BiTracker;

public class ReplyDetailAdapter extends BaseReplyAdapter {

    @Override
    protected int getSourceType() {
        return 81;
    }

    @Override
    protected int getDisplayMode() {
        return 1;
    }

    @Override
    protected void bindItemViewHolder(ReplyViewHolder holder, final BaseReplyModel model, int position) {
        super.bindItemViewHolder(holder, model, position);

        BiTracker.INSTANCE.trackExposure(AppContextHolder.getContext(), holder.itemView, "reply_list_" + position, position, new Runnable() {
            @Override
            public void run() {
                // Rows without article info register the exposure but track nothing. Otherwise the
                // action carries the article's type and redirect URL.
                if(model.getArticleInfoModel() != null) {
                    String redirectUrl = model.getArticleInfoModel().getRedirectUrl();
                    BiTracker.INSTANCE.trackAction("1", model.getArticleInfoModel().getType(), redirectUrl, "");
                }
            }
        });
    }
}
