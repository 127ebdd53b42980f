/*
 * Binds diary records to timeline rows in a list. Each row shows the day and month, and shows a
 * year header when its year differs from the previous record's year (for the first row, from the
 * year at construction). It also shows event icons, text and images, or an animated "add" prompt
 * for an empty record dated today. Image names come as a comma-separated string, and
 * resolveImageUrl turns each one into a local file path or a remote URL. Those results are
 * memoized in imageUrlCache, which PhotoPreviewClickListener also reads through the adapter. Rows
 * are recycled through ViewHolder, so every bind step resets the visibility it may have changed on
 * an earlier record.
 */
package com.quavolix.calendar.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import app.AppContextHolder;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.quavolix.calendar.R;
import com.quavolix.calendar.model.AllRecordModel;
import com.quavolix.calendar.model.CalendarRecordModel;
import com.quavolix.calendar.util.BitmapRtlUtil;
import com.oblatia.app.common.util.ImageSizeUtils;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.imageuploader.ImageUploadHelper;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.utils.CacheDirs;
import com.oblatia.framework.ui.views.CustomUrlTextView;
import com.oblatia.framework.ui.views.RecordHorScrollView;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.PathUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class MyRecordsAdapter extends BaseAdapter {
    private String logTag = "MyRecordsAdapter";
    /**
     * Rows follow this list's order, and year headers compare each record with the one before it,
     * so the order decides where headers appear.
     */
    public List<AllRecordModel> records;
    /**
     * Package-private so the click listeners in this package can start screens from it.
     */
    Activity activity;
    /**
     * Captured once at construction. The first row gets a year header only when its year differs
     * from this value.
     */
    private int currentYear;
    private ImageOptions imageOptions;
    /**
     * Width available to images: display width minus 74dp. For example, on a 1080px screen where
     * 74dp is 222px, this is 858px.
     */
    private float contentWidth;
    /**
     * Maps a raw image name to its resolved path. Nothing here removes entries, so each name keeps
     * its first resolution for the adapter's lifetime.
     */
    private HashMap<String, String> imageUrlCache;

    /**
     * -1 means not yet computed. applyIconLayout fills both values on first use, and every icon
     * then shares one square size.
     */
    private int cachedIconHeight = -1, cachedIconWidth = -1;

    public MyRecordsAdapter(Activity activity, List<AllRecordModel> list) {
        this.activity = activity;
        this.records = list;
        // One options object is shared by all loads. bindImage overwrites its width and height
        // just before each request.
        imageOptions = new ImageOptions();
        imageOptions.placeholderColor = R.color.black_f;
        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        contentWidth = DeviceUtils2.getDisplayWidth(activity)
                - DeviceUtils2.dpToPx(activity, 74);
        this.imageUrlCache = new HashMap<>();
    }

    /**
     * Requests one image at the given decode size and makes it open the preview at its own index
     * within the row's full list.
     */
    private void bindImage(final LoaderImageView imageView, final String[] allImageUrls, int position,
                           int sourceWidth, int sourceHeight) {
        imageOptions.width = sourceWidth;
        imageOptions.height = sourceHeight;
        String fkUrl = allImageUrls[position];
        // The raw name is resolved again here; after bindImages this is normally a cache hit.
        fkUrl = this.resolveImageUrl(fkUrl);
        ImageLoader.getInstance().loadImageWithUrl(activity, imageView,
                fkUrl,
                imageOptions, new AbstractImageLoader.LoadCallback() {

                    @Override
                    public void onSuccess(ImageView view, Bitmap loadedImage,
                                          String imageUrl, Object... obtainParam) {
                        // Once the bitmap arrives, the drawee background is replaced with the
                        // skin's transparent color.
                        ColorDrawable transparentDrawable = new ColorDrawable(SkinManager2.getInstance().getColor(R.color.transparent));
                        ((GenericDraweeHierarchy) imageView.getHierarchy()).setBackgroundImage(transparentDrawable);
                    }

                    @Override
                    public void onProgress(int current, int total) {

                    }

                    @Override
                    public void onFail(String failUrl, Object... obtainParam) {
                    }

                    @Override
                    public void onExtend(Object... obj) {

                    }
                });
        // The listener gets the raw names, not the resolved paths; it resolves each one itself
        // through the same cache.
        imageView.setOnClickListener(new PhotoPreviewClickListener(this, allImageUrls, position));
    }

    /**
     * Builds <image directory>/<name> and creates the directory if it is missing. An empty name,
     * or any exception, yields an empty string.
     */
    private String getLocalImagePath(String imageUrl) {
        try {
            if (TextUtils.isEmpty(imageUrl)) {
                return "";
            }
            String localPath = PathUtils.getImagePath(AppContextHolder.getContext());
            File file = new File(localPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            return new File(file.getAbsolutePath(), imageUrl).getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Resolves a diary image name to an existing local file if there is one,
     * otherwise to its remote URL. Results are cached per name.
     */
    final String resolveImageUrl(String imageUrl) {
        // containsKey is used rather than a null check, so a cached empty or fallback result is
        // returned as is.
        if (imageUrlCache.containsKey(imageUrl)) {
            return imageUrlCache.get(imageUrl);
        }
        String resultPath = imageUrl;
        try {
            // Network URLs are returned unchanged. Other names are looked up locally first.
            if (!URLUtil.isNetworkUrl(imageUrl)) {
                resultPath = ImageUploadHelper.getUploadPath(AppContextHolder.getContext(), imageUrl);
                String extraPath = ImageUploadHelper.getUploadCachePath(AppContextHolder.getContext(), imageUrl);
                String localPath = getLocalImagePath(imageUrl);
                File extraFile = new File(CacheDirs.getDefaultBitmapCacheDir(AppContextHolder.getContext(), true), imageUrl);
                String originPath = buildRemoteUrl(imageUrl);
                // Precedence: the upload cache path, then the local image directory, then the
                // upload path itself, then the default bitmap cache directory, and finally the
                // remote URL. For example, a name present only in the bitmap cache resolves to
                // that file's absolute path.
                if (new File(extraPath).exists()) {
                    resultPath = extraPath;
                } else if (new File(localPath).exists()) {
                    resultPath = localPath;
                } else if (!new File(resultPath).exists()) {
                    if (extraFile.exists()) {
                        resultPath = extraFile.getAbsolutePath();
                    } else {
                        resultPath = originPath;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (imageUrl == null) {
                resultPath = "";
            } else {
                resultPath = imageUrl;
            }
        }
        imageUrlCache.put(imageUrl, resultPath);
        return resultPath;
    }

    /**
     * Chooses the test or production CDN base from the config's environment flag and appends the
     * name. Returns an empty string if the config lookup throws.
     */
    private String buildRemoteUrl(String imageUrl) {
        try {
            if (ConfigManager.getInstance(AppContextHolder.getContext()).isTestEnv()) {
                return "https://test-sc.cdn.example/" + imageUrl;
            } else {
                return "https://sc.cdn.example/" + imageUrl;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int i) {
        return records.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row is inflated against the parent without attaching it, and its holder is stored
        // as the tag for later recycling.
        if (view == null) {
            holder = new ViewHolder();
            view = ViewFactory.getInstance(activity).getLayoutInflater()
                    .inflate(R.layout.diary_layout_item, viewGroup, false);
            holder.bindViews(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The bottom divider is always hidden. The top divider is shown by default except on the
        // first row, and later steps may hide it again.
        holder.viewBottomDivider.setVisibility(View.GONE);
        if (i == 0) {
            holder.viewTopDivider.setVisibility(View.GONE);
        } else {
            holder.viewTopDivider.setVisibility(View.VISIBLE);
        }

        AllRecordModel model = records.get(i);

        holder.monthText.setText(model.getStrMonth());
        holder.dateText.setText(model.getStrDay());
        // Reset first because rows are recycled; otherwise a header shown for an earlier record
        // would stay. The year text is set even while hidden.
        holder.yearLayout.setVisibility(View.GONE);
        int year = model.getStrYear();
        holder.yearText.setText(year + "");

        // Example: with the current year 2024 and records for 2024, 2024 and 2023, only the third
        // row gets a header, and its top divider is hidden.
        int preYear = currentYear;
        if (i > 0) {
            preYear = records.get(i - 1).getStrYear();
        }

        if (year != preYear) {
            holder.viewTopDivider.setVisibility(View.GONE);
            holder.yearLayout.setVisibility(View.VISIBLE);
        }

        // On the second row the divider above it is hidden when the first record has neither text
        // nor images. The first record is read through its CalendarRecordModel type.
        if (i == 1) {
            CalendarRecordModel preModel = records.get(i - 1);

            if ((StringUtils.isBlank(preModel.getmExtend()))
                    && (StringUtils.isBlank(preModel.getmDiaryImgSet()))) {
                holder.viewTopDivider.setVisibility(View.GONE);
            }
        }


        // For today's record the month label is cleared. A blank record (no text, no images, no
        // events) gets the add prompt instead of content.
        if (model.isToday()) {
            holder.monthText.setText("");
            if ((StringUtils.isBlank(model.getmExtend()))
                    && (StringUtils.isBlank(model.getmDiaryImgSet()))
                    && !model.hasEventNew()) {
                holder.addView.setVisibility(View.VISIBLE);
                holder.imageContainer.setVisibility(View.GONE);
                holder.contentText.setVisibility(View.GONE);
                holder.eventScrollView.setVisibility(View.GONE);
                // The icon slides in from the left, or from the right under a right-to-left
                // layout, where its drawable is also mirrored.
                Animation rollAnimation = AnimationUtils.loadAnimation(activity,
                        android.R.anim.slide_in_left);
                BitmapRtlUtil.Companion companion = BitmapRtlUtil.Companion;
                if (companion.isRtl()) {

                    rollAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_in_right);
                }
                holder.addHeadIcon.startAnimation(rollAnimation);
                companion.mirrorDrawable(holder.addHeadIcon);

                // The handler uses the looper of the thread running getView. The add text stays
                // hidden now and fades in 500 ms later.
                Handler handler = new Handler();
                final TextView finalTv = holder.addText;
                finalTv.setVisibility(View.GONE);

                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        finalTv.setVisibility(View.VISIBLE);
                        Animation animation = AnimationUtils.loadAnimation(activity,
                                R.anim.abc_fade_in);
                        finalTv.startAnimation(animation);
                    }
                }, 500L);

            } else {
                // Today's record with content renders like any other day, without the month label.
                holder.addView.setVisibility(View.GONE);

                bindEventIcons(model, holder);
                bindExtendContent(model, holder);
            }

        } else {
            holder.addView.setVisibility(View.GONE);
            bindEventIcons(model, holder);
            bindExtendContent(model, holder);
        }
        // Rebound on every bind so a recycled row opens the record it currently shows.
        bindClickListener(holder, model);

        return view;
    }

    /**
     * With any event present, shows the icon strip, gives every icon the shared square size, and
     * toggles each icon by its flag. Without events, the whole strip is hidden and the icons are
     * left as they were.
     */
    private void bindEventIcons(AllRecordModel model, ViewHolder holder) {

        if (model.hasEventNew()) {
            holder.eventScrollView.setVisibility(View.VISIBLE);
            applyDefaultLayout(holder.ivBreakfast);
            applyIconLayout(holder.ivSport, R.string.diary_btn_sport_hover);
            applyDefaultLayout(holder.ivBaba);
            applyIconLayout(holder.ivXitou, R.string.diary_btn_shower_hover);
            applyIconLayout(holder.ivXizao, R.string.diary_btn_bath_hover);
            applyIconLayout(holder.ivAoye, R.string.diary_btn_latenight_hover);
            applyIconLayout(holder.ivBiyunyao, R.string.diary_btn_condom_hover);

            applyIconLayout(holder.ivYesuan, R.string.diary_btn_suan_hover);
            applyIconLayout(holder.ivGaipian, R.string.diary_btn_gai_hover);
            applyIconLayout(holder.ivMeifa, R.string.diary_btn_hair_hover);
            applyIconLayout(holder.ivTaidong, R.string.diary_btn_move_hover);
            applyIconLayout(holder.ivDating, R.string.diary_btn_sex_hover);
            applyIconLayout(holder.ivChanjian, R.string.diary_btn_check_hover);
            applyIconLayout(holder.ivShopping, R.string.diary_btn_shopping_hover);
            applyIconLayout(holder.ivSkincare, R.string.diary_btn_skincare_hover);
            applyIconLayout(holder.ivMakeup, R.string.diary_btn_makeup_hover);
            applyIconLayout(holder.ivMeijia, R.string.diary_btn_nail_hover);
            applyIconLayout(holder.ivTaijiao, R.string.diary_btn_educate_hover);

            if (model.ismBreakfast()) {
                holder.ivBreakfast.setVisibility(View.VISIBLE);
            } else {
                holder.ivBreakfast.setVisibility(View.GONE);
            }

            // One sport icon stands for either the exercise flag or the sport flag.
            if (model.ismExcercise() || model.ismSport()) {
                holder.ivSport.setVisibility(View.VISIBLE);
            } else {
                holder.ivSport.setVisibility(View.GONE);
            }
            if (model.ismBaba()) {
                holder.ivBaba.setVisibility(View.VISIBLE);
            } else {
                holder.ivBaba.setVisibility(View.GONE);
            }
            if (model.ismWash()) {
                holder.ivXitou.setVisibility(View.VISIBLE);
            } else {
                holder.ivXitou.setVisibility(View.GONE);
            }
            if (model.ismXizao()) {
                holder.ivXizao.setVisibility(View.VISIBLE);
            } else {
                holder.ivXizao.setVisibility(View.GONE);
            }
            if (model.ismStayLate()) {
                holder.ivAoye.setVisibility(View.VISIBLE);
            } else {
                holder.ivAoye.setVisibility(View.GONE);
            }
            if (model.ismContraception()) {
                holder.ivBiyunyao.setVisibility(View.VISIBLE);
            } else {
                holder.ivBiyunyao.setVisibility(View.GONE);
            }

            if (model.ismFAT()) {
                holder.ivYesuan.setVisibility(View.VISIBLE);
            } else {
                holder.ivYesuan.setVisibility(View.GONE);
            }
            if (model.ismCa()) {
                holder.ivGaipian.setVisibility(View.VISIBLE);
            } else {
                holder.ivGaipian.setVisibility(View.GONE);
            }
            if (model.ismMeifa()) {
                holder.ivMeifa.setVisibility(View.VISIBLE);
            } else {
                holder.ivMeifa.setVisibility(View.GONE);
            }
            if (model.ismTaidong()) {
                holder.ivTaidong.setVisibility(View.VISIBLE);
            } else {
                holder.ivTaidong.setVisibility(View.GONE);
            }
            if (model.ismDating()) {
                holder.ivDating.setVisibility(View.VISIBLE);
            } else {
                holder.ivDating.setVisibility(View.GONE);
            }
            if (model.ismDating()) {
                holder.ivDating.setVisibility(View.VISIBLE);
            } else {
                holder.ivDating.setVisibility(View.GONE);
            }
            if (model.ismPrenatalDiagnosis()) {
                holder.ivChanjian.setVisibility(View.VISIBLE);
            } else {
                holder.ivChanjian.setVisibility(View.GONE);
            }
            if (model.ismShopping()) {
                holder.ivShopping.setVisibility(View.VISIBLE);
            } else {
                holder.ivShopping.setVisibility(View.GONE);
            }
            if (model.ismSkinCare()) {
                holder.ivSkincare.setVisibility(View.VISIBLE);
            } else {
                holder.ivSkincare.setVisibility(View.GONE);
            }
            if (model.ismMakeup()) {
                holder.ivMakeup.setVisibility(View.VISIBLE);
            } else {
                holder.ivMakeup.setVisibility(View.GONE);
            }
            if (model.ismMeijia()) {
                holder.ivMeijia.setVisibility(View.VISIBLE);
            } else {
                holder.ivMeijia.setVisibility(View.GONE);
            }
            if (model.ismTaijiao()) {
                holder.ivTaijiao.setVisibility(View.VISIBLE);
            } else {
                holder.ivTaijiao.setVisibility(View.GONE);
            }


            if (model.getmMood() == 0) {
                holder.happyChao.setVisibility(View.GONE);
            } else {
                holder.happyChao.setVisibility(View.GONE);
            }

            if (model.getmMood() == 1) {
                holder.happyTing.setVisibility(View.GONE);
            } else {
                holder.happyTing.setVisibility(View.GONE);
            }

            if (model.getmMood() == 2) {
                holder.happyYiban.setVisibility(View.GONE);
            } else {
                holder.happyYiban.setVisibility(View.GONE);
            }


            if (model.getmMood() == 3) {
                holder.happyNo.setVisibility(View.GONE);
            } else {
                holder.happyNo.setVisibility(View.GONE);
            }

            if (model.getmMood() == 4) {
                holder.tingSad.setVisibility(View.GONE);
            } else {
                holder.tingSad.setVisibility(View.GONE);
            }
        } else {
            holder.eventScrollView.setVisibility(View.GONE);
        }
    }

    /**
     * The listener sits on the image content area, not on the whole row.
     */
    private void bindClickListener(ViewHolder holder, final AllRecordModel model) {
        holder.imageContent.setOnClickListener(new MooddiaryClickListener(this, model));

    }

    private void applyDefaultLayout(ImageView imageView) {
        applyIconLayout(imageView, 0);
    }

    /**
     * Icon side = (display width − 2×25dp − 10×5dp) / 11, computed once. For example, at 1080px
     * with 3px per dp: (1080 − 150 − 150) / 11 = 70px. The view's parent must be a LinearLayout,
     * or the cast throws.
     */
    private void applyIconLayout(ImageView imageView, @StringRes int resId) {
        if (cachedIconWidth <= -1) {
            cachedIconWidth = DeviceUtils2
                    .getDisplayWidth(activity.getApplicationContext());
            int padding = DeviceUtils2
                    .dpToPx(activity.getApplicationContext(), 25) * 2
                    + DeviceUtils2.dpToPx(activity.getApplicationContext(),
                    5) * 10;
            cachedIconWidth = (cachedIconWidth - padding) / 11;
            cachedIconHeight = cachedIconWidth;
        }

        LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) imageView
                .getLayoutParams();
        layoutParams.width = cachedIconWidth;
        layoutParams.height = cachedIconHeight;
        imageView.setLayoutParams(layoutParams);

    }

    /**
     * Both empty hides the image container and the text. Images add a 15dp gap below the text, and
     * no images sets it to 0. The text shows only when present. This uses isEmpty, so a
     * whitespace-only value counts as content here, unlike the isBlank check in getView.
     */
    private void bindExtendContent(AllRecordModel model, ViewHolder holder) {
        if (TextUtils.isEmpty(model.getmExtend())
                && TextUtils.isEmpty(model.getmDiaryImgSet())) {
            holder.imageContainer.setVisibility(View.GONE);
            holder.contentText.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(model.getmDiaryImgSet())) {
                holder.imageContainer.setVisibility(View.VISIBLE);
                bindImages(holder, model);
                LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) holder.contentText.getLayoutParams();
                layoutParams.bottomMargin = DeviceUtils2.dpToPx(activity, 15);
                holder.contentText.requestLayout();
            } else {
                holder.imageContainer.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) holder.contentText.getLayoutParams();
                layoutParams.bottomMargin = DeviceUtils2.dpToPx(activity, 0);
                holder.contentText.requestLayout();
            }


            if (!TextUtils.isEmpty(model.getmExtend())) {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.contentText.setText(model.getmExtend());
            } else {
                holder.contentText.setVisibility(View.GONE);
            }
        }
    }

    public void bindImages(ViewHolder holder, AllRecordModel model) {
        try {
            String imageSet = model.getmDiaryImgSet();
            // A count of zero arises only when splitting yields no parts, for example a string
            // made only of commas.
            String[] imageStrings = imageSet.split(",");

            int imageCount = imageStrings.length;
            if (imageCount == 0) {
                holder.imageContainer.setVisibility(View.GONE);
            } else {
                holder.imageContainer.setVisibility(View.VISIBLE);
                // Children are rebuilt only when the count differs. Otherwise the existing
                // children and their stored width and height are reused, and no sizes are
                // recomputed.
                if (holder.imageContainer.getChildCount() != imageCount) {
                    holder.imageContainer.removeAllViews();
                    for (int i = 0; i < imageCount; i++) {
                        LoaderImageView imageView = new LoaderImageView(activity);
                        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, which create the
                        // LinearLayout params read just below.
                        holder.imageContainer.addView(imageView, -1, -2);
                        android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) imageView
                                .getLayoutParams();
                        String imageUrl = imageStrings[i];
                        imageUrl = this.resolveImageUrl(imageUrl);
                        // An empty resolved path leaves the view added but neither sized nor
                        // loaded.
                        if (imageUrl != null && !imageUrl.equals("")) {
                            // Element 0 is used as the width and element 1 as the height. Without
                            // a usable size, the view keeps MATCH_PARENT by WRAP_CONTENT, and
                            // those values are passed to the loader.
                            int[] imageSize = ImageSizeUtils.getImageSize(imageUrl);
                            if (imageSize != null && imageSize.length == 2) {
                                if (imageCount > 1) {
                                    // With several images, each is a square thumbnail with an 8px
                                    // right margin. For example, (858 − 16) / 3 truncates to
                                    // 280px.
                                    layoutParams.height = layoutParams.width = (int) ((contentWidth - 2 * 8) / 3);
                                    layoutParams.rightMargin = 8;
                                } else {
                                    layoutParams.width = (int) contentWidth;
                                    // Height follows the aspect ratio in float math. For example,
                                    // a 1000×4000 image at 858px wide gives 3432. A zero width
                                    // gives infinity, which casts to Integer.MAX_VALUE.
                                    layoutParams.height = (int) ((contentWidth * imageSize[1]) / imageSize[0]);

                                    // Heights above 3000px, including that infinite case, are
                                    // capped to a third of the display height.
                                    if (layoutParams.height > 3000) {

                                        layoutParams.height = DeviceUtils2
                                                .getDisplayHeight(activity) / 3;

                                    }
                                }
                            }

                            layoutParams.gravity = Gravity.CENTER;
                            imageView.setLayoutParams(layoutParams);

                            // The final layout size doubles as the decode size for the loader.
                            bindImage(imageView, imageStrings, i,
                                    layoutParams.width, layoutParams.height);
                        }
                    }
                } else {
                    for (int i = 0; i < imageCount; i++) {

                        LoaderImageView imageView = (LoaderImageView) holder.imageContainer
                                .getChildAt(i);
                        android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) imageView
                                .getLayoutParams();

                        bindImage(imageView, imageStrings, i,
                                layoutParams.width, layoutParams.height);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Caches one row's child views. It is created once per inflated row and kept in the row's tag.
     */
    public class ViewHolder {


        public ImageView happyChao, happyTing, happyYiban, happyNo, tingSad;
        public LinearLayout containerLayout;
        public TextView dateText;
        public TextView monthText;
        public View addView;
        public ImageView addHeadIcon;
        public TextView addText;
        public RecordHorScrollView eventScrollView;
        public LinearLayout imageContainer;
        public CustomUrlTextView contentText;
        public ImageView ivBreakfast;
        public ImageView ivSport;
        public ImageView ivBaba;
        public ImageView ivXitou;
        public ImageView ivXizao;
        public ImageView ivAoye;
        public ImageView ivBiyunyao;
        public ImageView ivYesuan;
        public ImageView ivGaipian;
        public ImageView ivMeifa;
        public ImageView ivTaidong;
        public ImageView ivDating;
        public ImageView ivChanjian;
        public ImageView ivShopping;
        public ImageView ivSkincare;
        public ImageView ivMakeup;
        public ImageView ivMeijia;
        public ImageView ivTaijiao;
        private View yearLayout;
        private TextView yearText;
        private LinearLayout imageContent;
        private View viewTopDivider, viewBottomDivider;

        /**
         * Called once per inflated row. The casts assume the layout declares these ids with these
         * view types.
         */
        public void bindViews(View view) {
            this.yearLayout = view
                    .findViewById(R.id.diary_item_year_ll);
            this.yearText = (TextView) view
                    .findViewById(R.id.diary_item_yearTV);
            this.imageContent = (LinearLayout) view
                    .findViewById(R.id.ll_image_content);
            this.viewTopDivider = view.findViewById(R.id.viewTopDivider);
            this.viewBottomDivider = view
                    .findViewById(R.id.viewBottomDivider);
            this.containerLayout = (LinearLayout) view
                    .findViewById(R.id.linearContainer);
            this.dateText = (TextView) view.findViewById(R.id.tv_diary_date);
            this.monthText = (TextView) view.findViewById(R.id.tv_diary_month);
            this.addView = view.findViewById(R.id.rl_diary_add);
            this.addHeadIcon = (ImageView) view
                    .findViewById(R.id.iv_diary_add_head);
            this.addText = (TextView) view.findViewById(R.id.iv_diary_add_text);
            this.eventScrollView = (RecordHorScrollView) view
                    .findViewById(R.id.scrollviewEvent);
            this.imageContainer = (LinearLayout) view
                    .findViewById(R.id.linearImage);
            this.contentText = (CustomUrlTextView) view.findViewById(R.id.tvContent);
            this.ivBreakfast = (ImageView) view.findViewById(R.id.ivBreakfast);
            this.ivSport = (ImageView) view.findViewById(R.id.ivSport);
            this.ivBaba = (ImageView) view.findViewById(R.id.ivBaba);
            this.ivXitou = (ImageView) view.findViewById(R.id.ivXitou);
            this.ivXizao = (ImageView) view.findViewById(R.id.ivXizao);
            this.ivAoye = (ImageView) view.findViewById(R.id.ivAoye);
            this.ivBiyunyao = (ImageView) view.findViewById(R.id.ivBiyunyao);


            this.ivYesuan = (ImageView) view.findViewById(R.id.ivYesuan);
            this.ivGaipian = (ImageView) view.findViewById(R.id.ivGaipian);
            this.ivMeifa = (ImageView) view.findViewById(R.id.ivMeifa);
            this.ivTaidong = (ImageView) view.findViewById(R.id.ivTaidong);
            this.ivDating = (ImageView) view.findViewById(R.id.ivDating);
            this.ivChanjian = (ImageView) view.findViewById(R.id.ivChanjian);
            this.ivShopping = (ImageView) view.findViewById(R.id.ivShopping);
            this.ivSkincare = (ImageView) view.findViewById(R.id.ivSkincare);
            this.ivMakeup = (ImageView) view.findViewById(R.id.ivMakeup);
            this.ivMeijia = (ImageView) view.findViewById(R.id.ivMeijia);
            this.ivTaijiao = (ImageView) view.findViewById(R.id.ivTaijiao);
            this.happyChao = (ImageView) view.findViewById(R.id.record_iv_chao_happy);
            this.happyTing = (ImageView) view.findViewById(R.id.record_iv_ting_happy);
            this.happyYiban = (ImageView) view.findViewById(R.id.record_iv_yiban_happy);
            this.happyNo = (ImageView) view.findViewById(R.id.record_iv_no_happy);
            this.tingSad = (ImageView) view.findViewById(R.id.record_iv_ting_sad);

        }
    }

}
