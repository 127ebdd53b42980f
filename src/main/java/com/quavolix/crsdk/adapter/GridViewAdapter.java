package com.quavolix.crsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.ArrayList;
import java.util.List;

import uc.ImageSize;

/**
 * The pictures of a multi-picture ad in a three-column grid: each cell is a third of the grid's
 * width less the gaps, as high as the custom picture size makes it (square without one).
 */
public class GridViewAdapter extends BaseAdapter {
    private static final int COLUMNS = 3;

    private final Context mContext;
    private final List<String> mImageUrls;
    /** Dark screen (the video dialog): black placeholders instead of light ones. */
    private final boolean mIsDark;
    private final int mItemWidth;
    private ImageSize mCustomImageSize;

    /**
     * @param isDark      placeholders for a dark screen
     * @param limitThree  show at most the first three pictures (the three-picture layouts)
     * @param width       the grid's width in px
     * @param spacing     the gap between two cells in px
     */
    public GridViewAdapter(Context context, List<String> imageUrls, boolean isDark, boolean limitThree, int width, int spacing) {
        mContext = context;
        List<String> urls = imageUrls == null ? new ArrayList<String>() : imageUrls;
        mImageUrls = limitThree && urls.size() > COLUMNS ? new ArrayList<>(urls.subList(0, COLUMNS)) : urls;
        mIsDark = isDark;
        mItemWidth = Math.max(0, (width - spacing * (COLUMNS - 1)) / COLUMNS);
    }

    /** The pictures' width:height, used for the cells' height. */
    public void setCustomImageSize(ImageSize imageSize) {
        mCustomImageSize = imageSize;
        notifyDataSetChanged();
    }

    private int getItemHeight() {
        if (mCustomImageSize != null && mCustomImageSize.getWidth() > 0) {
            return mItemWidth * mCustomImageSize.getHeight() / mCustomImageSize.getWidth();
        }
        return mItemWidth;
    }

    @Override
    public int getCount() {
        return mImageUrls.size();
    }

    @Override
    public String getItem(int position) {
        return mImageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LoaderImageView imageView;
        if (convertView instanceof LoaderImageView) {
            imageView = (LoaderImageView) convertView;
        } else {
            imageView = new LoaderImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        int itemHeight = getItemHeight();
        imageView.setLayoutParams(new AbsListView.LayoutParams(mItemWidth, itemHeight));
        ImageOptions options = ViewUtil.getImageLoadParams();
        options.width = mItemWidth;
        options.height = itemHeight;
        options.scaleType = ImageView.ScaleType.CENTER_CROP;
        options.placeholder = options.defaultHolder = mIsDark ? R.color.all_black : R.color.black_f;
        ImageLoader.getInstance().loadImageWithUrl(mContext, imageView, getItem(position), options, null);
        return imageView;
    }
}
