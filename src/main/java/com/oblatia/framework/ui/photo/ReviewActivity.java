/*
 * Photos are read from the PhotoController singleton once, in onCreate, and shown in a ViewPager
 * built in code under a top bar of back, check and confirm texts. The selection itself lives in
 * the controller: the check toggles it there, and updateBar re-reads the controller after every
 * page change and toggle. onDestroy unregisters the page from the default EventBus when it is
 * registered.
 */
package com.oblatia.framework.ui.photo;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through photos of the picker full size. KEY_MODE 10001 shows the photos selected so far,
 * 10002 the photos of bucket KEY_BUCKET_ID from KEY_POSITION. The check on top selects or
 * unselects the photo shown; the confirm button (text "chooseText" when given) ends the picking
 * with the selection, as the picker's own confirm does. Picking ended anywhere closes the page.
 */
public class ReviewActivity extends VelmefenActivity {
    /**
     * Package-private values for the KEY_MODE extra.
     */
    static final int MODE_SELECTED = 10001;
    static final int MODE_BUCKET = 10002;

    /**
     * Filled once in onCreate; later changes in the controller's lists do not alter which pages
     * are shown.
     */
    private final List<PhotoModel> photos = new ArrayList<>();
    private ViewPager viewPager;
    private TextView checkView;
    private TextView confirmView;
    private String chooseText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PhotoController controller = PhotoController.getInstance(getApplicationContext());
        // A missing KEY_MODE means the selected-photos mode.
        int mode = getIntent().getIntExtra("KEY_MODE", MODE_SELECTED);
        int position = 0;
        if (mode == MODE_BUCKET) {
            // KEY_BUCKET_ID defaults to 0; getBucketPhotos gives an empty list for an unknown id,
            // so the pager can be empty.
            List<PhotoModel> bucketPhotos = controller.getBucketPhotos(getIntent().getLongExtra("KEY_BUCKET_ID", 0));
            if (bucketPhotos != null) {
                photos.addAll(bucketPhotos);
            }
            position = getIntent().getIntExtra("KEY_POSITION", 0);
        } else {
            // Copied, so a photo unselected while paging stays on screen with an empty check.
            photos.addAll(controller.getSelectedPhotos());
        }
        chooseText = getIntent().getStringExtra("chooseText");
        // buildContent assigns viewPager, checkView and confirmView, so it must run before the
        // adapter and updateBar use them.
        setContentView(buildContent());
        viewPager.setAdapter(new PhotoPagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                updateBar();
            }
        });
        // Zero or out-of-range positions leave the pager on its first page: with 10 photos, a
        // KEY_POSITION of 12 is ignored.
        if (position > 0 && position < photos.size()) {
            viewPager.setCurrentItem(position, false);
        }
        // Sets the bar's first state; onPageSelected keeps it current after that.
        updateBar();
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishPicking(PhotoController.PickingFinishedEvent event) {
        finish();
    }

    private View buildContent() {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        viewPager = new ViewPager(this);
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView backView = new TextView(this);
        backView.setText("<");
        backView.setTextColor(Color.WHITE);
        backView.setOnClickListener(v -> finish());
        // Zero width with weight 1 makes the back text take the free space, pushing check and
        // confirm to the right end.
        bar.addView(backView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        checkView = new TextView(this);
        checkView.setTextColor(Color.WHITE);
        checkView.setOnClickListener(new ReviewClickListener(this));
        bar.addView(checkView);
        confirmView = new TextView(this);
        confirmView.setTextColor(Color.WHITE);
        confirmView.setOnClickListener(new ReviewSecondClickListener(this));
        bar.addView(confirmView);
        // The bar is laid over the pager at the top of the frame.
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        return root;
    }

    private PhotoModel currentPhoto() {
        int index = viewPager.getCurrentItem();
        // Null when the pager is empty; the check then shows empty and clicks on it change
        // nothing.
        return index >= 0 && index < photos.size() ? photos.get(index) : null;
    }

    /** The check shows whether the photo on screen is selected; confirm shows the count. */
    private void updateBar() {
        PhotoController controller = PhotoController.getInstance(getApplicationContext());
        PhotoModel photo = currentPhoto();
        // Shows the checked box only when a photo is on screen and the controller holds it.
        checkView.setText(photo != null && controller.isSelected(photo) ? "\u2611" : "\u2610");
        int count = controller.getSelectedCount();
        // A missing or empty chooseText leaves the wording to formatConfirmText's default; in
        // multi-select with 2 of 9 chosen, the label ends in (2/9).
        confirmView.setText(controller.formatConfirmText(StringUtils.isEmpty(chooseText) ? "" : chooseText, count));
        // Confirm is disabled while nothing is selected.
        confirmView.setEnabled(count > 0);
    }

    private class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            PhotoModel photo = photos.get(position);
            // Prefers the media-store uri and falls back to the Url field.
            Glide.with(imageView).load(photo.uri != null ? photo.uri : photo.Url).into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /** The check on top: selects or unselects the photo shown. Its body runs through ReviewClickInvoker. */
    static class ReviewClickListener implements View.OnClickListener {
        final ReviewActivity activity;

        ReviewClickListener(ReviewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Unlike the preview listeners, no join point is built and no aspect is called here;
            // the invoker gets a null join point and is run at once.
            new ReviewClickInvoker(new Object[]{this, v, null}).run(null);
        }

        static void onClickAdvice(ReviewClickListener listener, View v, JoinPoint joinPoint) {
            // The toggle can be refused at the controller's limit; the bar is refreshed either way
            // so it shows the controller's state.
            PhotoModel photo = listener.activity.currentPhoto();
            if (photo != null) {
                PhotoController.getInstance(listener.activity.getApplicationContext()).toggleSelection(photo);
                listener.activity.updateBar();
            }
        }
    }

    /** Confirm: ends the picking with the selection. Its body runs through ReviewSecondClickInvoker. */
    static class ReviewSecondClickListener implements View.OnClickListener {
        final ReviewActivity activity;

        ReviewSecondClickListener(ReviewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            new ReviewSecondClickInvoker(new Object[]{this, v, null}).run(null);
        }

        static void onClickAdvice(ReviewSecondClickListener listener, View v, JoinPoint joinPoint) {
            // With nothing selected the click does nothing; false means a completed pick, so the
            // finish listener gets the selection and PickingFinishedEvent is posted.
            if (PhotoController.getInstance(listener.activity.getApplicationContext()).getSelectedCount() > 0) {
                PhotoController.getInstance(listener.activity.getApplicationContext()).setPickingFinished(false);
            }
        }
    }
}
