/*
 * Shows up to a fixed number of images side by side, three by default, each in a cell holding an
 * image view, a badge and a corner label. initViews builds the cells. bindImages sizes and hides
 * every cell, shows one cell per list item with a non-empty URL, and picks a play badge, a gif or
 * long-image icon, or an overlay label for it. It then starts the image load, with rounded corners
 * by position after setCircleUI(true). Cells are reused across calls, so each bind resets state an
 * earlier bind set.
 */
package com.velmefen.seeyou.ui.activity.community.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.RichDrawable;
import com.oblatia.app.common.util.ChineseUrlEncoder;
import com.oblatia.app.common.util.ImageSizeUtils;
import com.oblatia.app.common.util.ImageUtils2;
import com.oblatia.framework.ui.views.SearchStickHeader.BadgeImageView;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.period.base.R;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.StringUtils;
import app.AppContextHolder;

import java.util.List;

/**
 * 多图布局显示，仅支持固定布局显示
 */
public class MultiImageView extends LinearLayout {
    private static final int DEFAULT_IMAGE_COUNT = 3;
    private int imageCount = DEFAULT_IMAGE_COUNT;
    private Context context;
    /**
     * Set by setCircleUI and read only in bindImages, so it affects binds made after it is set.
     */
    private boolean circle = false;

    /**
     * Data for one cell; bindImages reads url, hasOverlay, overlayText, overlayCount, mediaType,
     * isVideo, badgeSize, isGif and isLongPic.
     */
    public static class MediaItem {
        public int mediaType;
        public boolean isSelected;
        public boolean isVideo;
        public boolean isGif; // 是否为gif 动图
        public boolean isLongPic; // 是长图;
        public String url;

        public boolean hasOverlay; // 是否需要显示遮层
        public int overlayCount;
        public String overlayText;
        public int badgeSize; //徽章大小
        public int imageCount; // 图片总数
        public String videoTime; // 视频时长
        public int newsType;
    }

    /**
     * Parallel arrays of length imageCount; index i of each array belongs to the same cell.
     */
    private RelativeLayout[] containers;
    private LoaderImageView[] images;
    private BadgeImageView[] badges;
    private TextView[] labels;

    public MultiImageView(Context context) {
        super(context);
        initViews(context, DEFAULT_IMAGE_COUNT);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, DEFAULT_IMAGE_COUNT);
    }

    /**
     * Field-by-field copy, so per-cell corner settings do not change the caller's options. radii
     * and extras are shared by reference, and bindImages assigns new radii arrays instead of
     * writing into them. A null argument returns null.
     */
    private ImageOptions copyOptions(ImageOptions options) {
        if (options == null) {
            return null;
        }
        ImageOptions new_options = new ImageOptions();
        new_options.radius = options.radius;
        new_options.radii = options.radii;
        new_options.fadeEnabled = options.fadeEnabled;
        new_options.width = options.width;
        new_options.cacheEnabled = options.cacheEnabled;
        new_options.bgHolder = options.bgHolder;
        new_options.defaultHolder = options.defaultHolder;
        new_options.fadeDuration = options.fadeDuration;
        new_options.tag = options.tag;
        new_options.failHolder = options.failHolder;
        new_options.isCircle = options.isCircle;
        new_options.scaleType = options.scaleType;
        new_options.thumbnailUrl = options.thumbnailUrl;
        new_options.tag = options.tag;
        new_options.priority = options.priority;
        new_options.extras = options.extras;
        new_options.borderWidth = options.borderWidth;
        new_options.retryHolder = options.retryHolder;
        new_options.blurRadius = options.blurRadius;
        new_options.overlayColor = options.overlayColor;
        new_options.borderColor = options.borderColor;
        new_options.playAnimation = options.playAnimation;
        new_options.height = options.height;
        return new_options;
    }

    private RichDrawable buildIconDrawable(int res) {
        RichDrawable richDrawable = new RichDrawable(context.getResources().getDrawable(res));
        // Adds 5 dp margins above and below the icon; the position value is passed to RichDrawable
        // as is.
        int margin = DeviceUtils2.dpToPx(context, 5);
        richDrawable.setPosition(10);
        richDrawable.setMargin(0, margin, 0, margin);
        return richDrawable;
    }

    private void initViews(Context context, int imageCount) {
        if (imageCount <= 0) {
            // Zero or negative counts are refused before any view is removed.
            throw new RuntimeException("MultiImageView must be greater than 0");
        }
        int img_label_margin = DeviceUtils2.dpToPx(context, 5);
        this.imageCount = imageCount;
        this.context = context;
        // Clears old cells, so calling again rebuilds the grid from scratch.
        removeAllViews();
        containers = new RelativeLayout[imageCount];
        images = new LoaderImageView[imageCount];
        badges = new BadgeImageView[imageCount];
        labels = new TextView[imageCount];
        for (int i = 0; i <= imageCount - 1; i++) {
            containers[i] = new RelativeLayout(this.context);
            images[i] = new LoaderImageView(this.context);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

            containers[i].addView(images[i], params);

            badges[i] = new BadgeImageView(context, images[i]);
            badges[i].setBadgePosition(4);

            labels[i] = new TextView(context);
            params = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.rightMargin = img_label_margin;
            params.bottomMargin = img_label_margin;
            labels[i].setGravity(Gravity.CENTER);
            labels[i].setTextSize(10);
            labels[i].setTextColor(context.getResources().getColor(R.color.white_a));
            labels[i].setPadding(img_label_margin, 0, img_label_margin, DeviceUtils2.dpToPx(context, 1));
            containers[i].addView(labels[i], params);

            // Added without layout params, so the LinearLayout gives each cell
            // LinearLayout.LayoutParams, which bindImages casts to.
            addView(containers[i]);
        }
    }

    private void setImageCount(int count) {
        initViews(context, count);
    }

    public void bindImages(List<MediaItem> mediaItems, int width, int height, int padding, ImageOptions options) {
        // A null or empty list hides the whole view; nothing else is reset.
        if (mediaItems == null || mediaItems.size() == 0.0) {
            this.setVisibility(GONE);
            return;
        }

        // Writes into the caller's options object, so the change persists for the caller; a null
        // options throws here.
        options.fadeEnabled = false;

        for (int i = 0; i <= imageCount - 1; i++) {
            RelativeLayout rl = containers[i];
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl.getLayoutParams();
            params.height = height;
            params.width = width;
            if (i != 0) {
                // width and height are pixels but padding is dp. For example, padding 4 at density
                // 3 gives a 12 px left margin on cells 1 and 2 and none on cell 0.
                params.leftMargin = DeviceUtils2.dpToPx(context, padding);
            }
            rl.requestLayout();
            // Every cell starts hidden; only cells that get a usable item are shown below.
            rl.setVisibility(GONE);
        }

        int len = mediaItems.size();
        for (int i = 0; i < len; i++) {
            MediaItem item = mediaItems.get(i);

            // Items beyond the cell count are ignored. Items with empty URLs leave their cell
            // hidden but still count in len.
            if (i > imageCount - 1) break;
            if (StringUtils.isEmpty(item.url)) continue;

            // Clears any gif or long-image icon left from an earlier bind of this reused cell.
            images[i].setRichDrawable(null);

            // 展示
            containers[i].setVisibility(VISIBLE);

            // 获取图片size
            int[] imageSize = ImageSizeUtils.getImageSize(item.url);

            if (item.hasOverlay) {
                // 重置 badge
                badges[i].hide();
                // Only the list's last item can get a label, so with more items than cells (for
                // example 5 items and 3 cells) the label never shows.
                if (i == len - 1) {
                    labels[i].setVisibility(GONE);
                    // When overlayText is empty or mediaType is not 4, a count label appears only
                    // for mediaType 2 or 3 with overlayCount above zero; otherwise overlayText is
                    // shown with a video icon.
                    if (StringUtils.isEmpty(item.overlayText)
                            || item.mediaType != 4) {
                        if (item.overlayCount > 0) {
                            if (item.mediaType == 3 || item.mediaType == 2) {
                                labels[i].setText(item.overlayCount + DynamicLangController.getPluginString(R.string.period_base_MultiImageView_string_1));
                                labels[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                labels[i].setBackgroundResource(R.drawable.btn_black_transparent_normal);
                                labels[i].setVisibility(VISIBLE);
                            }
                        }
                    } else {
                        labels[i].setText(item.overlayText);
                        labels[i].setCompoundDrawablesWithIntrinsicBounds(R.drawable.apk_ic_feeds_video, 0, 0, 0);
                        labels[i].setCompoundDrawablePadding(2);
                        labels[i].setBackgroundResource(R.drawable.btn_black_transparent_normal);
                        labels[i].setVisibility(VISIBLE);
                    }

                } else {
                    labels[i].setVisibility(GONE);
                }
            } else {
                labels[i].setVisibility(GONE);

                // Without an overlay, a video gets the play badge; other items get at most one
                // icon, and gif takes precedence over long image.
                if (item.isVideo) {
                    badges[i].setBadgePosition(5);
                    badges[i].setImageResource(R.drawable.video_btn_play);
                    badges[i].show();
                    //根据数据设置角标大小
                    if (item.badgeSize > 0) {
                        ViewGroup.LayoutParams layoutParams = badges[i].getLayoutParams();
                        layoutParams.width = DeviceUtils2.dpToPx(AppContextHolder.getContext(), item.badgeSize);
                        layoutParams.height = DeviceUtils2.dpToPx(AppContextHolder.getContext(), item.badgeSize);
                        badges[i].requestLayout();
                    }
                } else {
                    // 重置 badge
                    badges[i].hide();

                    // long 或 gif图
                    if (item.isGif && item.url.contains(".gif")) {
                        images[i].setRichDrawable(buildIconDrawable(R.drawable.apk_gif));
                    } else if (item.isLongPic && imageSize != null && imageSize.length > 1 &&  ImageUtils2.isLongImage(imageSize)) {
                        images[i].setRichDrawable(buildIconDrawable(R.drawable.apk_longpic));
                    }
                }
            }

            // 按位置设置圆角
            ImageOptions newOptions = options;
            // A copy keeps the shared options unchanged for other cells. A lone image gets radius
            // 4 on all corners. With several images, the first cell takes radii {4,0,0,4} and the
            // closing cell (index 1 of two, index 2 otherwise) takes {0,4,4,0}; len counts all
            // items, including hidden ones.
            if (circle && len >= 1) {
                newOptions = copyOptions(options);
                newOptions.radius = 0;
                switch (i) {
                    case 0:
                        if (len == 1) {   //一张图片
                            newOptions.radius = 4;
                        } else {
                            newOptions.radii = new int[]{4, 0, 0, 4};
                        }
                        break;
                    case 1:
                        if (len == 2) {//两张图片
                            newOptions.radii = new int[]{0, 4, 4, 0};
                        } else {
                            // Middle cell of three or more: no rounding, which sends this cell
                            // down the plain load path below.
                            newOptions.radii = null;
                        }
                        break;
                    case 2:
                        newOptions.radii = new int[]{0, 4, 4, 0};
                        break;
                }
            }

            // && binds before ||, so without circle the plain loader is always used. With circle,
            // the plain loader is used only for an unrounded cell, and rounded cells go through
            // loadImageIntoView. Both receive the URL with Chinese characters encoded as UTF-8.
            if (newOptions.radius == 0 && newOptions.radii == null || !circle) {
                ImageLoader.getInstance().loadImageWithUrl(context.getApplicationContext(),
                        images[i],
                        ChineseUrlEncoder.encodeChineseCharacters(item.url, "UTF-8"),
                        newOptions, null);
            } else {
                ImageLoader.getInstance().loadImageIntoView(
                        context.getApplicationContext(),
                        images[i],
                        ChineseUrlEncoder.encodeChineseCharacters(item.url, "UTF-8"),
                        newOptions, null);
            }
        }
    }

    //图片形状
    public void setCircleUI(boolean circle) {
        this.circle = circle;
    }
}
