/*
 * Binds each CommunityMessageItem to a card with a title, a header image sized to the card width,
 * a grid of sub-items and a formatted update time. Tapping the card opens the item's first URI
 * through the router and reports it with GaHelper. Tapping a grid cell does the same for that
 * sub-item. The card width and a single ImageOptions object are set up once in the constructor and
 * shared by every bind. Each row's grid adapter is cached in the grid view's tag so that rebinding
 * reuses it.
 */
package com.oblatia.message.ui.community;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolix.pullrefresh.BasePtrAdapter;
import com.quavolix.pullrefresh.BasePtrViewHold;
import com.quavolix.pullrefresh.BaseViewHold;
import com.oblatia.app.common.util.ImageSizeUtils;
import com.oblatia.app.common.util.TimeFormatUtil;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.views.LinearGrid;
import com.oblatia.message.R;
import com.oblatia.message.util.GaHelper;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils2;

import java.util.ArrayList;

public class MsgCommunityDetailAdapter extends BasePtrAdapter<CommunityMessageItem, MsgCommunityDetailAdapter.ItemViewHolder> {

    private Context context;
    private int itemWidth;
    private ImageOptions imageOptions;

    public MsgCommunityDetailAdapter(Context context) {
        super();
        this.context = context;
        // The card width is the screen width minus 50dp. For example, a 1080px screen at density 3
        // gives 1080 - 150 = 930px.
        itemWidth = DeviceUtils2.getScreenWidth(context.getApplicationContext()) - DeviceUtils2.dip2px(context.getApplicationContext(), 50.0F);
        // One options object serves all rows, and loadImage rewrites its height before each load.
        imageOptions = new ImageOptions();
        imageOptions.width = itemWidth;
        imageOptions.placeholderColor = R.color.black_f;
    }

    class ItemViewHolder extends BasePtrViewHold {

        private TextView titleView, timeView;
        private LoaderImageView imageView;
        private LinearGrid gridView;
        private LinearLayout container;

        public ItemViewHolder(View itemView, BaseViewHold.ItemClickListener itemClickListener) {
            super(itemView, itemClickListener);
            container = (LinearLayout) itemView.findViewById(R.id.linearContainer);
            timeView = (TextView) itemView.findViewById(R.id.tvTime);
            imageView = (LoaderImageView) itemView.findViewById(R.id.msg_community_item_imageIV);
            titleView = (TextView) itemView.findViewById(R.id.msg_community_item_titleTV);
            gridView = (LinearGrid) itemView.findViewById(R.id.msg_community_item_LG);
        }
    }

    private void loadImage(CommunityMessageItem item, LoaderImageView v) {
        try {
            // The cast requires the image view to sit in a FrameLayout. Any exception in this
            // method is caught and printed, leaving the image unloaded.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
            int[] size = ImageSizeUtils.parseImageSize(item.getFirstIcon());
            if (size != null && size.length == 2) {
                lp.width = itemWidth;
                // The height keeps the parsed aspect ratio. With a width of 930 and a 600x400
                // size, the height is 930*400/600 = 620. A parsed width of 0 throws, and the catch
                // below handles it.
                lp.height = lp.width * size[1] / size[0];
            } else {
                lp.width = itemWidth;
                // When no size can be parsed, the height is half the width, so 930 gives 465.
                lp.height = (int) (lp.width / 2.0);
            }
            v.requestLayout();
            // The height is copied into the shared options so the loader requests the same size
            // the view is laid out at.
            imageOptions.height = lp.height;
            // A URL containing .gif switches the shared options to animated loading.
            if (item.getFirstIcon().contains(".gif")) {
                imageOptions.animated = true;
            }
            ImageLoader.getInstance().loadImageWithUrl(context, v, item.getFirstIcon(), imageOptions, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindTitle(CommunityMessageItem item, ItemViewHolder holder) {
        holder.titleView.setText(item.getFirstTitle());
    }

    private void bindGrid(final CommunityMessageItem item, ItemViewHolder holder) {
        // A CommunitySubItemAdapter is created the first time a grid is bound and stored in the
        // tag, so later binds of the same holder reuse it.
        CommunitySubItemAdapter gridAdapter = (CommunitySubItemAdapter) holder.gridView.getTag();
        if (gridAdapter == null) {
            gridAdapter = new CommunitySubItemAdapter(holder.gridView);
            holder.gridView.setAdapter(gridAdapter);
            holder.gridView.setTag(gridAdapter);
        }
        ArrayList<CommunitySubItem> list = item.getItems();
        gridAdapter.setItems(list);

        // A null or empty sub-item list gives the card the fully rounded background. Otherwise the
        // top-rounded one is used.
        if (list == null || list.isEmpty()) {
            holder.container.setBackgroundResource(R.drawable.apk_all_white_round_selector);
        } else {
            holder.container.setBackgroundResource(R.drawable.apk_top_white_round_selector);
        }

        // The listener captures this bind's item and is replaced on every bind, so a reused row
        // opens sub-items of its current item.
        holder.gridView.setOnLinearGridItemClickListener(new LinearGrid.OnLinearGridItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // position indexes the same list that was handed to the grid adapter above.
                final CommunitySubItem subItem = item.getItems().get(position);
                Router.getInstance().open(subItem.getUri());
                GaHelper.getInstance().resolveUriGa(subItem.getSerialNumber(), subItem.getUri());
            }
        });
    }

    @Override
    protected BasePtrViewHold onCreateItemViewHolder(ViewGroup viewGroup, int viewtype) {
        View view = ViewFactory.getInstance(viewGroup.getContext()).getLayoutInflater().inflate(R.layout.layout_msg_community_item, viewGroup, false);
        return new ItemViewHolder(view, new BaseViewHold.ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // position comes from the holder's click and is used to look up the current item.
                // Both the route and the GaHelper report use its first URI.
                CommunityMessageItem item = getItem(position);
                Router.getInstance().open(item.getFirstUri());
                GaHelper.getInstance().resolveUriGa(item.getSerialNumber(), item.getFirstUri());
            }

            // Long clicks on a card do nothing.
            @Override
            public void onItemLongClick(View v, int position) {
            }
        });
    }

    @Override
    protected void bindItemViewHolder(ItemViewHolder viewHolder, CommunityMessageItem item, int position) {
        bindTitle(item, viewHolder);
        loadImage(item, viewHolder.imageView);
        bindGrid(item, viewHolder);
        // The updated date is reformatted, parsed to milliseconds, and then formatted by
        // formatSmartTime for display.
        viewHolder.timeView.setText(TimeFormatUtil.formatSmartTime(TimeFormatUtil.parseToMillis(TimeFormatUtil.formatParsedTime(item.getUpdatedDate()))));
    }
}
