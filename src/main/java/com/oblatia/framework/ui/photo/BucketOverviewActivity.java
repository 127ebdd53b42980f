/*
 * Shows the photos of one album as a four-column grid for picking. A drop-down list switches
 * albums, and a bar shows the selected count with confirm and review buttons. onCreate reads the
 * album, user id, title flag, choose text and optional babyInfo JSON from the Intent, builds
 * GridViewAdapter2 from the PhotoController source that matches the album Id, and wires up the
 * click listeners kept in separate files. Those listeners reach private state through the static
 * accessors near the end. Selection lives in PhotoController, and this screen redraws from it in
 * onResume and after each toggle. A PickingFinishedEvent delivered on the main thread closes the
 * screen and also decides its exit animation.
 */
package com.oblatia.framework.ui.photo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.app.aspectj.AspectjUtil;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.photo.model.BucketModel;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.utils.ViewHelper;
import com.oblatia.framework.ui.views.CheckableView;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.StringUtils;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class BucketOverviewActivity extends BaseTakePhotoActivity {

    /**
     * Describes the getSystemService call made in onCreate; the static initializer at the end of
     * the class sets it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    private GridView gridView;

    private TextView confirmButton;
    private TextView reviewButton;
    private TextView badgeText;
    private ImageView badgeIcon;
    private ViewGroup rootView;
    private View bucketListView;

    private TextView titleView;

    private GridViewAdapter2 adapter;
    /**
     * The album currently shown. The bucket list listener replaces it when another album is
     * picked, and its Id selects the photo source in refreshAdapter.
     */
    private BucketModel bucket;
    /**
     * A quarter of the default display width in pixels, requested as the decode size for grid
     * thumbnails; for example, 1080 px gives 270.
     */
    private int imageSize;
    private boolean showMaxTitle = true;
    private String chooseText;
    private long userId;
    /**
     * Set in onFinishPicking and read by overridePendingTransition to choose the closing
     * animation.
     */
    private boolean otherActivityOnTop;
    private boolean pickingFinished;

    private ImageView arrowIcon;

    private String babyInfo;
    private int infoType;
    /**
     * infoType and infoId stay 0 unless babyInfo holds JSON with those keys. A positive infoId
     * turns on the selection event in CheckClickListener.
     */
    private int infoId;

    /**
     * Posted after an album switch so the grid reloads from the new bucket.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshAdapter();
        }
    };

    /**
     * Created during field initialization, so it already points at this instance before onCreate
     * runs.
     */
    private View.OnClickListener backClickListener = new BucketOverviewActivity$BackClickListener(this);

    @Deprecated
    public static void enterActivity(Context context, Serializable data, long userId, boolean isShowTitle) {
        Intent intent = new Intent(context, BucketOverviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Data", data);
        if (userId > 0) {
            bundle.putLong("userid", userId);
        }
        bundle.putBoolean("isShowMaxTitle", isShowTitle);
        intent.putExtras(bundle);
        // FLAG_ACTIVITY_NEW_TASK allows starting from a Context that is not an activity, such as
        // the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void enterActivity(Context context, Serializable data, long userId, boolean isShowTitle,
            String chooseText) {
        Intent intent = new Intent(context, BucketOverviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Data", data);
        if (userId > 0) {
            bundle.putLong("userid", userId);
        }
        bundle.putBoolean("isShowMaxTitle", isShowTitle);
        // chooseText is added only when non-empty, so getStringExtra in onCreate returns null
        // otherwise.
        if (!StringUtils.isNullOrEmpty(chooseText)) {
            bundle.putString("chooseText", chooseText);
        }
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void enterActivity(Context context, Serializable data, long userId, boolean isShowTitle,
            String chooseText, String babyInfo) {
        Intent intent = new Intent(context, BucketOverviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Data", data);
        if (userId > 0) {
            bundle.putLong("userid", userId);
        }
        bundle.putBoolean("isShowMaxTitle", isShowTitle);
        if (!StringUtils.isNullOrEmpty(chooseText)) {
            bundle.putString("chooseText", chooseText);
        }
        // babyInfo is parsed in onCreate as a JSON object with integer info_type and info_id.
        if (!StringUtils.isNullOrEmpty(babyInfo)) {
            bundle.putString("babyInfo", babyInfo);
        }
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back does not call super, so the key never finishes the activity itself; it only marks
        // picking finished on the controller through handleFinish.
        handleFinish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setCustomLayout(true);
        super.onCreate(savedInstanceState);
        // A non-null state means the screen is being recreated. It finishes at once instead of
        // rebuilding, so none of the setup below runs in that case.
        if (savedInstanceState != null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_bucket_overview_custom);
        StatusBarController.getInstance().applyStatusBarColor(this,
                SkinManager2.getInstance().getColor(R.color.black_status_bar),
                SkinManager2.getInstance().getColor(R.color.black_status_bar));
        int color = SkinManager2.getInstance().getColor(R.color.red_b);
        ViewHelper.applyWindowInsets(false, this, findViewById(R.id.root_view_gallery));
        setSwipeBackEnable(false);
        // getSystemService is routed through the AspectjUtil aspect
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, Context.WINDOW_SERVICE);
            Object[] args = {this, this, Context.WINDOW_SERVICE, joinPoint};
            // Integer division by 4: for example, 1080 / 4 = 270 and 1081 / 4 = 270.
            imageSize = ((WindowManager) AspectjUtil.aspectOf()
                    .location(new BucketOverviewResultAdvice(args).linkClosureAndJoinPoint(4112)))
                    .getDefaultDisplay().getWidth() / 4;
        } catch (Throwable throwable) {
            // Rethrows whatever the aspect raised, without wrapping it.
            throw rethrow(throwable);
        }
        // Every enterActivity overload puts Data into the bundle; an Intent with no extras would
        // throw here.
        bucket = (BucketModel) getIntent().getExtras().getSerializable("Data");
        userId = getIntent().getLongExtra("userid", 0);
        showMaxTitle = getIntent().getBooleanExtra("isShowMaxTitle", true);
        chooseText = getIntent().getStringExtra("chooseText");
        babyInfo = getIntent().getStringExtra("babyInfo");
        // An empty or absent babyInfo skips parsing.
        if (!StringUtils.isEmpty(babyInfo)) {
            try {
                JSONObject jsonObject = new JSONObject(babyInfo);
                // If info_type parses but info_id is missing, the JSONException leaves infoType
                // set and infoId at 0, which keeps the selection event off.
                infoType = jsonObject.getInt("info_type");
                infoId = jsonObject.getInt("info_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        titleView = (TextView) findViewById(R.id.tv_title);
        arrowIcon = (ImageView) findViewById(R.id.right_arrow);
        ((TextView) findViewById(R.id.tv_back)).setOnClickListener(backClickListener);
        View parentView = (View) titleView.getParent();
        parentView.setOnClickListener(v -> onTitleClick(v));
        // Resets menuPhotoModels to the current contents of selectedPhotoModels, dropping anything
        // left over.
        menuPhotoModels.clear();
        menuPhotoModels.addAll(selectedPhotoModels);
        if (PhotoController.getInstance().isTakePhotoEnabled()) {
            // The finish listener is registered only when the take-photo cell is enabled.
            PhotoController.getInstance().setPhotoFinishListener(photoFinishListener);
        }
        titleView.setText(bucket.Name);
        rootView = (ViewGroup) findViewById(R.id.root_view_gallery);
        gridView = (GridView) findViewById(R.id.gv);
        confirmButton = (TextView) findViewById(R.id.btnOk);
        reviewButton = (TextView) findViewById(R.id.btnReview);

        badgeText = (TextView) findViewById(R.id.tvBadge);
        badgeIcon = (ImageView) findViewById(R.id.ivBadge);
        confirmButton.setOnClickListener(new BucketOverviewActivity$ConfirmClickListener(this));
        reviewButton.setOnClickListener(new BucketOverviewActivity$ReviewClickListener(this));
        // The album Id chooses the photo source: all photos, recent photos, or the photos of that
        // bucket. refreshAdapter repeats the same choice.
        if (bucket.Id == PhotoController.BUCKET_ID_ALL) {
            adapter = new GridViewAdapter2(PhotoController.getInstance(this).getAllPhotos());
        } else if (bucket.Id == PhotoController.BUCKET_ID_RECENT) {
            adapter = new GridViewAdapter2(PhotoController.getInstance(this).getRecentPhotos());
        } else {
            adapter = new GridViewAdapter2(PhotoController.getInstance(this).getBucketPhotos(bucket.Id));
        }
        // The review button is hidden in single mode, where a photo tap opens the crop screen
        // instead.
        if (PhotoController.getInstance(getApplicationContext()).isSingleMode()) {
            reviewButton.setVisibility(View.GONE);
        } else {
            reviewButton.setVisibility(View.VISIBLE);
        }
        gridView.setAdapter(adapter);
        // Sets the badge, button states and confirm text for any selection that already exists on
        // entry.
        updateSelectedCount();
    }

    /**
     * Backs the drop-down album list. A null list gives 0 rows.
     */
    class BucketAdapter extends BaseAdapter {

        private List<BucketModel> buckets;

        public BucketAdapter(List<BucketModel> buckets) {
            this.buckets = buckets;
        }

        @Override
        public int getCount() {
            return buckets != null ? buckets.size() : 0;
        }

        @Override
        public BucketModel getItem(int position) {
            return buckets.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so clicks are resolved by position through getItem.
            return 0;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BucketViewHolder holder;
            if (convertView == null) {
                // Rows are inflated without a parent, so the layout params declared on the row
                // layout's root are not applied.
                convertView = ViewFactory.getInstance(getApplicationContext()).getLayoutInflater()
                        .inflate(R.layout.item_photo_bucket, null);
                holder = new BucketViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (BucketViewHolder) convertView.getTag();
            }
            BucketViewHolder.bind(holder, buckets.get(position));
            return convertView;
        }
    }

    /**
     * Caches the cover, name and count views of one album row.
     */
    private class BucketViewHolder {
        private LoaderImageView image;
        private TextView nameView;
        private TextView countView;

        private BucketViewHolder(View rootView) {
            image = (LoaderImageView) rootView.findViewById(R.id.buck_image);
            nameView = (TextView) rootView.findViewById(R.id.buck_name);
            countView = (TextView) rootView.findViewById(R.id.buck_count);
        }

        static void bind(BucketViewHolder holder, BucketModel bucket) {
            holder.bindModel(bucket);
        }

        private void bindModel(BucketModel bucket) {
            if (bucket == null) {
                return;
            }
            try {
                ImageOptions options = new ImageOptions();
                options.roundAsCircle = false;
                options.cornerRadius = 8;
                options.placeholderColor = R.color.black_f;
                options.cacheOnDisk = true;
                ImageLoader.getInstance().loadImageIntoView(getApplicationContext(), image, bucket.Cover, options, null);
                String name = bucket.Name;
                if (name != null) {
                    // Names longer than 15 characters are cut to 14 characters plus "...". A
                    // 20-character name becomes 17 characters, while a name of exactly 15 is kept
                    // whole.
                    if (name.length() > 15) {
                        name = name.substring(0, 14) + "...";
                    }
                    nameView.setText(name);
                }
                countView.setText(String.valueOf(bucket.PhotoCount));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishPicking(PhotoController.PickingFinishedEvent event) {
        // unregister is called only when this instance is registered, and it happens before
        // finishing so a later event no longer reaches it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Checked before finishing. It is true when another activity is in front, which makes
        // overridePendingTransition use no animation.
        otherActivityOnTop = (WatcherManager2.getInstance().getActivityWatcher().getCurrentActivity() != this);
        pickingFinished = true;
        superFinish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so selection changes made in ReviewActivity or the crop screen
        // show up in the grid and badge.
        refreshAdapter();
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        if (otherActivityOnTop) {
            super.overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
        } else if (pickingFinished) {
            super.overridePendingTransition(R.anim.anim_no, R.anim.activity_anim_gallery_down);
        } else {
            super.overridePendingTransition(R.anim.activity_anim_gallery_up, R.anim.anim_no);
        }
    }

    /**
     * Feeds the photo grid, optionally with a take-photo cell as the first item. headerOffset and
     * viewTypeCount follow from that choice in setPhotos.
     */
    class GridViewAdapter2 extends BaseAdapter {
        private List<PhotoModel> photos;
        /**
         * 1 when the take-photo cell leads the list, otherwise 0. PreviewClickListener subtracts
         * it from grid positions.
         */
        private int headerOffset = 0;
        private int viewTypeCount;
        public static final int TYPE_TAKE_PHOTO = 0;
        public static final int TYPE_PHOTO = 1;
        /**
         * The side length of a square cell, in pixels.
         */
        private int itemSize;

        public void setPhotos(List<PhotoModel> photos) {
            // With no config, or with pickType pregrany_paper, the given list is kept as is and no
            // take-photo cell is added. A null list is allowed here and gives 0 items; in the
            // other two branches, a null list throws NullPointerException at photos.size().
            if (photoConfig == null || "pregrany_paper".equals(photoConfig.pickType)) {
                this.photos = photos;
                this.headerOffset = 0;
                this.viewTypeCount = 1;
            } else if (PhotoController.getInstance().isTakePhotoEnabled()) {
                // Copies into a new list with the take-photo model at index 0, leaving the
                // caller's list unchanged; for example, 30 photos become 31 items, with the photos
                // at positions 1 through 30.
                List<PhotoModel> photoList = new ArrayList<>(photos.size() + 1);
                photoList.add(PhotoController.getInstance().getTakePhotoModel());
                photoList.addAll(photos);
                this.photos = photoList;
                this.headerOffset = 1;
                this.viewTypeCount = 2;
            } else {
                // Because of the copy, later changes to the source list do not change the grid's
                // items until setPhotos runs again.
                List<PhotoModel> photoList = new ArrayList<>(photos.size());
                photoList.addAll(photos);
                this.photos = photoList;
                this.headerOffset = 0;
                this.viewTypeCount = 1;
            }
        }

        public GridViewAdapter2(List<PhotoModel> photos) {
            setPhotos(photos);
            // Four cells share the width minus three 2 dp gaps (8f / 4 = 2). For example, with
            // width 1080 and dpToPx returning 6: (1080 - 18) / 4 = 265 in integer arithmetic.
            itemSize = (DeviceUtils2.getDisplayWidth(getApplicationContext())
                    - DeviceUtils2.dpToPx(getApplicationContext(), 8f / 4) * 3) / 4;
        }

        static int getHeaderOffset(GridViewAdapter2 adapter) {
            return adapter.headerOffset;
        }

        @Override
        public int getCount() {
            return photos != null ? photos.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // getItem tolerates a null list, but getItemViewType and getView call photos.get
            // directly.
            return photos != null ? photos.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            PhotoModel photo = photos.get(position);
            // Type 0 is the take-photo cell and type 1 is a photo, so a recycled view of one kind
            // is not handed to the other.
            return photo.isTakePhotoItem() ? TYPE_TAKE_PHOTO : TYPE_PHOTO;
        }

        @Override
        public int getViewTypeCount() {
            return viewTypeCount; 
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PhotoViewHolder holder;
            View.OnTouchListener selectAreaOnTouchListener;
            final PhotoModel photo = photos.get(position);

            // A recycled take-photo view is returned unchanged; its holder and click listener were
            // set when it was first inflated.
            if (photo.isTakePhotoItem()) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.item_photo_take_picture, parent, false);
                    convertView.setTag(new TakePhotoViewHolder(convertView));
                }
                return convertView;
            }

            if (convertView == null) {
                holder = new PhotoViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.cp_photo_gv_item_new, parent, false);
                holder.bindViews(convertView);
                convertView.setTag(holder);
            } else {
                holder = (PhotoViewHolder) convertView.getTag();
            }

            // The cover is shown over unselected photos only while isMultiSelect is true, and
            // tapping the cover shows the toast with the selected count.
            if (PhotoController.getInstance(BucketOverviewActivity.this).isMultiSelect()) {
                if (PhotoController.getInstance(BucketOverviewActivity.this).isSelected(photo)) {
                    holder.coverView.setVisibility(View.GONE);
                } else {
                    holder.coverView.setVisibility(View.VISIBLE);
                }
            } else {
                holder.coverView.setVisibility(View.GONE);
            }


            holder.gifIcon.setVisibility(UrlGifChecker.isGifUrl(photo.getUrl()) ? View.VISIBLE : View.GONE);
            // While isMultiSelect is true, touches on the select area of an unselected photo are
            // consumed, so the area's click listener never runs; the toast appears on ACTION_UP.
            selectAreaOnTouchListener = new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    boolean result = false;
                    if (action == MotionEvent.ACTION_UP) {
                        if (!PhotoController.getInstance(BucketOverviewActivity.this).isSelected(photo) && PhotoController
                                .getInstance(BucketOverviewActivity.this).isMultiSelect()) {
                            String msg = DynamicLangController.getPluginFormattedString(R.string.UIKit_ReviewActivity_string_1, PhotoController.getInstance(BucketOverviewActivity.this.getApplicationContext()).getSelectedCount() + "");
                            ToastUtils2.showToastSafe(BucketOverviewActivity.this, msg);
                            result = true;
                        }
                    } else {
                        // Returning true on ACTION_DOWN keeps the rest of the gesture in this
                        // listener, so the view's own touch handling and click are skipped.
                        result = !PhotoController.getInstance(BucketOverviewActivity.this.getApplicationContext()).isSelected(photo)
                                && PhotoController.getInstance(getApplicationContext()).isMultiSelect();
                    }
                    return result;
                }
            };

            ImageOptions options = new ImageOptions();
            options.height = imageSize;
            options.width = imageSize;
            options.fadeEnabled = true;
            options.cacheOnDisk = true;
            options.placeholderColor = R.color.black_f;
            // The checkbox tag holds the path last loaded into it, so rebinding a recycled cell to
            // the same path skips the reload.
            String checkBoxTag = (String) holder.checkBox.getTag();
            // Image source priority: the edited image first, then the thumbnail, then the full
            // URL.
            if (!TextUtils.isEmpty(photo.editPath)) {
                if (!TextUtils.equals(checkBoxTag, photo.editPath)) {
                    holder.checkBox.setTag(photo.editPath);
                    ImageLoader.getInstance().loadImageWithUrl(getApplicationContext(), holder.checkBox, photo.editPath, options, null);
                }
            } else if (photo.getUrlThumbnail() != null) {// 优先显示缩略图
                if (!TextUtils.equals(checkBoxTag, photo.getUrlThumbnail())) {
                    holder.checkBox.setTag(photo.getUrlThumbnail());
                    ImageLoader.getInstance().loadImageWithUrl(getApplicationContext(), holder.checkBox, photo.getUrlThumbnail(), options, null);
                }
            } else {
                if (!TextUtils.equals(checkBoxTag, photo.getUrl())) {
                    holder.checkBox.setTag(photo.getUrl());
                    ImageLoader.getInstance().loadImageWithUrl(getApplicationContext(), holder.checkBox, photo.getUrl(), options, null);
                }
            }

            holder.selectArea.setOnTouchListener(selectAreaOnTouchListener);

            // In single mode the check icon is hidden and tapping the image opens the crop screen.
            // Otherwise the select area toggles selection and the image opens the preview at this
            // position. Listeners are recreated on every bind so they match the photo now in the
            // cell.
            if (PhotoController.getInstance(BucketOverviewActivity.this).isSingleMode()) {
                holder.checkIcon.setVisibility(View.GONE);
                holder.checkBox.setOnClickListener(new BucketOverviewActivity$GridViewAdapter2$PhotoClickListener(this, photo));
            } else {
                holder.selectArea.setOnClickListener(new BucketOverviewActivity$GridViewAdapter2$CheckClickListener(this, holder, photo));
                holder.checkBox.setOnClickListener(new BucketOverviewActivity$GridViewAdapter2$PreviewClickListener(this, position));
            }

            //change the checkbox's state
            if (PhotoController.getInstance(BucketOverviewActivity.this).isSelected(photo)) {
                holder.checkBox.setCheckedWithoutNotify(true);
                holder.checkIcon.setImageResource(R.drawable.shape_photo_checked);
                holder.countText.setText(PhotoController.getInstance(BucketOverviewActivity.this).getSelectedIndex(photo) + "");
            } else {
                holder.checkBox.setCheckedWithoutNotify(false);
                holder.checkIcon.setImageResource(R.drawable.shape_photo_checked_normal);
                holder.countText.setText("");
            }
            return convertView;
        }

        public class PhotoViewHolder {
            /**
             * Shared by this holder's cover view; it reports how many photos are already selected.
             */
            public View.OnClickListener coverClickListener = v -> {
                String msg = DynamicLangController.getPluginFormattedString(R.string.UIKit_ReviewActivity_string_1, PhotoController.getInstance(getApplicationContext()).getSelectedCount() + "");
                ToastUtils2.showToastSafe(BucketOverviewActivity.this, msg);
            };

            public ImageView checkIcon;
            public CheckableView checkBox;
            public TextView countText;
            public View selectArea;
            public View coverView;
            public View gifIcon;

            public PhotoViewHolder() {
            }

            public void bindViews(View root) {
                checkIcon = (ImageView) root.findViewById(R.id.iv);
                checkBox = (CheckableView) root.findViewById(R.id.chk);
                countText = (TextView) root.findViewById(R.id.tv);
                selectArea = root.findViewById(R.id.fl_select);
                gifIcon = root.findViewById(R.id.tv_gif);
                coverView = root.findViewById(R.id.cover);
                coverView.setOnClickListener(coverClickListener);
                // Sizes the image as an itemSize square before the first layout.
                ViewGroup.LayoutParams layoutParams = checkBox.getLayoutParams();
                layoutParams.width = itemSize;
                layoutParams.height = itemSize;
                checkBox.requestLayout();
            }
        }

        /**
         * Holder for the take-photo cell, which also serves as that cell's click listener through
         * the AspectJFix aspect.
         */
        class TakePhotoViewHolder implements View.OnClickListener {
            private static JoinPoint.StaticPart ajc$tjp_0;
            private TextView takePhotoText;

            static {
                ajc$preClinit();
            }

            private TakePhotoViewHolder(View rootView) {
                takePhotoText = (TextView) rootView.findViewById(R.id.takePhoto);
                takePhotoText.setOnClickListener(this);
            }

            private static void ajc$preClinit() {
                Factory factory = new Factory("BucketOverviewActivity.java", TakePhotoViewHolder.class);
                ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                        "com.oblatia.framework.ui.photo.BucketOverviewActivity$GridViewAdapter$TakePhotoViewHolder",
                        "android.view.View", "v", "", "void"), 751);
            }

            // Body of onClick, invoked through the click aspect
            static final void handleTakePhotoClick(TakePhotoViewHolder holder, View v, JoinPoint joinPoint) {
                try {
                    // While isMultiSelect is true, only a toast showing the selected count between
                    // two strings appears. Otherwise an event may be logged and camera permission
                    // is requested.
                    if (PhotoController.getInstance(holder.getGridAdapter().getActivity()).isMultiSelect()) {
                        ToastUtils2.showToastSafe(holder.getGridAdapter().getActivity(), DynamicLangController.getPluginString(R.string.UIKit_BucketOverviewActivity_string_5) + PhotoController.getInstance(holder.getGridAdapter().getActivity().getApplicationContext()).getSelectedCount() +
                                DynamicLangController.getPluginString(R.string.UIKit_BucketOverviewActivity_string_6));
                    } else {
                        if (holder.getGridAdapter().getActivity().isChooseTextDefault()) {
                            StatisticsManager.sendEvent(v.getContext(), "ttq_sctpps");
                        }
                        holder.getGridAdapter().getActivity().requestCameraPermission();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClick(View v) {
                try {
                    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
                    Object[] args = {this, v, joinPoint};
                    AspectJFix.aspectOf().aroundOnClick(new BucketOverviewFooterAdvice(args).linkClosureAndJoinPoint(69648));
                } catch (Throwable throwable) {
                    throw rethrow(throwable);
                }
            }

            private GridViewAdapter2 getGridAdapter() {
                return GridViewAdapter2.this;
            }
        }

        final BucketOverviewActivity getActivity() {
            return BucketOverviewActivity.this;
        }
    }

    private void handleFinish() {
        // The back control and onBackPressed both end here, marking picking finished on the shared
        // controller.
        PhotoController.getInstance(getApplicationContext()).setPickingFinished(true);
    }

    private void onTitleClick(View view) {
        toggleBucketList();
    }

    private void updateSelectedCount() {
        List<PhotoModel> photos = PhotoController.getInstance(getApplicationContext()).getSelectedPhotos();
        // A null list counts as 0.
        int count = photos == null ? 0 : photos.size();
        // With a selection, the badge reappears with a scale pulse of 0.75, 1.1, 0.85, 1 over 700
        // ms after a 100 ms delay, and both buttons are enabled. With none, the badge is hidden
        // and both buttons are disabled.
        if (count != 0) {
            badgeText.setVisibility(View.VISIBLE);
            badgeIcon.setVisibility(View.VISIBLE);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(
                    ObjectAnimator.ofFloat(badgeIcon, "scaleX", 0.75f, 1.1f, 0.85f, 1),
                    ObjectAnimator.ofFloat(badgeIcon, "scaleY", 0.75f, 1.1f, 0.85f, 1)

            );
            set.setInterpolator(new DecelerateInterpolator());
            set.setStartDelay(100);
            set.setDuration(700).start();
            badgeText.setText(String.valueOf(count));
            confirmButton.setEnabled(true);
            reviewButton.setEnabled(true);

        } else {
            badgeText.setVisibility(View.GONE);
            badgeIcon.setVisibility(View.GONE);
            confirmButton.setEnabled(false);
            reviewButton.setEnabled(false);
        }
        // The confirm text is refreshed in both cases from chooseText and the count.
        confirmButton.setText(PhotoController.getInstance().formatConfirmText(chooseText, count));
    }

    private void toggleBucketList() {
        // isBucketListShown stays true during the 300 ms hide, so a tap in that window hides again
        // rather than opening a second list.
        if (isBucketListShown()) {
            hideBucketList();
        } else {
            createBucketList();
            // Cancels any running arrow rotation so the new one starts from the current angle.
            arrowIcon.animate().cancel();
            if (isChooseTextDefault()) {
                StatisticsManager.sendEvent(getApplicationContext(), "ttq_sctpdj");
            }
            rotateArrow(true);
            // Inserting at childCount - 2 keeps the last two children above the list; with 5
            // children, it goes in at index 3.
            rootView.addView(bucketListView, rootView.getChildCount() - 2);
            animateBucketList(true);
        }
    }

    private void hideBucketList() {
        rotateArrow(false);
        animateBucketList(false);
        // Removal waits 300 ms, the length of the slide and fade, so the view is detached after
        // the animation ends.
        bucketListView.postDelayed(() -> removeBucketList(), 300);
    }

    private boolean isChooseTextDefault() {
        // True only when a config exists and its title equals the default choose-text string. It
        // gates each StatisticsManager event on this screen.
        return photoConfig != null && DynamicLangController.getPluginString(R.string.UIKit_BucketOverviewActivity_string_1).equals(photoConfig.getTitle());
    }

    private boolean isBucketListShown() {
        // Attached to a parent means shown; removeBucketList detaches the view and clears the
        // field.
        return bucketListView != null && bucketListView.getParent() != null;
    }

    private void rotateArrow(boolean up) {
        // 0 degrees while the list is open and 180 when it is closed.
        arrowIcon.animate()
                .rotation(up ? 0 : 180)
                .setDuration(300)
                .start();
    }

    private void createBucketList() {

        // A fresh view is inflated each time the list opens, and removeBucketList discards it
        // afterwards.
        bucketListView = ViewFactory.getInstance(this).getLayoutInflater().inflate(R.layout.view_photo_overview_bucket, rootView, false);
        bucketListView.setOnClickListener(new BucketOverviewActivity$TitleClickListener(this));
        ListView buckListView = (ListView) bucketListView.findViewById(R.id.listview);
        List<BucketModel> buckets = PhotoController.getInstance(getApplicationContext()).getBuckets();
        // Copies the controller's buckets so the adapter's rows stay fixed while the list is open.
        List<BucketModel> buck = new ArrayList<>();
        buck.addAll(buckets);
        BucketAdapter adapter = new BucketAdapter(buck);
        buckListView.setAdapter(adapter);
        buckListView.setOnItemClickListener(new BucketOverviewActivity$BucketItemClickListener(this, adapter));
    }

    private void removeBucketList() {
        rootView.removeView(bucketListView);
        bucketListView = null;
    }

    private void animateBucketList(boolean show) {
        // Start values are set before animating, so showing always slides in from 380 dp above and
        // fades in from transparent.
        View listView = bucketListView.findViewById(R.id.listview);
        View shadow = bucketListView.findViewById(R.id.bg);
        int showHeight = DeviceUtils2.dpToPx(this, 380);
        listView.setTranslationY(show ? -showHeight : 0);
        listView.animate().translationY(show ? 0 : -showHeight).setDuration(300).start();
        shadow.setAlpha(show ? 0 : 1);
        shadow.animate().alpha(show ? 1 : 0).setDuration(300).start();
    }

    private void refreshAdapter() {
        // Same source choice as in onCreate. The counts update even when the adapter is missing.
        if (bucket.Id == PhotoController.BUCKET_ID_ALL) {
            if (adapter != null) {
                adapter.setPhotos(PhotoController.getInstance(this).getAllPhotos());
                adapter.notifyDataSetChanged();
            }

            updateSelectedCount();
        } else if (bucket.Id == PhotoController.BUCKET_ID_RECENT) {
            if (adapter != null) {
                adapter.setPhotos(PhotoController.getInstance(this).getRecentPhotos());
                adapter.notifyDataSetChanged();
            }
            updateSelectedCount();
        } else {
            if (adapter != null) {
                adapter.setPhotos(PhotoController.getInstance(this).getBucketPhotos(bucket.Id));
                adapter.notifyDataSetChanged();
            }
            updateSelectedCount();
        }
    }

    // Accessors for the click listeners declared in their own files
    static Runnable getRefreshRunnable(BucketOverviewActivity activity) {
        return activity.refreshRunnable;
    }

    static int getInfoId(BucketOverviewActivity activity) {
        return activity.infoId;
    }

    static int getInfoType(BucketOverviewActivity activity) {
        return activity.infoType;
    }

    static GridViewAdapter2 getAdapter(BucketOverviewActivity activity) {
        return activity.adapter;
    }

    static String getChooseText(BucketOverviewActivity activity) {
        return activity.chooseText;
    }

    static BucketModel getBucket(BucketOverviewActivity activity) {
        return activity.bucket;
    }

    static TextView getTitleView(BucketOverviewActivity activity) {
        return activity.titleView;
    }

    static long getUserId(BucketOverviewActivity activity) {
        return activity.userId;
    }

    static void setBucket(BucketOverviewActivity activity, BucketModel bucket) {
        activity.bucket = bucket;
    }

    static void invokeHandleFinish(BucketOverviewActivity activity) {
        activity.handleFinish();
    }

    static void invokeHideBucketList(BucketOverviewActivity activity) {
        activity.hideBucketList();
    }

    static boolean invokeIsBucketListShown(BucketOverviewActivity activity) {
        return activity.isBucketListShown();
    }

    static boolean invokeIsChooseTextDefault(BucketOverviewActivity activity) {
        return activity.isChooseTextDefault();
    }

    static void invokeUpdateSelectedCount(BucketOverviewActivity activity) {
        activity.updateSelectedCount();
    }

    static {
        ajc$preClinit();
    }

    /**
     * Performs the getSystemService call for the aspect's closure; in onCreate, activity and
     * target are the same instance.
     */
    static final Object getSystemServiceAround(BucketOverviewActivity activity, BucketOverviewActivity target, String name, JoinPoint joinPoint) {
        return target.getSystemService(name);
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("BucketOverviewActivity.java", BucketOverviewActivity.class);
        // Builds the static part for the getSystemService call made in onCreate.
        ajc$tjp_0 = factory.makeSJP("method-call", factory.makeMethodSig("1", "getSystemService", "com.oblatia.framework.ui.photo.BucketOverviewActivity", "java.lang.String", "name", "", "java.lang.Object"), 250);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The generic cast lets a checked Throwable leave a method that has no throws clause.
        throw (T) thrown;
    }

}
