/*
 * Variant of BaseReplyAdapter that returns source type 40 and display mode 0. It hides the reply
 * button after the base bind and registers an exposure callback for each row.
 */
package com.oblatia.message.ui.community.tab.adapter;

import android.view.View;

import app.AppContextHolder;
import com.oblatia.message.ui.community.tab.model.BaseReplyModel;
import com.oblatia.message.ui.msg.bi.BiTracker;

public class ZanDetailAdapter  extends BaseReplyAdapter {
    @Override
    protected int getSourceType() {
        return 40;
    }

    @Override
    protected int getDisplayMode() {
        return 0;
    }

    @Override
    protected void bindItemViewHolder(ReplyViewHolder holder, final BaseReplyModel model, int position) {
        super.bindItemViewHolder(holder, model, position);

        // This is set after super, so it overrides any visibility the base bind gave the button.
        holder.replyButton.setVisibility(View.GONE);

        BiTracker.INSTANCE.trackExposure(AppContextHolder.getContext(), holder.itemView, "zan_list_" + position, position, new Runnable() {
            @Override
            public void run() {
                // Unlike the reply list, tracking runs even without article info, sending an empty
                // URL and source type 40.
                String redirectUrl = "";
                if(model.getArticleInfoModel() != null) {
                    redirectUrl = model.getArticleInfoModel().getRedirectUrl();
                }
                BiTracker.INSTANCE.trackAction("1", getSourceType(), redirectUrl, "");
            }
        });
    }
}
