package com.quavolix.crsdk;

import android.app.Activity;
import android.view.ViewGroup;

import com.quavolix.frescopainter.FrescoImageView;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewFragment;

/**
 * Landing page opened from AnimWvActivity: the page in an AnimWvDetailFragment under the ad's
 * picture, read from the "image_url", "image_width" and "image_height" extras.
 */
public class AnimWvDetailActivity extends WebViewActivity {

    @Override
    protected WebViewFragment generateWebViewFragment() {
        AnimWvDetailFragment fragment = new AnimWvDetailFragment();
        fragment.isImmersiveStatusBar = getIntent().getBooleanExtra("isImmersive", false);
        return fragment;
    }

    /**
     * Sizes the picture holder to the screen width, its height keeping the picture's aspect
     * ratio; with an unknown size (0) the holder's height is left as it is.
     */
    public static void resetImageViewSize(Activity activity, FrescoImageView ivPicHolder, float width, float height) {
        if (activity == null || ivPicHolder == null) {
            return;
        }
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams lp = ivPicHolder.getLayoutParams();
        if (lp == null) {
            return;
        }
        lp.width = screenWidth;
        if (width > 0 && height > 0) {
            lp.height = (int) (screenWidth * height / width);
        }
        ivPicHolder.setLayoutParams(lp);
    }
}
