/*
 * RecyclerView adapter for a mixed list of MultiItemEntity items: each item's getItemType picks
 * the view type, onCreateViewHolder maps that type to one of three holder kinds, and
 * onBindViewHolder hands the item and the current mode to the matching holder. The two push-image
 * holders also receive the total item count.
 */
package com.oblatia.message.ui.chat.cosmetology;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.message.R;
import com.oblatia.message.ui.chat.cosmetology.view.YiMeiPushMoreImgViewHolder;
import com.oblatia.message.ui.chat.cosmetology.view.YiMeiPushOneImgViewHolder;

import java.util.List;

public class YiMeiOptionCardAdapter extends RecyclerView.Adapter{
    private Context context;
    private List<MultiItemEntity> items;
    /**
     * Stays 0 until setMode is called; setMode does not notify the adapter, so rows already bound
     * keep the old mode until they are rebound.
     */
    private int mode;

    public YiMeiOptionCardAdapter(Context context,List<MultiItemEntity> items) {
        this.context = context;
        this.items = items;
    }

    public void setMode(int mode){
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions or null items fall back to the default view type, which is 0 for
        // RecyclerView.Adapter, and so get the plain card layout.
        if (items == null || position < 0 || position >= items.size()) {
            return super.getItemViewType(position);
        }
        MultiItemEntity item = items.get(position);
        if (item == null) {
            return super.getItemViewType(position);
        }
        return item.getItemType();

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Same guards as getItemViewType; an invalid position or null item leaves the holder as it
        // was.
        if (items == null || position < 0 || position >= items.size()) {
            return;
        }
        MultiItemEntity item = items.get(position);
        if (item == null) {
            return;
        }
        if (holder instanceof YiMeiOptionCardViewHolder) {
            ((YiMeiOptionCardViewHolder) holder).bindItem(item,mode);
        }
        if (holder instanceof YiMeiPushOneImgViewHolder) {
            ((YiMeiPushOneImgViewHolder) holder).bind(item, getItemCount(),mode);
        }
        if (holder instanceof YiMeiPushMoreImgViewHolder) {
            ((YiMeiPushMoreImgViewHolder) holder).bind(item, getItemCount(),mode);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 1001, 1002, 1003 and any unlisted type, including the fallback 0, use the plain
        // option card; 1006 and 1007 get the one-image and multi-image push layouts.
        if (viewType == 1001 || viewType == 1002 || viewType == 1003) {
            //目前定的最普通的card样式
            return new YiMeiOptionCardViewHolder(ViewFactory.from(context).getLayoutInflater().inflate(R.layout.layout_yimei_option_card, parent, false));
        } else if (viewType == 1006) {
            return new YiMeiPushOneImgViewHolder(ViewFactory.from(context).getLayoutInflater().inflate(R.layout.layout_yimei_chat_push_one_img, parent, false));
        } else if (viewType == 1007) {
            return new YiMeiPushMoreImgViewHolder(ViewFactory.from(context).getLayoutInflater().inflate(R.layout.layout_yimei_chat_push_more_img, parent, false));
        }
        else {
            return new YiMeiOptionCardViewHolder(ViewFactory.from(context).getLayoutInflater().inflate(R.layout.layout_yimei_option_card, parent, false));
        }
    }
}
