/*
 * Binds hot-topic items into a BaseQuickAdapter list of first_page_hot_topic_item rows. Each row
 * shows the keyword, loads the icon URL with a black_f placeholder, and gets a TopicClickListener
 * on its root view that opens the item's redirect URI.
 */
package com.velmefen.seeyou.ui.activity.new_home.adapter;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.new_home.model.HotTopicItemEntity;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.List;

public class HotTopicRecycleViewAdapter extends BaseQuickAdapter<HotTopicItemEntity.Item, BaseViewHolder> {
    public HotTopicRecycleViewAdapter(List<HotTopicItemEntity.Item> list) {
        super(R.layout.first_page_hot_topic_item, list);
    }

    @Override
    public void convert(BaseViewHolder holder, HotTopicItemEntity.Item item) {
        // Stores the item on the row view so code holding only the view can tell which item it
        // shows.
        holder.itemView.setTag(item);
        holder.setText(R.id.search_hot_word_tv, item.getKeyword());
        ImageOptions imageOptions = new ImageOptions();
        imageOptions.placeholderRes = R.color.black_f;
        ImageLoader.getInstance().displayImage(holder.itemView.getContext(), (LoaderImageView) holder.getView(R.id.icon), item.getIcon(), imageOptions, null);
        // A new listener is made on each bind and captures this holder and item, so a recycled row
        // clicks through to the item it currently shows.
        holder.setOnClickListener(R.id.root, new TopicClickListener(this,holder,item));

        TextView tv = holder.getView(R.id.search_hot_word_tv);
    }

    public HotTopicRecycleViewAdapter(RecyclerView.Adapter adapter, List<HotTopicItemEntity.Item> list) {
        super(R.layout.first_page_hot_topic_item, list);
    }
}
