/*
 * Feeds a ViewPager one full-size, center-cropped ImageView per guide drawable, built when the
 * pager asks for a page and removed when it drops it.
 */
package com.quavolix.calendar.activity.pregnant.photo.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.quavolix.calendar.R;

/**
 * The pages of the first-use guide of the pregnancy snapshot camera, one picture a page. The
 * screen opens the camera once the last page is reached.
 */
public class TakPhotoGuideAdapter extends PagerAdapter {

    /**
     * The array's order is the page order, and its length is the page count.
     */
    private static final int[] GUIDE_IMAGES = {
            R.drawable.takphoto_guide_1,
            R.drawable.takphoto_guide_2,
            R.drawable.takphoto_guide_3
    };

    @Override
    public int getCount() {
        return GUIDE_IMAGES.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page's key object is the ImageView itself, so a page matches only its own view.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView page = new ImageView(container.getContext());
        page.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The pager passes positions from 0 to getCount() - 1, so position indexes the array
        // directly.
        page.setImageResource(GUIDE_IMAGES[position]);
        container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
