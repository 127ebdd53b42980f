/*
 * Pager adapter for an ad banner that can scroll endlessly. With recycling on and at least two
 * items, the pager is told there are 20000 pages, and each page position is folded onto mData with
 * a modulo. instantiateItem inflates a fresh page through getView, loads the item's first image
 * into it and attaches the close and click listeners. mData, mManager and mOnItemClickListener are
 * package-visible because those listener classes read and change them.
 */
package com.quavolix.crsdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.quavolix.crsdk.R;
import com.quavolix.crsdk.listener.OnItemClickListener;
import com.quavolix.crsdk.manager.CommunityBannerCRManager;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.ViewUtil;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.List;

public class AutoScrollViewPagerAdapter extends PagerAdapter {


    private Context mContext;
    /**
     * Shared with the close listener, which removes entries from this list.
     */
    List<CRDataModel> mData;
    private boolean isRecycle = true;
    CommunityBannerCRManager mManager;
    OnItemClickListener mOnItemClickListener;


    public AutoScrollViewPagerAdapter(Context context, List<CRDataModel> data,CommunityBannerCRManager manager) {
        this.mContext = context;
        mData = data;
        mManager = manager;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        if (mData == null) {
            return 0;
        }
        // Example: with 3 items, getCount returns 20000 and page 7 maps to item 7 % 3 = 1.
        if (isRecycle) {
            if (mData.isEmpty()) {
                return 0;
            }
            // A single item gives exactly one page, so there is nothing to loop over.
            if (mData.size() == 1) {
                return 1;
            }
            return 20000;
        }
        // With recycling off, there is one page per item and no folding.
        return mData.size();
    }

    public Object getItem(int position) {
        try {
            return mData.get(getRealPosition(position));
        } catch (Exception e) {
            return new CRModel();
        }
    }

    public int getItemViewType(int position) {
        return 0;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public int getRealCount() {
        return mData.size();
    }

    public int getRealPosition(int position) {
        int realCount = getRealCount();
        // Returning 0 here prevents a modulo by zero when the list is empty.
        if (realCount == 0) {
            return 0;
        }
        return position % realCount;
    }

    public View getView(int position) {
        final int realPosition = this.getRealPosition(position);
        final int viewType = this.getItemViewType(realPosition);

        // getItem folds the index again, which changes nothing because realPosition is already
        // below the count.
        CRModel listCR = ((CRDataModel) this.getItem(realPosition)).getCRModel();
        LayoutInflater inflater = LayoutInflater.from(this.mContext);
        // Inflated without a parent; instantiateItem adds the view with its own layout params.
        View convertView = inflater.inflate(com.quavolix.crsdk.R.layout.cr_gallery_item, null, false);
        if (viewType == 0) {
            TextView clickView = convertView.findViewById(com.quavolix.crsdk.R.id.tv_tuiguang);
            ViewUtil.setTag(clickView, listCR);
            // Only the first image URL is shown on the page.
            String image = listCR.images.get(0);
            ImageOptions imageLoadParams = ViewUtil.getImageLoadParams();
            imageLoadParams.loadFlag = true;
            imageLoadParams.bgHolder = R.color.dynamic_image_bg;
            imageLoadParams.scaleType = ImageView.ScaleType.FIT_XY;
            LoaderImageView imageView = (LoaderImageView) convertView.findViewById(com.quavolix.crsdk.R.id.image);
            ImageLoader.getInstance().loadImageWithUrl(
                    mContext,
                    imageView, image,
                    imageLoadParams, null);
            View iv_close = convertView.findViewById(com.quavolix.crsdk.R.id.iv_close);
            if (listCR.showCloseBtn()){
                iv_close.setOnClickListener(new AutoScrollViewPagerAdapter$1(this, listCR, realPosition));
                iv_close.setVisibility(View.VISIBLE);
            }else {
                iv_close.setVisibility(View.GONE);
            }
        }

        if (mOnItemClickListener != null) {
            // Only pages built while a listener is set get a click handler; earlier pages stay
            // without one.
            convertView.setOnClickListener(new AutoScrollViewPagerAdapter$2(this, realPosition));
        }

        return convertView;
    }

    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(position);
        // -1 is MATCH_PARENT for both width and height.
        container.addView(view, new ViewGroup.LayoutParams(-1, -1));
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough.
        return view == object;
    }

    public void setIsRecycle(boolean recycle) {
        this.isRecycle = recycle;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
