/*
 * Static helpers for sharing a card image: they capture a view into a bitmap, write and compress
 * it on a background task, and open PreviewShareDialog with a preset BaseShareInfo. Each shareCard
 * overload passes one more argument as null down to showShareDialog. A static sharing flag is set
 * by showShareProgress and cleared when the share dialog is cancelled or dismissed, or when
 * dismissShareDialog runs; isSharing reads it. Layout helpers round corners, size a ListView to
 * its content, load an image with a fallback and hide a background until first layout.
 */
package com.oblatia.cardshare;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;

import app.AppContextHolder;
import com.oblatia.compressor.CompressListener;
import com.oblatia.compressor.ZLImageCompressor;
import com.oblatia.framework.share.ShareChooser;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.data.ShareImage;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.dialog.DialogManager;
import com.oblatia.framework.util.ImageCache2;
import com.oblatia.period.base.R;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;

import javax.annotation.Nullable;

/**
 * <p>
 * 分享卡片工具
 */
public class CardShareHelper {

    public static final String SHARE_CODE_102 = "102";
    public static final String SHARE_CODE_101 = "101";
    public static final String SHARE_CODE_003 = "003";
    /**
     * True from showShareProgress until a share dialog is cancelled or dismissed, or
     * dismissShareDialog runs; showShareDialog itself never sets it.
     */
    private static boolean sharing;
    private final static String DEFAULT_IMAGE_URL = "https://static.example/share/default.png";

    /**
     * Clears the flag before forwarding, so the caller's dismiss listener already sees isSharing()
     * as false; a null listener is skipped.
     */
    private static void onShareDialogDismiss(final DialogInterface.OnDismissListener l, DialogInterface dialogInterface) {
        sharing = false;
        if (l != null) {
            l.onDismiss(dialogInterface);
        }
    }

    public static void recycleBitmap(Bitmap bitmap) {
        // Skipping null and already recycled bitmaps makes repeated calls harmless.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * 设置圆角
     *
     * @param view
     * @param roundDimens
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setRoundCorners(View view, final int roundDimens) {
        // A null view or a radius of zero or less leaves the view's outline untouched.
        if (view == null) {
            return;
        }
        if (roundDimens <= 0) {
            return;
        }
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The rectangle is read from the view's current size each time the outline is
                // requested, so the corners follow later resizes.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), roundDimens);
            }
        });
        // Without clipping, the outline would only shape the shadow and the content would keep
        // square corners.
        view.setClipToOutline(true);
    }

    /**
     * 动态计算listView显示内容的高度
     */
    public static int measureListViewHeight(ListView listView, final int maxHeight) {
        Adapter listAdapter = listView.getAdapter();
        // Without an adapter the layout params are left as they are and 0 is returned.
        if (listAdapter == null) {
            return 0;
        }
        int height = 0;
        final int divideHeight = listView.getDividerHeight();

        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // Zero specs mean UNSPECIFIED, so each item reports its natural height; every item
            // view is created fresh, with no recycled view passed in.
            listItem.measure(0, 0);
            // A divider height is added after every item, including the last.
            height += listItem.getMeasuredHeight() + divideHeight;
            // A maxHeight of zero or less means no cap. Example: three 40px items with 1px
            // dividers and maxHeight 100 give 41, 82, then 123, so the height is cut to 100 and
            // the loop stops early.
            if (height > maxHeight && maxHeight > 0) {
                ViewGroup.LayoutParams params = listView.getLayoutParams();
                height = maxHeight;
                params.height = height;
                listView.setLayoutParams(params);
                return height;
            }
        }
        // An adapter with no items reaches here with height 0.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height;
        listView.setLayoutParams(params);
        return height;
    }

    public static void loadImageWithFallback(final LoaderImageView view, String imageUrl) {
        // Transparent holders keep the view empty while loading and after a failure.
        final ImageOptions options = new ImageOptions();
        options.scaleType = ImageView.ScaleType.CENTER_INSIDE;
        options.failHolder = R.drawable.trans;
        options.defaultHolder = R.drawable.trans;
        options.placeholder = R.drawable.trans;
        ImageLoader.getInstance().loadImageWithUrl(AppContextHolder.getContext(), view, imageUrl, options, new AbstractImageLoader.LoadCallback() {

            @Override
            public void onExtend(Object... args) {

            }

            @Override
            public void onFail(String imageData, Object... args) {
                // Loads the default image with no callback, so a failure of this second request
                // triggers no further retry.
                ImageLoader.getInstance().loadImageWithUrl(AppContextHolder.getContext(), view, DEFAULT_IMAGE_URL, options, null);
            }

            @Override
            public void onProgress(int loaded, int total) {

            }

            @Override
            public void onSuccess(ImageView imageView, Bitmap bitmap, final String imageData, Object... args) {

            }
        });
    }

    public static void hideBackgroundUntilLayout(View view) {
        // Clears the background now; BackgroundRestoreListener sets this same drawable back
        // shortly after the view first lays out with a nonzero width.
        Drawable background = view.getBackground();
        view.setBackground(null);
        view.getViewTreeObserver().addOnGlobalLayoutListener(new BackgroundRestoreListener(view, background));
    }

    /**
     * 截屏
     *
     * @param view
     * @param exceptView 要排除的view
     * @return
     */
    public static Bitmap screenshotView(View view, @Nullable final View exceptView) {
        if (view != null) {
            try {
                // The bitmap is shortened by exceptView's height, so the bottom strip of that
                // height is left out; a 1080x1920 view with a 200px exceptView gives a 1080x1720
                // bitmap.
                int bottomContainer = exceptView == null ? 0 : exceptView.getHeight();
                // RGB_565 drops alpha and uses two bytes per pixel.
                Bitmap bm = Bitmap.createBitmap(view.getWidth(), view.getHeight() - bottomContainer, Bitmap.Config.RGB_565);
                Canvas c = new Canvas(bm);
                view.draw(c);
                return bm;
            } catch (Throwable e) {
            }

        }
        // Reached for a null view or when capture throws, such as createBitmap rejecting a zero
        // width or height.
        return null;
    }

    public static void compressScreenshot(final Bitmap screenshot, final String fileName, final CompressListener listener) {
        // A null or recycled bitmap reports onError(null) at once on the calling thread, without
        // onStart.
        if (screenshot == null || screenshot.isRecycled()) {
            listener.onError(null);
            return;
        } else {
            // onStart runs on the calling thread; every later callback is posted to the main
            // looper.
            listener.onStart();
            TaskManager.getInstance().submitRunnable("screenShotCompress", new Runnable() {
                @Override
                public void run() {
                    final Handler handler = new Handler(Looper.getMainLooper());
                    FileOutputStream fos = null;
                    try {
                        File screenShotFile = new File(ImageCache2.getSizedCacheDir(AppContextHolder.getContext()), fileName);
                        // Any earlier file with the same name in the cache directory is replaced.
                        if (screenShotFile.isFile()) {
                            screenShotFile.delete();
                        }
                        screenShotFile.createNewFile();
                        fos = new FileOutputStream(screenShotFile);
                        // This full-quality JPEG is the input for ZLImageCompressor, which
                        // produces the final file; the bitmap must stay unrecycled until this line
                        // has run on the background task.
                        screenshot.compress(Bitmap.CompressFormat.JPEG, 100, fos);

                        final List<File> files = ZLImageCompressor.with(AppContextHolder.getContext()).load(screenShotFile).get();
                        // Only the first compressed file is handed to onSuccess; an empty or null
                        // result becomes onError(null).
                        if (files != null && files.size() > 0) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onSuccess(files.get(0));
                                }
                            });
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onError(null);
                                }
                            });
                        }
                    } catch (Exception e) {
                        // Any failure while writing or compressing reaches onError with its
                        // exception.
                        e.printStackTrace();
                        final Exception ex = e;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(ex);
                            }
                        });
                    } finally {
                        // The stream stays open until the compressor has finished and is closed on
                        // every path.
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 展示分享dialog
     */
    public static void showShareProgress(final Activity activity) {
        // The cancel listener below does nothing, so cancelling this dialog leaves the flag true
        // until a dismiss path clears it.
        sharing = true;
        DialogManager.showMessageDialogWithListener(activity, DynamicLangController.getPluginString(R.string.period_base_ShareHelper_string_2), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

            }
        });
    }

    /**
     * 分享
     */
    public static void shareCard(final Activity activity, final View capturedView, final String shareTitle) {
        shareCardWithType(activity, capturedView, shareTitle, null);
    }

    /**
     * 分享
     */
    public static void shareCardWithType(final Activity activity, final View capturedView, final String shareTitle, ShareType shareType) {
        shareCardWithParams(activity, capturedView, shareTitle, shareType, null);
    }

    /**
     * 分享
     */
    public static void shareCardWithParams(final Activity activity, final View capturedView, final String shareTitle, ShareType shareType, HashMap<String, String> params) {
        shareCardWithListener(activity, capturedView, shareTitle, shareType, params, null);
    }

    /**
     * 分享
     */
    public static void shareCardWithListener(final Activity activity, final View capturedView, final String shareTitle, ShareType shareType, HashMap<String, String> params, ShareChooser listener) {
        showShareDialog(activity, capturedView, shareTitle, shareType, params, listener, null, null);
    }


    /**
     * 分享
     */
    public static void showShareDialog(final Activity activity, final View capturedView, final String shareTitle, ShareType shareType, HashMap<String, String> params, ShareChooser listener, final DialogInterface.OnDismissListener l, PreviewShareDialog.ShareInterceptor interceptor) {
        final String stitle = DynamicLangController.getPluginString(R.string.period_base_ShareHelper_string_1);
        // The info title is a single space; shareTitle is stored as its location and, below, as
        // the dialog's source.
        BaseShareInfo shareInfo = new BaseShareInfo();
        shareInfo.setTitle(" ");
        shareInfo.setPatchTextFrom(false);//是否从分享内容 补 分享文本
        shareInfo.setShareWXImgSource(true);
        shareInfo.setShareWBImgSource(true);
        shareInfo.setUseNewCompressor(true);//是否使用新的图片压缩器
        shareInfo.setLocation(shareTitle);
        shareInfo.setShareMediaType(1);

        String shareImagePath = null;
        if (!StringUtils.isEmpty(shareImagePath)) {
            new ShareImage();
            throw null;
        }
        // The share type, params and chooser listener may be null when called through the shorter
        // overloads.
        PreviewShareDialog dialog = new PreviewShareDialog(activity, shareInfo, listener, capturedView, shareType, params);

        dialog.setTitleText(stitle);
        dialog.setSource(shareTitle);
        // Cancel and dismiss both clear the flag; only dismiss forwards to the caller's listener.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                sharing = false;
            }
        });
        dialog.setInterceptor(interceptor);
        dialog.setOnDismissListener(dialog1 -> onShareDialogDismiss(l, dialog1));
        dialog.show();
    }

    public static void dismissShareDialog(final Activity activity) {
        // Posted to the UI thread so the dialog is dismissed there and the flag is cleared right
        // after.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.dismissDialog(activity);
                sharing = false;
            }
        });
    }

    public static boolean isSharing() {
        return sharing;
    }

    public static String getShareTypeCode(ShareType shareType) {
        // Maps the five social targets to codes 0 to 4; every other type gives an empty string.
        switch (shareType) {
            case WX_FRIENDS:
                return "0";
            case WX_CIRCLES:
                return "1";
            case QQ_FRIENDS:
                return "2";
            case QQ_ZONE:
                return "3";
            case SINA:
                return "4";
            default:
                return "";
        }
    }
}
