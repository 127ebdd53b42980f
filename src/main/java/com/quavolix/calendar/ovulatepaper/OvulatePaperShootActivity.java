/*
 * Camera screen that photographs an ovulation test strip, cuts out the strip area and hands it to
 * the controller for saving. onCreate builds the views, camera helper and listeners, shows the
 * newest album cover and starts the light manager. A shutter tap disables the button and asks the
 * camera helper for a photo. PhotoTakenCallback then starts SaveImageTask, which decodes, rotates
 * and crops on a worker thread. The worker writes croppedBitmap, shootTimeMillis, hasSameData and
 * cycleDates, which saveOrConfirm reads on the main thread. EventBus events from the controller or
 * crop screen close the activity.
 */
package com.quavolix.calendar.ovulatepaper;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.util_seeyou.FontUtil;
import com.quavolix.calendar.R;
import com.quavolix.calendar.ovulatepaper.controll.LauncherHolder;
import com.quavolix.calendar.ovulatepaper.controll.OvulateLightManager;
import com.quavolix.calendar.ovulatepaper.controll.OvulatePaperController;
import com.quavolix.calendar.ovulatepaper.utils.CameraHelper;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.photo.model.BucketModel;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils2;
import app.AppContextHolder;
import app.entity.NamedFlag;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OvulatePaperShootActivity extends PregnancyActivity implements OvulateLightManager.OnLightChangedListener {
    private static final double MIN_LIGHT_RATIO = 0.098;
    private static final double DEFAULT_SCALE = 1;

    SurfaceView surfaceView; // 预览界面
    ImageView takePictureView; // 拍照按钮
    LoaderImageView photoView; // 最新的图片
    TextView adviceView;
    CameraHelper shootHelper;
    /**
     * Display size in pixels, set in onCreate before any photo can be taken; saveImage divides by
     * these to pick the decode sample size and uses the height to decide the crop padding.
     */
    int screenWidth, screenHeight;
    private View captureArea; // 拍照区域
    private long shootTimeMillis; // 拍照的时间戳
    private boolean hasSameData; // 当前周期内是否已经录入孕测
    private String[] cycleDates; // 当前经期的时间范围
    /**
     * Strip cut from the rotated photo by saveImage; saveOrConfirm passes it to the controller,
     * and onDestroy recycles it.
     */
    private Bitmap croppedBitmap;

    OvulatePaperController ovulateController;
    /**
     * Registered by loadLatestCover only when no buckets were loaded yet; once loading finishes it
     * shows the first bucket's cover and makes the thumbnail tappable.
     */
    PhotoController.BucketListener bucketListener = new PhotoController.BucketListener() {
        @Override
        public void onBucketsLoaded() {
            if (PhotoController.getInstance().getBuckets() != null
                    && !PhotoController.getInstance().getBuckets().isEmpty()) {
                BucketModel imageModel = PhotoController.getInstance().getBuckets().get(0);
                if (imageModel != null) {
                    String url = imageModel.Cover;
                    if (!TextUtils.isEmpty(url)) {
                        if (photoView != null) {
                            photoView.setClickable(true);
                            ImageLoader.getInstance().loadImageWithUrl(
                                    OvulatePaperShootActivity.this,
                                    photoView,
                                    url,
                                    new ImageOptions(),
                                    null);
                        }
                    }
                }
            }
        }
    };

    private void openSettings(View v) {
        StatisticsManager.recordEvent(this, "pssz_bz");
        LauncherHolder.launcher.startHelp(this, 2);
    }


    private void enableTakePicture() {
        takePictureView.setClickable(true);
    }

    /**
     * The shutter stays unclickable until the camera helper invokes enableTakePicture, so repeated
     * taps cannot start overlapping captures.
     */
    private void onTakePictureClick(View v) {
        takePictureView.setClickable(false);
        shootHelper.takePhoto(new PhotoTakenCallback(), this::enableTakePicture);
    }

    /**
     * While a capture is running the shutter is unclickable, so the user gets a wait toast instead
     * of leaving for the album mid-shot.
     */
    private void onPhotoClick(String[] permissions, View v) {
        if (!photoView.isClickable()) return;
        if (!takePictureView.isClickable()) {
            ToastUtils2.showToastResSafe(this, R.string.wait_for_take_pic);
            return;
        }
        requestPermissions(this, permissions, new AlbumPermissionCallback(this));
    }

    /**
     * Receives the picture bytes from the camera and moves decoding and cropping off the main
     * thread into SaveImageTask.
     */
    private final class PhotoTakenCallback implements Camera.PictureCallback {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            if (data != null) {
                new SaveImageTask(data).execute();
            } else {
                new Exception("byte[] data is null");
            }
        }
    }

    private void onLightClick(View v) {
        shootHelper.toggleTorch(lightView);
    }

    private void findView() {
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        takePictureView = (ImageView) findViewById(R.id.take_picture);
        photoView = (LoaderImageView) findViewById(R.id.photo);
        adviceView = findViewById(R.id.advice);
        lightView = findViewById(R.id.id_light);
        captureArea = findViewById(R.id.capture_area);
        ImageView leftIv = findViewById(R.id.iv_back);
        // Lets the back arrow flip in right-to-left layouts.
        leftIv.getDrawable().setAutoMirrored(true);
        leftIv.setOnClickListener(v -> onBackClick(v));
        findViewById(R.id.tv_right).setOnClickListener(v -> openSettings(v));
        View titleView = findViewById(R.id.title_view);
        ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
        // Moves the title bar down by the status bar height, because onCreate makes the status bar
        // transparent.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = DeviceUtils2.getStatusBarHeight(this);
        }
    }

    private void initListener() {
        // Before Android 13 the album needs storage read and write; from TIRAMISU on, only
        // READ_MEDIA_IMAGES is requested.
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        }
        // The lambda below can only capture an effectively final variable, so the reassigned array
        // is copied here.
        final String[] permissionsFinal = permissions;
        takePictureView.setOnClickListener(this::onTakePictureClick);
        photoView.setOnClickListener(v -> onPhotoClick(permissionsFinal, v));
        lightView.setOnClickListener(this::onLightClick);
    }

    private void initView() {
        shootHelper = new CameraHelper();
        shootHelper.init(this, surfaceView);
        ((TextView) findViewById(R.id.tv_line)).setText("T  C (" + getString(R.string.ovulate_control_line) + ")");
        int color = SkinManager2.getInstance().getColor(R.color.red_b);
        String contentText = (String) adviceView.getText();
        SpannableStringBuilder spanArgs = new SpannableStringBuilder(contentText);
        // Colors the first "MAX" in the advice text. The layout's advice text must be a plain
        // String containing "MAX": otherwise the cast fails, or indexOf gives -1 and setSpan
        // throws.
        spanArgs.setSpan(new ForegroundColorSpan(color), contentText.indexOf("MAX"), contentText.indexOf("MAX") + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        adviceView.setText(spanArgs);
        Typeface typeface = FontUtil.getInstance().getRegularTypeface();
        if (typeface != null) {
            adviceView.setTypeface(typeface);
        }
    }

    /**
     * Runs on the main thread after a successful save task. If the cycle already has a record, the
     * user must confirm first, and the controller then gets true as the third argument. Both paths
     * read cycleDates[2], so getCycleDateRange must return at least three entries.
     */
    private void saveOrConfirm() {
        if (hasSameData) {
            String msg = getString(R.string.record_menstrusal_notice_the_same_data);
            ConfirmDialog dialog = new ConfirmDialog(this, getString(R.string.record_menstrusal_notice_title), msg);
            dialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {

                @Override
                public void onOk() {
                    ovulateController.saveCroppedBitmap(croppedBitmap, shootTimeMillis, true, true, cycleDates[2]);
                }

                @Override
                public void onCancle() {

                }
            });
            dialog.show();
        } else {
            ovulateController.saveCroppedBitmap(croppedBitmap, shootTimeMillis, false, true, cycleDates[2]);
        }
    }


    /**
     * Called from onCreate and again after the album permission is granted. If buckets are loaded,
     * it shows the first cover. A null first bucket only enables taps. With no buckets yet, it
     * enables taps and waits for bucketListener.
     */
    final void loadLatestCover() {
        if (PhotoController.getInstance().getBuckets() != null
                && !PhotoController.getInstance().getBuckets().isEmpty()) {
            BucketModel imageModel = PhotoController.getInstance().getBuckets().get(0);
            if (imageModel != null) {
                String url = imageModel.Cover;
                if (!TextUtils.isEmpty(url)) {
                    ImageLoader.getInstance().loadImageWithUrl(
                            this,
                            photoView,
                            url,
                            new ImageOptions(),
                            null);
                }
            } else {
                photoView.setClickable(true);
            }
        } else {
            photoView.setClickable(true);
            registerBucketListener();
        }
    }

    @Override
    protected void switchViewFactory() {

    }

    private class SaveImageTask extends AsyncTask<Void, Void, String> {

        private byte[] imageData;

        SaveImageTask(byte[] data) {
            imageData = data;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            // Runs saveImage on the worker thread; the fields it sets are read in onPostExecute,
            // which runs after it.
            return saveImage(imageData);
        }

        @Override
        protected void onPostExecute(String picturePath) {
            super.onPostExecute(picturePath);
            // A null path means the photo bytes could not be decoded; any non-null value continues
            // to saving.
            if (picturePath != null) {
                saveOrConfirm();
            } else {
                ToastUtils2.showToastSafe(OvulatePaperShootActivity.this, getString(R.string.ovulate_save_fail));
            }
        }
    }

    private void registerBucketListener() {
        PhotoController.getInstance().addBucketListener(bucketListener);
    }

    private void onBackClick(View v) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setCustomLayout(true);
        super.onCreate(savedInstanceState);
        ovulateController = new OvulatePaperController();
        // Width over height, e.g. 1080x1920 gives 0.5625, above 0.5555556 (5:9), so the flag is
        // true; 1080x2340 gives about 0.46 and false.
        double ratio = (float) DeviceUtils2.getDisplayWidth(AppContextHolder.getContext()) / (float) DeviceUtils2.getDisplayHeight(AppContextHolder.getContext());
        isNarrowScreen = ratio > 0.5555556f;
        StatusBarController.getInstance().setTransparentStatusBar(this);
        setContentView(R.layout.ovulate_pager_shoot);
        screenWidth = DeviceUtils2.getDisplayWidth(this);
        screenHeight = DeviceUtils2.getDisplayHeight(this);
        // Order matters: findView fills the view fields that initView, initListener and
        // loadLatestCover then use.
        findView();
        initView();
        initListener();
        loadLatestCover();
        OvulateLightManager.getInstance().initSensors();
        // Registers this activity as the light listener; onDestroy stops the manager again.
        OvulateLightManager.getInstance().start(this);
        if (ovulateController != null) {
            ovulateController.setActivity(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops light updates and frees the last cropped strip, which is no longer needed once the
        // screen is gone.
        super.onDestroy();
        OvulateLightManager.getInstance().stop();
        recycleImage(croppedBitmap);
    }

    /**
     * Closes the screen when the controller posts its signal.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishOvulatePagerShootActvity(OvulatePaperController.OvulatePaperSignal signal) {
        finish();
    }

    private boolean isNarrowScreen;

    private TextView lightView;

    /**
     * Shows the torch button when the flag is true and hides it otherwise; the visibility checks
     * skip changes when the state is already right.
     */
    @Override
    public void onLightChanged(boolean torchOff) {
        if (torchOff) {
            if (lightView.getVisibility() != View.VISIBLE) {
                lightView.setVisibility(View.VISIBLE);
            }
        } else {
            if (lightView.getVisibility() != View.GONE) {
                lightView.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOvulateCropPhotoEvent(NamedFlag flag) {
        finish();
    }


    /**
     * Skips null and already-recycled bitmaps, so it can be called more than once on the same
     * bitmap.
     */
    public void recycleImage(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public String saveImage(byte[] data) {
        BitmapFactory.Options mOptions = new BitmapFactory.Options();
        mOptions.inJustDecodeBounds = true;
        // First pass reads only the image size into outWidth and outHeight; no pixels are
        // allocated.
        BitmapFactory.decodeByteArray(data, 0, data.length, mOptions);

        // 制定采样率
        mOptions.inSampleSize = Math.max(mOptions.outWidth / screenWidth, mOptions.outHeight / screenHeight);
        mOptions.inJustDecodeBounds = false;

        // 位图
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, mOptions);
        // Returning null makes onPostExecute show the save-failure toast.
        if (bitmap == null) {
            return null;
        }
        // 旋转
        Matrix matrix = new Matrix();
        float provinceLen = 90;
        // Turns the camera's landscape frame 90 degrees so it matches the portrait layout of the
        // capture area.
        matrix.setRotate(provinceLen);
        Bitmap rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        shootTimeMillis = System.currentTimeMillis();
        try {
            int width = rotateBitmap.getWidth();
            int rotateHeight = DeviceUtils2.dpToPx(this, 66);
            // Top of a 66dp strip centred vertically, e.g. rotated height 1440 and strip 198px at
            // 3x density gives (1440-198)/2 = 621.
            int centerTop = Math.round((rotateBitmap.getHeight() - rotateHeight) / 2);
            // The capture area's left edge in layout pixels is used as the horizontal margin on
            // both sides of the crop.
            int x = captureArea.getLeft();
            int offsetInt = DeviceUtils2.dpToPx(this, 20);
            int offset = 0;
            // 屏幕高度不超过 1920 时，裁剪区域上下各扩展 20dp
            if (screenHeight <= 1920) {
                offset = offsetInt;
            }
            int previewWidth = shootHelper.getPreviewWidth();
            // For previews wider than 1080 the margin is scaled down, e.g. x=60 with preview width
            // 1440 becomes 60*0.75 = 45.
            if (previewWidth > 1080) {
                x = (int) (x * (1080.0f / previewWidth));
            }

            // Cuts width - 2x by rotateHeight + 2*offset. A region outside the bitmap throws
            // IllegalArgumentException, which the catch logs; croppedBitmap then keeps its
            // previous value.
            croppedBitmap = Bitmap.createBitmap(rotateBitmap, x, centerTop - offset, width - x * 2, rotateHeight + offset * 2);
            recycleImage(rotateBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both lookups use the capture time, so the duplicate check and cycle range match the
        // moment of the shot.
        hasSameData = ovulateController.isPaperSaved(shootTimeMillis);

        cycleDates = ovulateController.getCycleDateRange(shootTimeMillis);
        // Any non-null value tells onPostExecute that decoding succeeded.
        return "";
    }
}
