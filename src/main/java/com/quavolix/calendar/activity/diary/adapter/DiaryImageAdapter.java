/*
 * Shows a diary entry's images as square thumbnails in a LinearGrid and opens a full-screen
 * preview when one is tapped. resolveImagePath turns each stored image string into a loadable
 * location. It prefers existing local or cached files and falls back to a remote URL built by
 * buildRemoteUrl, and both getView and the click handler go through it. The constructor sizes the
 * cells and registers the click listener on the grid it is given. The preview reports the page the
 * user ends on back through the ImageClickListener.
 */
package com.quavolix.calendar.activity.diary.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;

import app.AppContextHolder;

import com.quavolix.calendar.R;
import com.quavolix.calendar.adapter.MoodDiaryAdatper;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.imageuploader.ImageUploadHelper;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.GaIntlController;
import com.oblatia.framework.ui.photo.PreviewImageActivity;
import com.oblatia.framework.ui.photo.PreviewUiConfig;
import com.oblatia.framework.ui.photo.model.PhotoItem;
import com.oblatia.framework.ui.utils.CacheDirs;
import com.oblatia.framework.ui.views.LinearGrid;
import com.oblatia.community.views.previewimage.PreviewImageWithDragCloseActivity;
import com.oblatia.period.base.drag.DragCloseConfig;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DiaryImageAdapter implements LinearGrid.LinearGridAdapter {

    /**
     * Kept by reference, so getCount, getView and the click handler all read the caller's list as
     * it is at that moment.
     */
    private List<String> images;
    private ImageOptions displayOptions;
    private int imageSize;
    private MoodDiaryAdatper.ImageClickListener listener;
    private Activity activity;

    public DiaryImageAdapter(Activity activity, LinearGrid linearGrid, List<String> images, MoodDiaryAdatper.ImageClickListener listener) {
        this.listener = listener;
        this.images = images;
        this.activity = activity;
        // Each cell is a square one third of the display width, so a 1080 px wide display gives
        // 360 px cells; the same value sizes the load options here and the layout params in
        // getView.
        imageSize = DeviceUtils2.getDisplayWidth(AppContextHolder.getContext()) / 3;
        displayOptions = new ImageOptions();
        displayOptions.width = imageSize;
        displayOptions.height = imageSize;
        displayOptions.defaultHolder = R.drawable.apk_quavolix_two;
        displayOptions.failHolder = R.drawable.apk_remind_noimage;
        displayOptions.bgHolder = R.color.black_f;
        setListener(linearGrid);
    }

    /**
     * Maps an image name to a file of that name inside the app's disk cache directory and creates
     * the directory if needed; an empty name or any exception yields an empty string.
     */
    private String getCachePath(String url) {
        String path = "";
        try {
            if (TextUtils.isEmpty(url)) {
                return path;
            } else {
                path = PathUtils.getDiskCacheDir(AppContextHolder.getContext());
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                return new File(dir.getAbsolutePath(), url).getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
            path = "";
        }
        return path;
    }

    /**
     * Network URLs are returned unchanged. Otherwise every candidate is computed up front, and the
     * first existing file wins in this order: upload cache, disk cache, local path, bitmap cache;
     * the remote URL is used only when none of these exist.
     */
    private String resolveImagePath(String image) {
        try {
            if (URLUtil.isNetworkUrl(image)) {
                return image;
            }
            String url = ImageUploadHelper.getLocalPath(AppContextHolder.getContext(), image);
            String cache = ImageUploadHelper.getCachedPath(AppContextHolder.getContext(), image);
            String disCache = getCachePath(image);
            String disCacheTemp = new File(CacheDirs.getDefaultBitmapCacheDir(AppContextHolder.getContext(), true), image).getAbsolutePath();
            String urlDev = buildRemoteUrl(image);
            if (new File(cache).exists()) {
                image = cache;
            } else if (new File(disCache).exists()) {
                image = disCache;
            } else if (!new File(url).exists()) {
                if (new File(disCacheTemp).exists()) {
                    image = disCacheTemp;
                } else {
                    image = urlDev;
                }
            } else {
                image = url;
            }
            return image;
        } catch (Exception e) {
            // If building or checking a path throws, the original string is returned, or an empty
            // string if it was null.
            e.printStackTrace();
            return image == null ? "" : image;
        }
    }

    /**
     * Prefixes the image name with the staging CDN base when ConfigManager reports a test
     * environment and with the production base otherwise; a failure while reading the config
     * yields an empty string.
     */
    private String buildRemoteUrl(String image) {
        try {
            if (ConfigManager.getInstance(AppContextHolder.getContext()).isTestEnv()) {
                return "https://staging-cdn.example/" + image;
            }
            return "https://cdn.example/" + image;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Called from the constructor, so each adapter instance installs its own item click handler on
     * the grid it was given.
     */
    private void setListener(LinearGrid linearGrid) {
        linearGrid.setOnLinearGridItemClickListener(new LinearGrid.OnLinearGridItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                try {
                    // Hides the keyboard first so that it does not stay over the preview that
                    // opens next.
                    if (DeviceUtils2.isInputMethodActive(activity)) {
                        DeviceUtils2.hideSoftInput(activity);
                    }
                    List<PhotoItem> lstPhotos = new ArrayList<>();
                    // Every image is resolved at click time, not only the tapped one, so the
                    // preview can page through the whole list; url and path get the same value.
                    for (int i = 0; i < images.size(); i++) {
                        String imageLocalPath = resolveImagePath(images.get(i));
                        PhotoItem photoItem = new PhotoItem();
                        photoItem.url = imageLocalPath;
                        photoItem.path = imageLocalPath;
                        lstPhotos.add(photoItem);
                    }

                    // DragCloseConfig chooses between the drag-to-close preview, which also gets
                    // the tapped view as its thumbnail, and the plain preview. Both forward the
                    // final page index to the listener when one is set.
                    if (DragCloseConfig.getInstance().isDragCloseEnabled()) {
                        PreviewUiConfig config = new PreviewUiConfig(lstPhotos, position);
                        config.thumbView = view;
                        config.mode = 2;
                        config.positionCallback = new PreviewImageActivity.OnPositionCallback() {
                            @Override
                            public void onPosition(int current) {
                                if (listener != null) {
                                    listener.onImageClick(current);
                                }
                            }
                        };
                        PreviewImageWithDragCloseActivity.enterActivity(AppContextHolder.getApplication(), config);
                    } else {
                        PreviewImageActivity.enterActivity(AppContextHolder.getContext(), true, true, 2, lstPhotos, position, new PreviewImageActivity.OnPositionCallback() {
                            @Override
                            public void onPosition(int current) {
                                if (listener != null) {
                                    listener.onImageClick(current);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any exception while building the list or starting the preview is printed,
                    // and nothing else happens for that click.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public View getView(int position, View root) {
        // A new item view is inflated on every call and the view passed in is not reused; the
        // layout's root is cast straight to LoaderImageView.
        root = ViewFactory.from(AppContextHolder.getContext()).getLayoutInflater().inflate(R.layout.item_diary_image, null);
        String image = images.get(position);
        LoaderImageView view = (LoaderImageView) root;
        view.setLayoutParams(new ViewGroup.LayoutParams(imageSize, imageSize));
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ImageLoader.getInstance().loadImageWithUrl(AppContextHolder.getContext(), view, resolveImagePath(image), displayOptions, new AbstractImageLoader.LoadCallback() {
            @Override
            public void onProgress(int progress, int totle) {
            }

            @Override
            public void onSuccess(ImageView view, Bitmap bitmap, String url, Object... obj) {
            }

            @Override
            public void onFail(String url, Object... obj) {
                // Only failed loads whose URL contains "http", that is remote loads, send an
                // analytics event, and the failed URL is attached to it.
                if (url.contains("http")) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("url", url);
                    GaIntlController.INSTANCE.onEvent("/diary_image_fail", map);
                }
            }


            @Override
            public void onExtend(Object... objects) {

            }
        });
        return root;
    }

}
