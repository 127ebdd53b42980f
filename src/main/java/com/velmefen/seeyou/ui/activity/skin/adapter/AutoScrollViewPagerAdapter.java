/*
 * Feeds a ViewPager with banner pages, each inflated from one layout and showing its
 * TopBannerModel picture through ImageLoader. With recycling on and two or more banners, it
 * reports a huge page count and folds each pager position back onto the list with a modulo, so the
 * pages loop without end. instantiateItem builds a fresh page through getView and adds it to the
 * container, and destroyItem removes it again; the page view itself serves as the page's key
 * object. A click on a page goes through ItemClickListener, which reports the real list index to
 * the banner listener.
 */
package com.velmefen.seeyou.ui.activity.skin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.velmefen.seeyou.skin.R;
import com.velmefen.seeyou.ui.activity.skin.model.TopBannerModel;
import com.oblatia.framework.ui.model.CommunityBannerModel;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.List;

public class AutoScrollViewPagerAdapter extends PagerAdapter {
	/**
	 * When true and there are at least two banners, getCount reports Integer.MAX_VALUE so the
	 * pager can keep scrolling.
	 */
	private boolean recycle = true;
	private List<TopBannerModel> banners;
	/**
	 * Package-private because ItemClickListener reads it at click time. When it is null, getView
	 * attaches no click handler.
	 */
	banner.OnBannerItemClickListener itemClickListener;
	private Context context;

	public banner.OnBannerItemClickListener getItemClickListener() {
		return itemClickListener;
	}

	public void setItemClickListener(banner.OnBannerItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public AutoScrollViewPagerAdapter(Context context,
			List<TopBannerModel> banners) {
		this.context = context;
		this.banners = banners;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		if (banners == null) {
			return 0;
		} else {
			if (recycle) {
				if (banners.isEmpty()) {
					return 0;
				} else if (banners.size() == 1) {
					return 1;
				} else {
					// Positions past the list wrap through getRealPosition. A single banner stays
					// at a count of 1, so one page does not loop.
					return Integer.MAX_VALUE;
				}
			} else {
				return banners.size();
			}
		}

	}

	public Object getItem(int position) {
		try {
			return banners.get(getRealPosition(position));
		} catch (Exception e) {
			return new CommunityBannerModel();
		}
	}

	public int getItemViewType(int position) {
		int type = 0;

		return type;
	}

	public int getRealCount() {
		return banners.size();
	}

	public int getRealPosition(int position) {
		int realCount = getRealCount();
		if (realCount == 0) {
			return 0;
		}
		// For example, 3 banners and pager position 7 give 7 % 3 = 1. An empty list maps every
		// position to 0.
		return position % realCount;
	}

	public View getView(int position) {
		int realPosition = getRealPosition(position);
		int itemType = getItemViewType(realPosition);
		// getItem reduces the index modulo the count again, which leaves an already reduced index
		// unchanged.
		TopBannerModel item = (TopBannerModel) getItem(realPosition);
		LayoutInflater mInflater = LayoutInflater.from(context);
		// A new view is inflated for every page; views are not reused between pages.
		View convertView = mInflater.inflate(
				R.layout.layout_top_banner_gallery_item, null,
				false);
		// getItemViewType always returns 0, so this branch runs for every page.
		if (itemType == 0) {
			LoaderImageView mImageView = (LoaderImageView) convertView
					.findViewById(R.id.image);
			String pictureUrl = item.picture;
			ImageOptions options = new ImageOptions();
			options.bgHolder = R.color.dynamic_image_bg;
			options.scaleType = ImageView.ScaleType.FIT_XY;
			ImageLoader.getInstance().loadImageWithUrl(
					context, mImageView, pictureUrl,
					options, null);
		}
		if (itemClickListener != null) {
			// The listener captures realPosition, so onItemClick receives the list index rather
			// than the raw pager position.
			convertView.setOnClickListener(new ItemClickListener(this, realPosition));
		}
		return convertView;
	}

	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View convertView = getView(position);
		container.addView(convertView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return convertView;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so an identity check is enough.
		return view == object;
	}


	public void setIsRecycle(boolean recycle) {
		this.recycle = recycle;
	}

}
