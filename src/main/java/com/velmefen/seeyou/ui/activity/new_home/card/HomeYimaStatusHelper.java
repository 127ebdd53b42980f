/*
 * Fills and animates one home-screen card from a TalkModel: a title plus up to three images that
 * expand or fold. One shared instance receives everything through setup, which sizes the image
 * options from the given width, binds click statistics through HomeYimaHelper, then finds the
 * views, sets the title and loads the images. Every later method reads the fields setup stored, so
 * each call to setup replaces the card the instance drives. The model's is_fold value decides
 * whether the image row is shown and animated open, or hidden and animated shut.
 */
package com.velmefen.seeyou.ui.activity.new_home.card;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.application.SeeyouApplication;
import com.velmefen.seeyou.util_seeyou.DataSaverPrefs;
import com.quavolix.news.ui.news_home.controler.NewsHomeDoorController;
import com.quavolix.news.ui.news_home.model.TalkModel;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils2;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeYimaStatusHelper {

    /**
     * Package-private so RedirectClickListener can read it at click time; it holds whatever
     * activity the latest setup passed in.
     */
    Activity activity;

    /**
     * Width in pixels passed to setup as imageWidth; initImageOptions derives both image
     * dimensions from it.
     */
    private int cardWidth;

    private View rootView;

    private TextView titleView;

    private LinearLayout statusContainer;

    private LoaderImageView imageView1;

    private LoaderImageView imageView2;

    private LoaderImageView imageView3;

    private ImageOptions imageOptions;

    private int marginSmall;

    private int marginLarge;

    private TalkModel talkModel;

    private View bottomMarginView;

    /**
     * Card position from setup, forwarded to HomeYimaHelper and reported in the click statistics.
     */
    private int position;

    private View imageDivider;


    /**
     * Derives the image size from cardWidth, so setup must assign cardWidth and activity first.
     * Image type 1 gives a square; any other type divides the width by 1.5 and truncates, so
     * cardWidth 301 gives 301 x 200.
     */
    private void initImageOptions() {
        marginSmall = DeviceUtils2.dpToPx(activity, 3);
        marginLarge = DeviceUtils2.dpToPx(activity, 16);
        imageOptions = new ImageOptions();
        //根据图片类型设置大小
        if (NewsHomeDoorController.getInstance().getImageType(activity) == 1) {
            imageOptions.width = imageOptions.height = cardWidth;
        } else {
            //高宽比为1:1.5
            imageOptions.height = (int) (this.cardWidth / 1.5);
            imageOptions.width = cardWidth;
        }
        imageOptions.placeholderColor = R.color.black_f;
        imageOptions.placeholder = imageOptions.failHolder = 0;
        // The load tag is the activity's hash, or the application context's hash when no activity
        // was given.
        int hashCode = 0;
        if (activity != null) {
            hashCode = activity.hashCode();
        } else {
            hashCode = SeeyouApplication.getContext().hashCode();
        }
        imageOptions.tag = hashCode;
    }

    public void loadCard() {
        bindStatistics();
        renderCard();
    }

    private void animateFold(final int fold, final int expandHeight) {
        // Posting defers the work until the container has been laid out, so getHeight returns its
        // current size instead of zero from before layout.
        statusContainer.post(new Runnable() {
            @Override
            public void run() {
                int height = statusContainer.getHeight();
                ValueAnimator heightAnim = null;
                // Animates only when the state changes: it expands when is_fold is 0 but the
                // height is zero, and collapses when is_fold is 1 but the row still shows. Any
                // other pairing returns with no change.
                if (fold == 0 && height == 0) {

                    bottomMarginView.setVisibility(View.GONE);
                    imageDivider.setVisibility(View.VISIBLE);


                    heightAnim = ValueAnimator.ofInt(0, expandHeight);
                } else if (fold == 1 && height > 0) {
                    bottomMarginView.setVisibility(View.VISIBLE);
                    imageDivider.setVisibility(View.GONE);

                    // The collapse always starts from expandHeight rather than from the measured
                    // height.
                    heightAnim = ValueAnimator.ofInt(expandHeight, 0);
                } else {
                    return;
                }

                heightAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        // Each frame writes the animated value into the layout params and requests
                        // layout, which is what actually resizes the container.
                        statusContainer.getLayoutParams().height = (Integer) animator
                                .getAnimatedValue();
                        statusContainer.requestLayout();
                    }
                });

                // The alpha animation runs alongside the height change, and both last 320 ms.
                ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(statusContainer, "alpha", 0, 1);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(heightAnim, alphaAnimation);
                animatorSet.setDuration(320).start();
            }
        });
    }

    /**
     * findViews must come first because renderTitle and fillImages use the views it looks up.
     */
    private void renderCard() {
        findViews();
        renderTitle();
        fillImages();
    }

    private void fillImages() {
        // With no model or an empty day image list, nothing is drawn and no fold animation runs.
        if (talkModel == null || talkModel.images == null || talkModel.images.size() <= 0) {
            return;
        }

        String redirectUrl = talkModel.redirect_url;
        if (!StringUtil.isBlank(redirectUrl)) {
            statusContainer.setOnClickListener(new RedirectClickListener(this,redirectUrl));
        }

        // One LayoutParams object, taken from imageView1 and resized to the image options with 3
        // dp side margins, is shared by every image that is shown.
        LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) imageView1.getLayoutParams();
        imageParams.width = imageOptions.width;
        imageParams.height = imageOptions.height;
        imageParams.setMargins(marginSmall, 0, marginSmall, 0);

        List<String> images = new ArrayList<>();
        images.clear();
        // Night mode switches to the night image list, whose size may differ from the day list
        // checked above.
        if (DataSaverPrefs.getInstance(activity).isNightMode()) {
            images.addAll(talkModel.images_night);
        }else{
            images.addAll(talkModel.images);
        }
        // The cases fall through on purpose. With 2 images, case 2 loads images[1] into
        // imageView2, then case 1 loads images[0] into imageView1 and shows the container. Each
        // step is skipped while is_fold is not 0. A size of 0, or more than 3, reaches default,
        // which only shows the bottom margin and hides the divider.
        switch (images.size()) {
            case 3:
                //收起状态不显示该图
                if (talkModel.is_fold == 0) {
                    imageView3.setVisibility(View.VISIBLE);
                    imageView3.setLayoutParams(imageParams);
                    ImageLoader.getInstance().loadImageWithUrl(activity, imageView3, images.get(2), imageOptions, null);
                }
            case 2:
                //收起状态不显示该图
                if (talkModel.is_fold == 0) {
                    imageView2.setVisibility(View.VISIBLE);
                    imageView2.setLayoutParams(imageParams);
                    ImageLoader.getInstance().loadImageWithUrl(activity, imageView2, images.get(1), imageOptions, null);
                }
            case 1:
                //收起状态不显示该图
                if (talkModel.is_fold == 0) {
                    imageView1.setVisibility(View.VISIBLE);
                    imageView1.setLayoutParams(imageParams);
                    ImageLoader.getInstance().loadImageWithUrl(activity, imageView1, images.get(0), imageOptions, null);
                    statusContainer.setVisibility(View.VISIBLE);

                    bottomMarginView.setVisibility(View.GONE);
                    imageDivider.setVisibility(View.VISIBLE);


                }
                break;
            default:
                bottomMarginView.setVisibility(View.VISIBLE);
                imageDivider.setVisibility(View.GONE);
                break;
        }
        // The row height given to animateFold is the image height, for example 200 for a 300-wide
        // card that is not square.
        int height = imageOptions.height;
        animateFold(talkModel.is_fold, height);
    }

    /**
     * bindData runs before init. The listener records a home-dym event, keyed by a localized
     * string, with the card position as its value.
     */
    private void bindStatistics() {
        HomeYimaHelper.getInstance().bindData(activity, rootView, talkModel, position, null, new HomeYimaHelper.CardClickListener() {
            @Override
            public void onCardClick(Context context, TalkModel talk, int position, View view) {
                HashMap<String, String> map = new HashMap<>();
                map.put(DynamicLangController.getPluginString(R.string.app_HomeYimaStatusHelper_string_1), String.valueOf(position));
                StatisticsManager.onEventWithParams(context, "home-dym", map);
            }
        });
        HomeYimaHelper.getInstance().init();
    }

    private void renderTitle() {
        // setTextSize with a plain float is measured in sp, so the title is 18 sp.
        if (talkModel != null) {
            titleView.setText(talkModel.title);
            SkinManager2.getInstance().setTextColor(titleView, R.color.black_at);
            titleView.setTextSize(18);
        }
    }

    /**
     * All IDs are looked up in rootView, which must contain this card's layout.
     */
    private void findViews() {
        titleView = (TextView) rootView.findViewById(R.id.tv_yima_title);
        bottomMarginView = rootView.findViewById(R.id.card_bottom_margin);
        imageDivider = rootView.findViewById(R.id.margin_image_divider);
        statusContainer = (LinearLayout) rootView.findViewById(R.id.ll_status);
        imageView1 = (LoaderImageView) rootView.findViewById(R.id.liv1);
        imageView2 = (LoaderImageView) rootView.findViewById(R.id.liv2);
        imageView3 = (LoaderImageView) rootView.findViewById(R.id.liv3);
    }

    private HomeYimaStatusHelper() {
    }


    public static HomeYimaStatusHelper getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * hide and show work only after setup, because rootView is assigned there.
     */
    public void hide() {
        rootView.setVisibility(View.GONE);
    }

    public void show() {
        rootView.setVisibility(View.VISIBLE);
    }

    /**
     * Order matters: the fields are set first, then initImageOptions reads cardWidth and activity,
     * then loadCard uses the options and rootView.
     */
    public void setup(Activity activity, View rootView,TalkModel talkModel, int imageWidth, int position) {
        this.activity = activity;
        this.rootView = rootView;
        this.cardWidth = imageWidth;
        this.talkModel = talkModel;
        this.position = position;
        initImageOptions();
        loadCard();

    }

    public static class Holder {
        private static final HomeYimaStatusHelper INSTANCE = new HomeYimaStatusHelper();
    }
}
