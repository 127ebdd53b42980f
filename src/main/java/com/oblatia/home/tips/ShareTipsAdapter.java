/*
 * Lists share tips using one row layout. Each row shows a title, an optional category, a video
 * badge for type 3 tips, a fixed-size thumbnail loaded through ImageLoader, and a divider that is
 * hidden on the last row. The caller's list is held by reference and is swapped in through
 * setTips, which refreshes the list.
 */
package com.oblatia.home.tips;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.home.R;
import com.oblatia.home.tips.model.TipModel;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils2;

import java.util.ArrayList;
import java.util.List;

import app.AppContextHolder;

/**
 * Flat list adapter for share tips, one row type built from item_todaytips_share_sybero.
 */
public class ShareTipsAdapter extends BaseAdapter {
    private Activity activity;

    private List<TipModel> tips = new ArrayList<TipModel>();

    /**
     * A null list keeps the empty default, and setTips applies the same guard, so tips is never
     * null and getCount's null check never fires.
     */
    public ShareTipsAdapter(Activity activity, List<TipModel> tips) {
        if (tips != null) {
            this.tips = tips;
        }
        this.activity = activity;
    }


    public void setTips(List<TipModel> tips) {
        if (tips != null) {
            this.tips = tips;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return tips != null ? tips.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end return null instead of throwing.
        return position < tips.size() ? tips.get(position) : null;

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShareTipViewHolder holder;
        // Any tagged view is reused, since every row shares one layout and one holder type.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ShareTipViewHolder) convertView.getTag();
        } else {
            convertView = ViewFactory.from(AppContextHolder.getContext()).getLayoutInflater().inflate(R.layout.item_todaytips_share_sybero, parent, false);
            holder = new ShareTipViewHolder(convertView);
            convertView.setTag(holder);
        }

        // A null entry skips binding, so a recycled row keeps the text and image of the tip it
        // showed before.
        TipModel tipModel = tips.get(position);
        if (tipModel != null) {

            holder.titleView.setText(tipModel.title);
            holder.categoryView.setText(!TextUtils.isEmpty(tipModel.categoryTitle) ? tipModel.categoryTitle : "");

            holder.videoIcon.setVisibility(tipModel.type == 3 ? View.VISIBLE : View.GONE);
            LoaderImageView loaderImageView = holder.icon;
            String image = null;
            // When a nested model is present, the first of its images is used; otherwise the tip's
            // own image field is used. For example, model.images of [a, b] gives a.
            if(tipModel.model!=null) {
                image = tipModel.model.images.get(0);
            }else{
                image = tipModel.image;
            }
            ImageOptions options = new ImageOptions();
            options.placeholder = R.drawable.apk_quavolix_two;
            options.tag = 2;
            // The thumbnail is 103 by 73 dp; at a density of 2 that is about 206 by 146 pixels.
            options.width = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 103.0F);
            options.height = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 73.0F);
            // The view's layout size is set to the same pixel values as the load options, so the
            // displayed size matches the requested one.
            ViewGroup.LayoutParams params =  loaderImageView.getLayoutParams();
            params.width = options.width;
            params.height = options.height;
            loaderImageView.setLayoutParams(params);
            ImageLoader.getInstance().loadImageIntoView(AppContextHolder.getContext(),loaderImageView, image,options, null);

        }


        // Only the last row, at getCount() - 1, hides its divider. Other rows set it visible again
        // because rows are recycled.
        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        return convertView;

    }

    /**
     * Caches the row's child views, which are looked up by id once, when the layout is inflated.
     */
    private class ShareTipViewHolder {
        FrameLayout imageContainer;
        LoaderImageView icon;
        ImageView videoIcon;
        TextView categoryView, titleView;
        View divider;

        public ShareTipViewHolder(View contentView) {
            imageContainer = (FrameLayout) contentView.findViewById(R.id.fl_image);
            icon = (LoaderImageView) contentView.findViewById(R.id.ivicon);
            videoIcon = (ImageView) contentView.findViewById(R.id.icon_video);
            categoryView = (TextView) contentView.findViewById(R.id.tvCategoryTitle);
            titleView = (TextView) contentView.findViewById(R.id.tvtitle);
            divider = contentView.findViewById(R.id.line1);
        }
    }

}
