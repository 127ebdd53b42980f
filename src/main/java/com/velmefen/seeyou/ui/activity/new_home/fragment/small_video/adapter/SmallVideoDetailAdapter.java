/*
 * ViewPager adapter with a fixed count of five pages. instantiateItem inflates
 * small_video_detail_item, adds the page to the container so it fills it, and starts an image load
 * whose address depends on the position. The page view itself is the key object, so
 * isViewFromObject compares by identity and destroyItem removes that same view. setPrimaryItem
 * keeps the current page's zoom image view in currentView.
 */
package com.velmefen.seeyou.ui.activity.new_home.fragment.small_video.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.velmefen.seeyou.R;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils2;

public class SmallVideoDetailAdapter extends PagerAdapter {

    private Context context;

    public SmallVideoDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Positions 0 and 1 each get their own address, and any other position gets the third one, so
     * pages 2, 3 and 4 load the same image.
     */
    private void loadImage(int position, View view) {

        String remote_url;

        if (position == 0) {
            remote_url = "http://cdn.example/news/img/b243fedee578899eba94f51ad7fb2ad5_640_427.jpg?imageView2/2/w/750";
        } else if (position == 1) {
            remote_url = "http://cdn.example/news/img/c7f64a7b3f5b49b3e96ec9eef62fab65_640_960.jpg?imageView2/2/w/750";
        } else {
            remote_url = "http://cdn.example/news/img/344519f08b5cbaddadd07cc3844ebc44_640_799.jpg?imageView2/2/w/750";
        }

        LoaderImageView imageView = (LoaderImageView) view.findViewById(R.id.news_images_zoomImage);

        ImageOptions options = new ImageOptions();
        options.forbidenModifyUrl = true;
        // Requests an image the size of the full screen, measured through the application context.
        options.width = DeviceUtils2.getScreenWidth(context.getApplicationContext());
        options.height = DeviceUtils2.getScreenHeight(context.getApplicationContext());

        // Every callback method is empty, so the result shows only through imageView.
        ImageLoader.getInstance().displayImage(context.getApplicationContext(), imageView, remote_url, options, new AbstractImageLoader.LoadCallback() {
            @Override
            public void onProgress(final int progress, final int size) {

            }

            @Override
            public void onExtend(Object... objects) {

            }

            @Override
            public void onSuccess(ImageView imageView, Bitmap bitmap, String url, Object... objects) {

            }

            @Override
            public void onFail(String s, Object... objects) {

            }
        });

    }

    /**
     * Zoom image view of the page the pager last made primary; null until the first setPrimaryItem
     * call.
     */
    private View currentView;

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the page view returned by instantiateItem, so removing it undoes the addView
        // there.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Fixed at five, independent of any data.
        return 5;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.small_video_detail_item, container, false);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Runs after addView, so the view is already attached when the load begins.
        loadImage(position, view);

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // ViewPager may call this repeatedly for the same page; each call just overwrites
        // currentView.
        currentView = ((View) object).findViewById(R.id.news_images_zoomImage);
    }

}
