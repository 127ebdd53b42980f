/*
 * Fills grid cells from a list of image URLs. Each cell reuses a view holder, picks a badge from
 * the media type, the URL and the parsed image size, sizes the photo by span count and loads the
 * encoded URL through the shared image loader. When clicks are enabled, tapping a photo goes
 * through ImageClickListener, which previews every URL starting at the tapped position, so the
 * context must then be an Activity.
 */
package com.oblatia.period.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.oblatia.app.common.util.ChineseUrlEncoder;
import com.oblatia.app.common.util.ImageSizeUtils;
import com.oblatia.app.common.util.ImageUtils2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.views.SearchStickHeader.BadgeImageView;
import com.oblatia.period.base.R;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;

import java.util.List;

public class HomeGridImageAdapter extends BaseAdapter {
    Context context;
    List<String> imageUrls;
    private LayoutInflater inflater;
    private int spanCount;
    /**
     * Edge length used both for the photo's layout size and for the size requested from the
     * loader; the constructor always overwrites this default.
     */
    private int imageSize = 48;
    private boolean disableClick = false;
    private int mediaType;

    public HomeGridImageAdapter(Context context, List<String> imageUrls, int spanCount, float imageSize, boolean disableClick,
                                int mediaType) {
        this.mediaType = mediaType;
        this.context = context;
        this.imageUrls = imageUrls;
        this.inflater = ViewFactory.from(context).getLayoutInflater();
        this.spanCount = spanCount;
        // The cast truncates toward zero, so 96.7 becomes 96.
        this.imageSize = (int) imageSize;
        this.disableClick = disableClick;
    }

    @Override
    public int getCount() {
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return imageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            ImageViewHolder viewHolder;
            // A holder is inflated and bound only for a fresh cell; a recycled cell carries its
            // holder in the view tag.
            if (convertView == null) {
                viewHolder = new ImageViewHolder();
                convertView = inflater.inflate(R.layout.layout_dynamic_image_item, parent, false);
                viewHolder.bindView(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ImageViewHolder) convertView.getTag();
            }
            String url = imageUrls.get(position);
            int[] urlSize = ImageSizeUtils.parseImageSize(url);
            int imageWidth = 0;
            int imageHeight = 0;
            // Width and height stay 0 when parsing does not yield a two-element array.
            if (urlSize != null && urlSize.length == 2) {
                imageWidth = urlSize[0];
                imageHeight = urlSize[1];
            }
            try {
                // Every branch either shows or hides the badge, so a recycled cell never keeps the
                // badge from its previous item.
                if (mediaType == 1) {
                    viewHolder.badgeView.setBadgePosition(5);
                    viewHolder.badgeView.setImageResource(R.drawable.apk_video_selector);
                    viewHolder.badgeView.show();
                } else {
                    if (url.contains(".gif")) {
                        viewHolder.badgeView.setBadgePosition(4);
                        viewHolder.badgeView.setImageResource(R.drawable.apk_gif);
                        viewHolder.badgeView.show();
                    } else {
                        int[] size = ImageSizeUtils.parseImageSize(url);
                        if (size != null && size.length > 1 && ImageUtils2.isLongImage(size)) {
                            viewHolder.badgeView.setBadgePosition(4);
                            viewHolder.badgeView.setImageResource(R.drawable.apk_longpic);
                            viewHolder.badgeView.show();
                        } else {
                            viewHolder.badgeView.hide();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With 2 columns, or with 3 or more, the photo becomes imageSize on each side; with
            // fewer than 2 columns its current layout size is left unchanged.
            if (spanCount == 2) {
                viewHolder.resizeToFit(imageWidth, imageHeight);
            } else if (spanCount >= 3) {
                viewHolder.resizeSquare();
            }
            ImageOptions options = new ImageOptions();
            options.width = options.height = imageSize;
            options.placeholder = R.color.black_f;
            options.tag = context.hashCode();
            ImageLoader.getInstance().loadImageWithUrl(context.getApplicationContext(), viewHolder.photoView,
                    ChineseUrlEncoder.encodeChineseCharacters(url, "UTF-8"), options, null);
            if (!disableClick) {
                // A new listener is attached on each bind, so a recycled photo opens the preview
                // at its current position, not its old one.
                viewHolder.photoView.setOnClickListener(new ImageClickListener(this, position));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public class ImageViewHolder {
        public LoaderImageView photoView;
        public BadgeImageView badgeView;

        public void bindView(View view) {
            photoView = view.findViewById(R.id.ivPhoto);
            badgeView = new BadgeImageView(context, photoView);
            badgeView.setBadgePosition(4);
        }

        /**
         * Sets both sides to imageSize and requests a layout pass; layout params that are not
         * FrameLayout's make the cast throw, and this is only logged.
         */
        public void resizeToFit(int width, int height) {
            try {
                int targetWidth = imageSize;
                int targetHeight = imageSize;
                FrameLayout.LayoutParams pho = (FrameLayout.LayoutParams) photoView.getLayoutParams();
                pho.width = targetWidth;
                pho.height = targetHeight;
                photoView.requestLayout();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Same square sizing as resizeToFit, used when the grid has 3 or more columns.
         */
        public void resizeSquare() {
            try {
                FrameLayout.LayoutParams pho = (FrameLayout.LayoutParams) photoView.getLayoutParams();
                pho.width = imageSize;
                pho.height = imageSize;
                photoView.requestLayout();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
