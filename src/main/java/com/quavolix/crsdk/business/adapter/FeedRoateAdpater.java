/*
 * Feeds a horizontal RecyclerView carousel from a private copy of the picture list, which
 * updateData replaces. Whenever there is data the adapter reports Integer.MAX_VALUE items, and
 * onBindViewHolder folds each position back onto the list with a modulo, so scrolling never
 * reaches an end. Each cell is a fixed-size LoaderImageView built in code, and binding only
 * changes the URL of the image it loads.
 */
package com.quavolix.crsdk.business.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.crsdk.model.CRRoateModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of the rotating carousel, repeated without end: position p shows picture
 * p modulo the number of pictures, so the carousel can start far in and turn both ways.
 */
public class FeedRoateAdpater extends RecyclerView.Adapter<FeedRoateAdpater.ViewHolder> {

    private final Context mContext;
    private final List<CRRoateModel> mData = new ArrayList<>();

    public FeedRoateAdpater(Context context) {
        this.mContext = context;
    }

    /**
     * Copies the entries instead of keeping the caller's list; null or an empty list leaves the
     * carousel with no items.
     */
    public void updateData(List<CRRoateModel> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LoaderImageView imageView = new LoaderImageView(mContext);
        // Every cell is 90 by 110 dp, converted to pixels for the screen's density.
        int width = DeviceUtils2.dpToPx(mContext, 90.0F);
        int height = DeviceUtils2.dpToPx(mContext, 110.0F);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(width, height));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (mData.isEmpty()) {
            return;
        }
        // With 3 pictures, position 7 shows 7 % 3 = 1, the second picture; the empty check above
        // keeps this from dividing by zero.
        CRRoateModel model = mData.get(position % mData.size());
        ImageLoader.getInstance().loadImageWithUrl(mContext, holder.imageView, model.imgUrl, ViewUtil.getImageLoadParams(), null);
    }

    @Override
    public int getItemCount() {
        return mData.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final LoaderImageView imageView;

        ViewHolder(LoaderImageView itemView) {
            super(itemView);
            this.imageView = itemView;
        }
    }
}
