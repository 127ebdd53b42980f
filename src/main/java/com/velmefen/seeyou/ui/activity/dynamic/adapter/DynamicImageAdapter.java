/*
 * Backs the image grid of a dynamic post. Each cell is a third of the screen width after 90 dp of
 * spacing and margins, gets a GIF or long-image badge, and loads its URL through ImageLoader. A
 * tap goes to AspectJFix.aroundOnClick with a CommentClickClosure whose run calls
 * ImageClickListener.handleClick; that method reports an event and opens a full-screen preview of
 * all the post's images, starting at the tapped one. A long-click listener given to
 * setLongClickListener is attached to each cell bound after the call.
 */
package com.velmefen.seeyou.ui.activity.dynamic.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.circle.R;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.app.common.util.ImageSizeUtils;
import com.oblatia.app.common.util.ImageUtils2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.photo.PreviewImageActivity;
import com.oblatia.framework.ui.photo.PreviewUiConfig;
import com.oblatia.framework.ui.photo.model.PhotoItem;
import com.oblatia.framework.ui.views.SearchStickHeader.BadgeImageView;
import com.oblatia.community.views.previewimage.PreviewImageWithDragCloseActivity;
import com.oblatia.period.base.drag.DragCloseConfig;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.StringUtils;

import app.AppContextHolder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态图片的适配器
 */
public class DynamicImageAdapter extends BaseAdapter {

	private static final String TAG = "DynamicImageApdater";

	Context context;
	/**
	 * Read by getCount, getView and handleClick; the list passed in is kept, not copied.
	 */
	List<String> imageUrls;

	private LayoutInflater inflater;
	private View.OnLongClickListener longClickListener;

	/**
	 * Cell edge in pixels; the 48 is always replaced in the constructor.
	 */
	private int imageSize = 48;
	/**
	 * Sent with the pj-dt event when an image is tapped.
	 */
	int dynamicId;
	

	public DynamicImageAdapter(Context context, List<String> imageUrls, boolean isAll,int dynamicId) {
		this.context = context;
		this.dynamicId = dynamicId;
		this.inflater = ViewFactory.from(context).getLayoutInflater();
		this.imageUrls = imageUrls;
		// Example: on a screen 1080 px wide where 90 dp is 270 px, (1080 - 270) / 3 gives 270 px
		// per cell; integer division drops any remainder.
		this.imageSize = (DeviceUtils2.getDisplayWidth(context.getApplicationContext()) - DeviceUtils2
				.dpToPx(context, 90)) / 3;// 屏幕宽度-间隔距离和边距
	}

	/**
	 * Affects only cells bound after this call, since getView attaches the listener.
	 */
	public void setLongClickListener(View.OnLongClickListener l) {
		longClickListener = l;
	}

	@Override
	public int getCount() {
		return imageUrls.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the URL.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			ImageViewHolder holder;
			// A fresh cell is inflated without attaching it to the parent and binds its views
			// once; a recycled cell reuses its tagged holder.
			if (convertView == null) {
				holder = new ImageViewHolder();

				convertView = inflater.inflate(R.layout.layout_dynamic_image_item, parent, false);
				holder.bindViews(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ImageViewHolder) convertView.getTag();
			}
			String imageUrl = imageUrls.get(position);
			try {
				// A URL containing ".gif" anywhere gets the GIF badge and skips size parsing;
				// otherwise the badge shows only when parseImageSize gives at least two numbers
				// and isLongImage accepts them.
				if (imageUrl.contains(".gif")) {
					holder.typeBadge.setImageResource(R.drawable.apk_gif);
					holder.typeBadge.show();
				} else {
					int[] imageMeasure = ImageSizeUtils.parseImageSize(imageUrl);
					if (imageMeasure != null && imageMeasure.length > 1) {
						boolean isLong = ImageUtils2.isLongImage(imageMeasure);
						if (isLong) {
							holder.typeBadge.setImageResource(R.drawable.apk_longpic);
							holder.typeBadge.show();
						} else {
							// The badge is hidden in every other case so that a recycled cell
							// drops the badge of its previous image.
							holder.typeBadge.hide();
						}
					} else {
						holder.typeBadge.hide();
					}
				}
			} catch (Exception e1) {
				// A failure while badging is printed, and the image still loads.
				e1.printStackTrace();
			}
			holder.photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Loading is skipped when StringUtils.isNull reports true for the URL, leaving
			// whatever the view already shows.
			if (!StringUtils.isNull(imageUrl)) {
				ImageOptions options = new ImageOptions();
				options.placeholder = R.color.black_f;
				options.height = options.width = DeviceUtils2.dpToPx(context, imageSize);
				ImageLoader.getInstance().loadImageWithUrl(context.getApplicationContext(), holder.photo,
						imageUrl, options,null);
			}

			// A new listener on each bind carries the current position, which handleClick uses as
			// the preview's starting index.
			holder.photo.setOnClickListener(new ImageClickListener(this, position));
			if (longClickListener != null) {
				holder.photo.setOnLongClickListener(longClickListener);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public class ImageViewHolder {
		public LoaderImageView photo;
		public ImageView badge;
		public BadgeImageView typeBadge;

		/**
		 * Forces the photo's layout params to an imageSize square; the cast requires the photo's
		 * parent to be a RelativeLayout.
		 */
		private void resizeImage() {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) photo.getLayoutParams();
			params.width = imageSize;
			params.height = imageSize;
			photo.requestLayout();
		}

		/**
		 * resizeImage has to run after photo is found; typeBadge is built around photo, and
		 * setBadgePosition gets 4.
		 */
		public void bindViews(View convertView) {
			photo = (LoaderImageView) convertView.findViewById(R.id.ivPhoto);
			resizeImage();
			badge = (ImageView) convertView.findViewById(R.id.ivBadge);
			typeBadge = new BadgeImageView(context, photo);
			typeBadge.setBadgePosition(4);
		}
	}

	/**
	 * Static tap handler that holds the adapter and the tapped position.
	 */
	static class ImageClickListener implements View.OnClickListener {
		final DynamicImageAdapter adapter;

		final int position;

		ImageClickListener(DynamicImageAdapter adapter, int position) {
			this.adapter = adapter;
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			try {
        		// Packs this listener, the view and a join point from ajc$tjp_0 into a
        		// CommentClickClosure, whose run passes all three to handleClick; 69648 goes to
        		// linkClosureAndJoinPoint unchanged.
        		AspectJFix.getInstance().aroundOnClick(new CommentClickClosure(new Object[]{this,v,Factory.makeJP(ajc$tjp_0, this, this, v)}).linkClosureAndJoinPoint(69648));
			} catch (Throwable thrown) {
				throw rethrow(thrown);
			}
		}

		// Lets the advice's checked exceptions pass through onClick unchanged
		private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
			throw (T) thrown;
		}

		/**
		 * Reports pj-dt with the post id, turns every URL into a remote PhotoItem in list order,
		 * and opens the preview at the tapped position.
		 */
		static final void  handleClick(ImageClickListener imageClick, View v, JoinPoint al_0) {
			EventReporter.getInstance().reportBeautyEvent(imageClick.adapter.context,"pj-dt",imageClick.adapter.dynamicId);
			int size = imageClick.adapter.imageUrls.size();

			List<PhotoItem> photos = new ArrayList<PhotoItem>();
			for (int i = 0; i < size; i++) {
				PhotoItem photo = new PhotoItem();
				photo.isLocal = false;
				photo.url = imageClick.adapter.imageUrls.get(i);
				photos.add(photo);
			}
			// With drag-close enabled, the preview starts from the application context and
			// receives the tapped view as thumbView; otherwise context is cast to Activity, and
			// that cast throws if context is not an Activity.
			if (DragCloseConfig.getInstance().isDragCloseEnabled()) {
				PreviewUiConfig config = new PreviewUiConfig(photos, imageClick.position);
				config.thumbView = v;
				config.showTitle = true;
				config.showIndex = true;
				config.mode = 1;
				PreviewImageWithDragCloseActivity.enterActivity(AppContextHolder.getApplication(), config);
			} else {
				PreviewImageActivity.enterActivity((Activity) imageClick.adapter.context, true, true, 1, photos, imageClick.position, null);
			}
			
		}
		
		 /**
		  * Built once in the static block; makeJP pairs it with each click's listener and view.
		  */
		 private static JoinPoint.StaticPart ajc$tjp_0 = null;
		 static {
             Factory factory = new Factory("DynamicImageApdater.java", ImageClickListener.class);
             ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.dynamic.adapter.DynamicImageApdater$1", "android.view.View", "v", "", "void"), 119);
         }
	}
}
