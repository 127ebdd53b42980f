/*
 * Click handler for an option-card list item: it opens the stored redirect URL through the router,
 * then asks the owning view holder to report the click with the item, the holder's current adapter
 * position and the stored id.
 */
package com.oblatia.message.ui.chat.cosmetology;

import android.view.View;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.oblatia.dilutions.Router;

/**
 * Opens the item's redirect URL and reports the menu click.
 */
class RedirectClickListener implements View.OnClickListener {

    final YiMeiOptionCardViewHolder viewHolder;

    final String redirectUrl;

    final int position;

    final MultiItemEntity item;

    RedirectClickListener(YiMeiOptionCardViewHolder viewHolder, String redirectUrl, MultiItemEntity item, int hospitalId) {
        this.viewHolder = viewHolder;
        this.redirectUrl = redirectUrl;
        this.item = item;
        // The fourth constructor argument, named hospitalId, is kept in position and later passed
        // to reportMenuClick as its hospital id.
        this.position = hospitalId;
    }

    @Override
    public void onClick(View view) {
        Router.getInstance().open(redirectUrl);
        viewHolder.reportMenuClick(item, viewHolder.getAdapterPosition(), position);
    }
}
