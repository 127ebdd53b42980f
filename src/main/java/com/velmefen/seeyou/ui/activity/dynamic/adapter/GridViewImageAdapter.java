/*
 * Shows a topic user's forum tags in a grid, one square cell per tag with its title and icon. The
 * constructor fixes the cell size from the screen width. getView inflates a new cell or reuses a
 * recycled one, sets the title, then bindImage loads the icon at that size. Each inflated cell
 * gets a GridItemHolder that caches its two views and resizes the image once.
 */
package com.velmefen.seeyou.ui.activity.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavolix.circle.R;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils2;

import community.topic.TopicUser;

/**
 * 图片材料适配器
 */
public class GridViewImageAdapter extends BaseAdapter {


    private static final String TAG = "GridViewImageApdater";
    /**
     * Side length in pixels of each square icon; the constructor always overwrites the 48.
     */
    private int itemSize = 48;
    private Context context;
    /**
     * -1 stands for no selected position; clearSelection restores it.
     */
    private int selectedPosition = -1;
    private LayoutInflater inflater;

    /**
     * Every count, id, title and icon the grid shows is read from this object's forumTags list.
     */
    private TopicUser imageData;

    /**
     * Cell size example: a 1080 px wide screen with 90 dp at density 3 (270 px) gives (1080 - 270)
     * / 3 = 270 px per side; integer division drops any remainder.
     */
    public GridViewImageAdapter(Context mContext, TopicUser imageData) {
        this.imageData = imageData;
        this.context = mContext;
        this.inflater = ViewFactory.from(mContext).getLayoutInflater();
        //图片宽度=（屏幕整体宽度-间隙）/ 3
        itemSize = (DeviceUtils2.getDisplayWidth(mContext) - DeviceUtils2.dpToPx(mContext, 90.0F)) / 3;
    }

    @Override
    public int getCount() {
        return imageData.forumTags.size();
    }


    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, rather than the tag at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The id is the tag's forumId, so it follows the forum rather than the row index.
        return imageData.forumTags.get(position).forumId;
    }

    public void clearSelection() {
        selectedPosition = -1;
    }

    /**
     * A cell is inflated only when there is no convertView; a recycled cell reuses the holder kept
     * in its tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            GridItemHolder holder;
            if (convertView == null) {
                holder = new GridItemHolder();
                convertView = inflater.inflate(R.layout.layout_material_gridview_item, parent, false);
                holder.bindViews(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GridItemHolder) convertView.getTag();
            }
            holder.titleView.setText(imageData.forumTags.get(position).title);
            bindImage(position, holder);
        } catch (Exception e) {
            // Any failure while inflating or binding is only printed, and the method returns
            // whatever convertView holds at that point.
            e.printStackTrace();
        }
        return convertView;
    }

    private void bindImage(int position, GridItemHolder holder) {
        String url = imageData.forumTags.get(position).icon;
        ImageOptions options = new ImageOptions();
        // Memory caching is off for these icons, and the decode size is set to the cell size in
        // both dimensions.
        options.cacheInMemory = false;
        options.width = options.height = itemSize;
        ImageLoader.getInstance().loadImageWithUrl(context, holder.imageView,
                url, options, null);
    }

    public class GridItemHolder {

        public LoaderImageView imageView;
        public TextView titleView;

        /**
         * Runs once per inflated cell; recycled cells keep the layout params set here.
         */
        public void bindViews(View conertView) {
            imageView = (LoaderImageView) conertView.findViewById(R.id.ivPhoto);
            titleView = (TextView) conertView.findViewById(R.id.content);
            resizeImage();
        }

        public void resizeImage() {
            // The cast requires ivPhoto to sit in a RelativeLayout; requestLayout makes the new
            // size take effect.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView
                    .getLayoutParams();
            params.width = itemSize;
            params.height = itemSize;
            imageView.requestLayout();
        }

    }
}
