/*
 * Builds one zoomable page per PhotoItem for a ViewPager, and each returned view serves as its own
 * page key. Taps and long presses go to an optional OnItemActionListener with the page position
 * and the item's path or address. setPrimaryItem records the page on screen for getCurrentView.
 * The first build of the page at initialIndex animates it from the thumbnail rectangle to full
 * size.
 */
package com.oblatia.community.views.previewimage;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.oblatia.community.R;
import com.oblatia.framework.ui.photo.model.PhotoItem;
import com.oblatia.period.base.drag.DragCloseConfig;
import com.oblatia.period.base.drag.DragCloseHelper;

import java.io.File;
import java.util.List;

import me.relex.photodraweeview.PhotoDraweeView;

/**
 * Pages of the drag-to-close image preview, one zoomable image each. The page opened first grows
 * out of the thumbnail rectangle it was opened from (when one was given and drag-close is on).
 */
public class PreviewImageAdapter extends PagerAdapter implements DragCloseHelper.CurrentViewProvider {

    private static final long OPEN_ANIMATION_MS = 300L;

    /**
     * Taps and long presses on a page, with the page's position and image path or address.
     */
    public interface OnItemActionListener {
        void onItemClick(int position, String path);

        void onItemLongClick(int position, String path, Bitmap bitmap);
    }

    private final Activity activity;
    private final List<PhotoItem> images;
    /**
     * Screen rectangle of the thumbnail the preview was opened from; a width or height of 0 or
     * less turns the open animation off.
     */
    private final int thumbLeft;
    private final int thumbTop;
    private final int thumbWidth;
    private final int thumbHeight;
    private final int initialIndex;
    /**
     * Set once the open animation has started, so a page at initialIndex that is rebuilt later
     * appears without it.
     */
    private boolean openAnimated;
    private View currentView;
    private OnItemActionListener listener;

    public PreviewImageAdapter(Activity activity, List<PhotoItem> images, int thumbLeft, int thumbTop, int thumbWidth, int thumbHeight, int initialIndex) {
        this.activity = activity;
        this.images = images;
        this.thumbLeft = thumbLeft;
        this.thumbTop = thumbTop;
        this.thumbWidth = thumbWidth;
        this.thumbHeight = thumbHeight;
        this.initialIndex = initialIndex;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public View getCurrentView() {
        return currentView;
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged drop and rebuild every page instead of keeping
        // any.
        return POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        currentView = (View) object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * A local item shows its path, any other its address.
     */
    private static String pathOf(PhotoItem item) {
        // A local item with a path uses that path; otherwise the address is used when set, falling
        // back to the path, which may itself be empty.
        if (item.isLocal && !TextUtils.isEmpty(item.path)) {
            return item.path;
        }
        return !TextUtils.isEmpty(item.url) ? item.url : item.path;
    }

    private static Uri uriOf(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (path.contains("://")) {
            return Uri.parse(path);
        }
        return Uri.fromFile(new File(path));
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(activity).inflate(R.layout.community_item_preview_image_drag, container, false);
        final PhotoDraweeView imageView = view.findViewById(R.id.zoomImage);
        final String path = pathOf(images.get(position));
        imageView.setAllowParentInterceptOnEdge(true);
        imageView.setOnPhotoTapListener((v, x, y) -> {
            if (listener != null) {
                listener.onItemClick(position, path);
            }
        });
        imageView.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onItemLongClick(position, path, null);
            }
            // Returning false leaves the long press unconsumed; the listener gets no bitmap here.
            return false;
        });
        imageView.setPhotoUri(uriOf(path), activity, null);
        container.addView(view);
        if (position == initialIndex && !openAnimated) {
            openAnimated = true;
            playOpenAnimation(view);
        }
        return view;
    }

    private void playOpenAnimation(final View view) {
        if (!DragCloseConfig.getInstance().isDragCloseEnabled() || thumbWidth <= 0 || thumbHeight <= 0) {
            return;
        }
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        if (screenWidth <= 0 || screenHeight <= 0) {
            return;
        }
        // Worked case: a 1080×1920 screen and a 200×200 thumbnail at (40, 600). Then startScale =
        // 200/1080 ≈ 0.185, startX = 40 + 100 - 540 = -400 and startY = 600 + 100 - 960 = -260.
        // The height uses the width's scale.
        final float startScale = Math.min(1f, (float) thumbWidth / screenWidth);
        // Offsets of the thumbnail's centre from the screen's centre.
        final float startX = thumbLeft + thumbWidth / 2f - screenWidth / 2f;
        final float startY = thumbTop + thumbHeight / 2f - screenHeight / 2f;
        // The value runs from 1 to 0, so the page starts at the thumbnail's scale and offset and
        // ends at scale 1 with no translation; in the example its centre moves from (-400, -260)
        // to (0, 0). The offsets apply to the centre because a view scales about its centre by
        // default.
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(OPEN_ANIMATION_MS);
        animator.addUpdateListener(valueAnimator -> {
            float fraction = (Float) valueAnimator.getAnimatedValue();
            float scale = 1f - (1f - startScale) * fraction;
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setTranslationX(startX * fraction);
            view.setTranslationY(startY * fraction);
        });
        animator.start();
    }
}
