/*
 * Crops an ovulation test strip out of a photo. The photo comes from the intent or the photo
 * picker and is shown in photoView under a clip frame. On commit, a centered band as wide as the
 * clip view and 9.8% of its height is cut from what the view displays. initLogic derives photoTime
 * from the image's EXIF DateTime or the file's modification time, then loads the image either on a
 * background handler thread or through ImageLoader. Commit asks the controller, through
 * AsyncCallUtils, whether a paper is saved for photoTime. If none is, a dialog offers menstrual
 * recording or another pick; otherwise the crop goes to the controller with the cycle date parts
 * for that time.
 */
package com.quavolix.calendar.ovulatepaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.util_seeyou.FontUtil;
import com.quavolix.calendar.R;
import com.quavolix.calendar.ovulatepaper.controll.OvulatePaperController;
import com.quavolix.calendar.ovulatepaper.utils.AsyncCallUtils;
import com.quavolix.calendar.ovulatepaper.widget.OvulateDialog;
import com.quavolix.intl.IntlManager;
import com.quavolix.intl.lang.IntlLanguageType;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.hardwarecanvas.HardwareCanvas;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.views.BizcardImageView;
import com.oblatia.framework.ui.views.ClipViewEx;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.util.DateUtils;
import com.oblatia.sdk.common.image.ImageDispatcher;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils2;
import app.entity.NamedFlag;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @ClassName 拍照/选取排卵试纸
 */
public class OvulatePaperPhotoClipActivity extends PregnancyActivity {

    /**
     * EXTRA_TYPE is read only when EXTRA_URI is present, and then defaults to 1. A photo passed by
     * path therefore gets the non-picker behaviour of the left button unless the caller sets the
     * type.
     */
    public static final String EXTRA_URI = "uri";
    public static final String EXTRA_TYPE = "type";
    /**
     * Width and height of the crop band as fractions of the clip view. clipView.setClipRatio gets
     * the same ratios, so the frame on screen and the cropped area come from the same numbers.
     */
    private final static double CLIP_WIDTH_RATIO = 1.00F;
    private final static double CLIP_HEIGHT_RATIO = 0.098;
    private BizcardImageView photoView;
    private String photoPath;
    private ClipViewEx clipView;
    TextView reSearchButton;
    TextView commitButton;
    /**
     * Result of cropPhoto; recycled in onDestroy.
     */
    private Bitmap clippedBitmap;
    /**
     * Created only in initHeicThread, so loadScaledPhoto can post its result only after that
     * method has run.
     */
    private Handler mainHandler;
    OvulatePaperController controller;
    /**
     * 0 means the photo came from the picker, so the left button reopens the picker. Any other
     * value starts OvulatePaperShootActivity instead and also changes the button label and the
     * commit statistic label.
     */
    int photoType = 0;
    private Handler heicHandler;
    private HandlerThread heicThread;
    /**
     * Capture time in milliseconds, set by initLogic; it is the key passed to isPaperSaved and
     * getCycleDateRange.
     */
    long photoTime;

    /**
     * Only a BitmapDrawable can be shown. Any other drawable makes the cast throw, which is logged
     * and leaves photoView unchanged.
     */
    private void setPhotoDrawable(Drawable drawable) {
        try {
            BitmapDrawable bmDrawable = (BitmapDrawable) drawable;
            photoView.setBitmapWithSize(bmDrawable.getBitmap(), photoView.getWidth(), photoView.getHeight());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the background handler thread and decodes the image bounded by the screen size. It
     * posts the result to the main thread because views may only be touched there, and drops a
     * null drawable.
     */
    private void loadScaledPhoto() {
        try {
            Drawable drawable = ImageDispatcher.getInstance()
                    .loadDrawable(photoPath, DeviceUtils2.getScreenWidth(this), DeviceUtils2.getScreenHeight(this));
            if (drawable != null) {
                mainHandler.post(() -> setPhotoDrawable(drawable));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the photo came from the picker, the user re-picks on this screen. Otherwise
     * OvulatePaperShootActivity starts in a new task and this screen closes.
     */
    private void onLeftButtonClick(View v) {
        if (photoType == 0) {
            openPhotoPicker();
        } else {
            UiDateHelper.startActivityNewTask(this, OvulatePaperShootActivity.class);
            finish();
        }
    }

    private Boolean hasPhotoRecord() {
        return controller.isPaperSaved(photoTime);
    }

    /**
     * With no saved paper the user gets a dialog whose buttons ClipDialogListener handles; with
     * one, the photo is cropped and saved directly.
     */
    private void onCheckResult(String currentLanguage, Boolean hasRecord) {
        if (!hasRecord) {
            ConfirmDialog dialog;
            // Chinese and Traditional Chinese use the plain ConfirmDialog; every other language
            // uses OvulateDialog, with the same texts and listener.
            if (IntlLanguageType.CHINESE.getLanguage().contains(currentLanguage) || IntlLanguageType.CHINESE_TW.getLanguage().contains(currentLanguage)) {
                dialog = new ConfirmDialog(this,
                        -1, R.string.ovulatepager_photo_clip_dialog_content);
            } else {
                dialog = new OvulateDialog(this, -1, R.string.ovulatepager_photo_clip_dialog_content);
            }
            dialog.setButtonOkText(R.string.ovulatepager_photo_clip_dialog_ok_button);
            dialog.setButtonCancleText(R.string.ovulatepager_photo_clip_dialog_cancle_button);
            dialog.setOnClickListener(new ClipDialogListener(this));
            dialog.show();
        } else {
            cropPhoto();
        }
    }

    /**
     * Logs two statistics, then runs the saved-paper lookup through AsyncCallUtils. Its Boolean
     * goes to onCheckResult together with the language captured in setListener.
     */
    private void onCommitClick(String currentLanguage, View v) {
        StatisticsManager.onEvent(this, "pssz-qd");
        EventReporter.getInstance().recordStatistic(this, "plsz-syzp", -323, photoType == 1 ? "拍摄" : "选择图片");

        AsyncCallUtils.executeWithoutOwner(this::hasPhotoRecord,
                isHasRecord -> onCheckResult(currentLanguage, isHasRecord));
    }

    private String[] getTimeParts() {
        return this.controller.getCycleDateRange(this.photoTime);
    }

    /**
     * Passes the third element of the range from getTimeParts to the controller, along with the
     * cropped bitmap and photoTime.
     */
    private void saveCroppedBitmap(String[] timeParts) {
        controller.saveCroppedBitmap(clippedBitmap, this.photoTime, false, false, timeParts[2]);
    }

    /**
     * Captures photoView as it is currently drawn, so the crop follows how the image is laid out
     * on screen, not the file's own pixels.
     */
    private Bitmap captureClipBitmap() {
        Bitmap photoBitmap = null;
        // The hardware path needs API 26 or later plus the same conditions initLogic uses to
        // choose the hardware layer and background decoding. The canvas is reset in finally even
        // if drawing or the snapshot fails.
        if (android.os.Build.VERSION.SDK_INT >= 26 && ImageDispatcher.getInstance().canHandle(photoPath) && photoView.getLayerType() == View.LAYER_TYPE_HARDWARE) {
            HardwareCanvas canvas = new HardwareCanvas();
            try {
                Canvas hwCanvas = canvas.beginRecording(photoView.getWidth(), photoView.getHeight());
                photoView.draw(hwCanvas);
                photoBitmap = canvas.snapshot();
            } finally {
                canvas.reset();
            }
        } else {
            photoView.setDrawingCacheEnabled(true);
            photoView.buildDrawingCache();
            photoView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
            photoBitmap = photoView.getDrawingCache();
        }
        return photoBitmap;
    }

    /**
     * Any exception is logged and stops the rest of the method.
     */
    private void initLogic() {
        try {
            if (!ImageDispatcher.getInstance().canHandle(photoPath)) {
                // Uses a software layer when ImageDispatcher cannot handle the path, and a
                // hardware layer otherwise. The hardware layer later selects background decoding
                // and HardwareCanvas capture.
                photoView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            } else {
                photoView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
            File file = new File(photoPath);
            // A missing file returns early, leaving photoTime and the displayed image as they
            // were.
            if (!file.exists()) {
                return;
            }
            ExifInterface exif = new ExifInterface(photoPath);
            String takePhotoTime = exif.getAttribute("DateTime");

            // Without an EXIF DateTime the file's last-modified time is used. Both sources become
            // the same format-2 string, so the single parse below handles either.
            if (takePhotoTime == null) {
                long modifyTime = file.lastModified();
                Calendar today = Calendar.getInstance();
                today.setTimeInMillis(modifyTime);
                takePhotoTime = DateUtils.format(today, 2);
            } else {
                takePhotoTime = DateUtils.format(controller.parseDate(takePhotoTime, 3), 2);
            }

            Calendar calendar = controller.parseDate(takePhotoTime, 2);
            // If parsing fails, the current time is used, with seconds and milliseconds cleared.
            if (calendar == null) {
                calendar = Calendar.getInstance();
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
            }
            photoTime = calendar.getTimeInMillis();

            // Runs on every call, but the thread is created only once. Only handled paths on a
            // hardware layer are decoded there; the rest go through ImageLoader, whose failures
            // are ignored.
            initHeicThread();
            if (ImageDispatcher.getInstance().canHandle(photoPath) && photoView.getLayerType() == View.LAYER_TYPE_HARDWARE) {
                heicHandler.post(this::loadScaledPhoto);
            } else {
                ImageLoader.getInstance().loadImage(this, photoPath, new ImageOptions(),
                        new AbstractImageLoader.LoadCallback() {
                            @Override
                            public void onProgress(int progress, int total) {
                            }

                            @Override
                            public void onFail(String imageUrl, Object... extras) {

                            }

                            @Override
                            public void onSuccess(ImageView imageView,
                                                  Bitmap bmpSuccess, String imageUrl, Object... extras) {
                                if (bmpSuccess != null) {
                                    photoView.setBitmapWithSize(bmpSuccess, photoView.getWidth(), photoView.getHeight());
                                }
                            }

                            @Override
                            public void onExtend(Object... extras) {

                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cuts the centered band out of the captured view bitmap, then fetches the cycle date range
     * for photoTime and hands both to saveCroppedBitmap.
     */
    private void cropPhoto() {
        Bitmap src = null;
        try {
            src = captureClipBitmap();
            int wraperWidth = this.clipView.getWidth();
            int wraperHeight = this.clipView.getHeight();
            // Example with a 1080×1920 clip view: left_x = 1080 and right_y = (int)(1920 × 0.098)
            // = 188. Then top_x = (1920 − 188) / 2 = 866 and top_y = 0, so the band covers rows
            // 866 to 1053 across the full width.
            int left_x = (int) (wraperWidth * CLIP_WIDTH_RATIO);
            int right_y = (int) (wraperHeight * CLIP_HEIGHT_RATIO);

            // top_x is the vertical offset and top_y the horizontal one, matching createBitmap's
            // (source, x, y, width, height) order below.
            int top_x = (wraperHeight - right_y) / 2;
            int top_y = (wraperWidth - left_x) / 2;
            try {
                clippedBitmap = Bitmap.createBitmap(src, top_y, top_x,
                        left_x, right_y);
            } catch (OutOfMemoryError e) {
                while (clippedBitmap == null) {
                    System.gc();
                    System.runFinalization();
                    clippedBitmap = Bitmap.createBitmap(src, top_y, top_x,
                            left_x, right_y);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        AsyncCallUtils.executeWithoutOwner(this::getTimeParts, this::saveCroppedBitmap);
    }

    /**
     * Asks for one photo with no preselection, using the controller's picker type; the choice
     * comes back in onPhotoPicked. Also logs an album-open statistic with this feature as its
     * source.
     */
    final void openPhotoPicker() {
        PhotoController.getInstance(this)
                .selectPhotos(new ArrayList<>(), 1, false,
                        this::onPhotoPicked, (int) controller.getPhotoPickerType());
        Map<String, String> p_map = new HashMap<>();
        p_map.put("来源", "排卵试纸");
        StatisticsManager.onEventWithParams(this.getApplicationContext(), "xtxcdy", p_map);
    }

    /**
     * A true first flag closes the screen. Otherwise the signal is posted, and a non-empty list
     * supplies the first photo's Url as the new photoPath before initLogic reloads.
     */
    private void onPhotoPicked(boolean bSelected, List lSelectedPhoto) {
        if (!bSelected) {
            EventBus.getDefault().post(new OvulatePaperController.OvulatePaperSignal());
            if (lSelectedPhoto == null || lSelectedPhoto.size() <= 0) {
            } else {
                PhotoModel photoModel = (PhotoModel) lSelectedPhoto.get(0);
                photoPath = photoModel.Url;
                initLogic();
            }
        } else {
            finish();
        }
    }

    private void setListener() {
        // Philippine gets an empty title and all other languages get the string resource. The
        // commit listener captures this language value, which later decides the dialog type.
        String currentLanguage = IntlManager.Companion.getInstance().getCurrentLanguage();
        if (IntlLanguageType.PHILIPPINE.getLanguage().contains(currentLanguage)) {
            titleBarCommon.setTitle("");
        } else {
            titleBarCommon.setTitleRes(R.string.add_ovualte_pager);
        }
        titleBarCommon.setTitleTextColor(Color.WHITE);
        reSearchButton.setOnClickListener(v -> this.onLeftButtonClick(v));
        commitButton.setOnClickListener(v -> this.onCommitClick(currentLanguage, v));
    }

    private void initUI() {
        reSearchButton = (TextView) findViewById(R.id.reSearch);
        commitButton = (TextView) findViewById(R.id.commit);
        photoView = (BizcardImageView) findViewById(R.id.photoView);
        clipView = (ClipViewEx) findViewById(R.id.clipView);
        TextView description = (TextView) findViewById(R.id.description);
        // Gives the frame the same ratios cropPhoto uses.
        clipView.setClipRatio(CLIP_WIDTH_RATIO, CLIP_HEIGHT_RATIO);

        if (photoType == 0) {
            reSearchButton.setText(R.string.ovulate_reelect);
        } else {
            reSearchButton.setText(R.string.UIKit_layout_clip_image_new_string_1);
        }
        int red = SkinManager2.getInstance().getColor(R.color.red_b);
        TextView tvLine = findViewById(R.id.tv_line);
        // Shows T and C separated by two spaces, followed by the control-line text in parentheses.
        tvLine.setText("T" + " " + " " + "C" + " (" + getString(R.string.ovulate_control_line) + ")");

        // Colors the first MAX in the description red, three characters long; the description must
        // contain MAX for these indices to be valid.
        String desStr = (String) description.getText();
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(desStr);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(red);
        spanBuilder.setSpan(colorSpan,
                desStr.indexOf("MAX"), desStr.indexOf("MAX") + 3,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        description.setText(spanBuilder);

        Typeface typeface = FontUtil.getInstance().getRegularTypeface();
        if (typeface != null) {
            description.setTypeface(typeface);
        }
        setListener();
    }

    /**
     * synchronized and null-checked, so repeated initLogic calls after re-picking reuse one
     * thread, handler and main handler.
     */
    private synchronized void initHeicThread() {
        try {
            if (heicThread == null) {
                mainHandler = new Handler(Looper.getMainLooper());
                heicThread = new HandlerThread("photo-heic-thread");
                heicThread.start();
                heicHandler = new Handler(heicThread.getLooper());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The controller is created before initLogic or openPhotoPicker because both read it. The
     * layout is set after that, then initUI runs, and the controller receives this activity last.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getParentView().setBackgroundResource(0);
        this.controller = new OvulatePaperController();
        if (getIntent().hasExtra(EXTRA_URI)) {
            photoPath = getIntent().getStringExtra(EXTRA_URI);
            photoType = getIntent().getIntExtra(EXTRA_TYPE, 1);
        }
        if (photoPath != null) {
            initLogic();
        } else {
            openPhotoPicker();
        }
        setContentView(R.layout.ovulate_clip);
        initUI();
        if (controller != null) {
            controller.setActivity(this);
        }
    }

    /**
     * Recycles the cropped bitmap and detaches this activity from the controller.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (clippedBitmap != null) {
            clippedBitmap.recycle();
        }
        if (controller != null) {
            controller.setActivity(null);
        }
    }

    /**
     * Delivered on the main thread: an enabled flag closes the screen, and otherwise a crop-failed
     * toast is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOvulateCropPhotoEvent(NamedFlag event) {
        if (event.enabled) {
            finish();
        } else {
            ToastUtils2.showToast(this, "crop failed");
        }
    }
}
