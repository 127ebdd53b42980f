/*
 * Read-only personal header: it reuses the base view bindings, adds a mask view over the banner
 * and shows the follow button instead of the apply entry. The banner URL it last applied is kept
 * in memory, so bindData with an unchanged URL skips reloading. An empty or null banner paints the
 * skin red color, and a successful image load reveals the mask.
 */
package com.velmefen.seeyou.ui.activity.dynamic.usertype;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.velmefen.seeyou.ui.activity.dynamic.model.PersonalModel;
import com.quavolix.circle.R;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils2;

public class BannerPersonalHeader extends BasePersonalHeader {

    /**
     * Set only from non-null model banners. It stays null until the first one arrives and is never
     * cleared afterwards.
     */
    private String lastBanner;
    /**
     * Made visible by every successful load callback; nothing in this class hides it again.
     */
    private ImageView maskView;

    public BannerPersonalHeader(Activity activity, PersonalModel personalModel) {
        super(activity, personalModel);
    }

    @Override
    public void bindViews(View contentView) {
        super.bindViews(contentView);
        maskView = contentView.findViewById(R.id.mask);
    }

    @Override
    protected void loadBanner() {
        // Example: lastBanner "a" with banner "a" does nothing, while banner "b" stores "b" and
        // loads it.
        String banner = personalModel.banner;
        if (banner != null && lastBanner != null) {
            if (!lastBanner.equals(banner)) {
                lastBanner = personalModel.banner;
                // An empty but non-null URL still counts as a change; it paints the skin color
                // instead of loading.
                if (TextUtils.isEmpty(lastBanner)) {
                    SkinManager2.getInstance().applyColor(backgroundImage, R.color.red_bt);
                } else {
                    ImageOptions options = new ImageOptions();
                    options.roundAsCircle = false;
                    options.placeholderRes = R.color.red_bt;
                    // The decode size is the full display width by 200dp converted to pixels.
                    options.width = DeviceUtils2.getDisplayWidth(activity.getApplicationContext());
                    options.height = DeviceUtils2.dpToPx(activity.getApplicationContext(), 200f);
                    ImageLoader.getInstance().loadImageWithUrl(activity.getApplicationContext(), backgroundImage, personalModel.banner, options,
                            new AbstractImageLoader.LoadCallback() {
                                @Override
                                public void onExtend(Object... objects) {

                                }

                                @Override
                                public void onSuccess(ImageView iv, Bitmap bitmap, String path, Object... objects) {
                                    maskView.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onFail(String ex, Object... objects) {

                                }

                                @Override
                                public void onProgress(int progress, int max) {

                                }
                            });
                }
            }
        } else {
            // Reached when either value is null. A null banner leaves lastBanner unchanged, so if
            // that same URL comes back later the first branch sees no change and does not reload.
            if (banner != null) {
                lastBanner = banner;
                if (TextUtils.isEmpty(lastBanner)) {
                    SkinManager2.getInstance().applyColor(backgroundImage, R.color.red_bt);
                } else {
                    ImageOptions options = new ImageOptions();
                    options.roundAsCircle = false;
                    options.placeholderRes = R.color.red_bt;
                    options.width = DeviceUtils2.getDisplayWidth(activity.getApplicationContext());
                    options.height = DeviceUtils2.dpToPx(activity.getApplicationContext(), 200f);
                    ImageLoader.getInstance().loadImageWithUrl(activity.getApplicationContext(), backgroundImage, personalModel.banner, options,
                            new AbstractImageLoader.LoadCallback() {
                                @Override
                                public void onExtend(Object... objects) {

                                }

                                @Override
                                public void onSuccess(ImageView iv, Bitmap bitmap, String path, Object... objects) {
                                    maskView.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onFail(String ex, Object... objects) {

                                }

                                @Override
                                public void onProgress(int progress, int max) {

                                }
                            });
                }
            } else {
                // Only the color is applied; the mask's visibility and lastBanner are left as they
                // were.
                SkinManager2.getInstance().applyColor(backgroundImage, R.color.red_bt);
            }
        }
    }

    @Override
    public void onResume() {
        // do nothing
    }

    @Override
    public void setOnClickListeners(View.OnClickListener listener) {
        super.setOnClickListeners(listener);
        // Other users' headers show the follow button and hide the apply entry, the reverse of the
        // editable header. The follow button shares the listener given to the base views.
        attentionButton.setVisibility(View.VISIBLE);
        applyEntrance.setVisibility(View.GONE);
        attentionButton.setOnClickListener(listener);
    }
}
