/*
 * Picking starts in enterActivity, which stores the callback, config, preselected photos and
 * optional listeners in static fields and then launches this page in a new task. onCreate goes
 * straight to the album when showCamera is false; otherwise it shows a two-entry bottom menu. The
 * camera entry hands off to the base class's permission request. The album entry primes
 * PhotoController and opens the all-photos bucket. The source and analyze listeners fire at most
 * once: each is cleared as it is read, and closing the menu without a choice reports -1, calls
 * cancelPhotoListener and finishes.
 */
package com.oblatia.framework.ui.photo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.photo.controller.PhotoController;
import com.oblatia.framework.ui.photo.model.BucketModel;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.photo.model.PhotoPickConfig;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialogItem;

import java.util.ArrayList;
import java.util.List;

import photo.PhotoSourceListener;
import photocallback.PhotoSelectCallback;
import com.oblatia.framework.ui.photo.listener.OnAnalyzeListener;

/**
 * 选图入口：弹出“拍照 / 从相册选择”菜单（config.showCamera 为 false 时直接进相册），结果经
 * BaseTakePhotoActivity 交给 PhotoSelectCallback。参数经 BaseTakePhotoActivity 的静态字段传给页面。
 */
public class PhotoActivity extends BaseTakePhotoActivity {
    /**
     * Static because enterActivity runs before the page exists; it is reset on every six-argument
     * entry and again when notifyAnalyze reads it.
     */
    private static OnAnalyzeListener sAnalyzeListener;
    private static PhotoSourceListener sSourceListener;

    /**
     * Set before any item action, so a dismiss that follows a click is not taken as giving up.
     */
    private boolean menuHandled = false;

    /**
     * Short form with no permission texts and no listeners; the six-argument form clears any
     * listeners left from earlier.
     */
    public static void enterActivity(Context context, List<PhotoModel> selected, PhotoPickConfig config, PhotoSelectCallback callback) {
        enterActivity(context, null, null, selected, config, callback);
    }

    /**
     * @param photoContent  相册权限说明
     * @param cameraContent 相机权限说明
     */
    /**
     * As the six-argument form; analyzeListener (may be null) hears where the photo is taken from:
     * 0 the album, 1 the camera.
     */
    public static void enterActivity(Context context, String photoContent, String cameraContent, List<PhotoModel> selected,
                                     PhotoPickConfig config, PhotoSelectCallback callback, OnAnalyzeListener analyzeListener) {
        enterActivity(context, photoContent, cameraContent, selected, config, callback);
        // Assigned after the delegated call, because the six-argument form resets both listeners
        // to null.
        sAnalyzeListener = analyzeListener;
    }

    /**
     * As the seven-argument form; sourceListener also hears which menu entry is chosen.
     */
    public static void enterActivity(Context context, String photoContent, String cameraContent, List<PhotoModel> selected,
                                     PhotoPickConfig config, PhotoSelectCallback callback, OnAnalyzeListener analyzeListener,
                                     PhotoSourceListener sourceListener) {
        enterActivity(context, photoContent, cameraContent, selected, config, callback, analyzeListener);
        // Same ordering reason: the seven-argument call first clears sSourceListener through the
        // six-argument form.
        sSourceListener = sourceListener;
    }

    public static void enterActivity(Context context, String photoContent, String cameraContent, List<PhotoModel> selected,
                                     PhotoPickConfig config, PhotoSelectCallback callback) {
        // Reset first so listeners from an earlier pick cannot fire for this one.
        sAnalyzeListener = null;
        sSourceListener = null;
        // A null config falls back to PhotoPickConfig defaults, so none of the reads below
        // dereference null.
        PhotoPickConfig pickConfig = config == null ? new PhotoPickConfig() : config;
        dialogPhotoContent = photoContent;
        diaglogCameraContent = cameraContent;
        mPhotoLister = callback;
        photoConfig = pickConfig;
        photoConfigId = pickConfig.userId;
        maxSelectCount = pickConfig.maxCount;
        cropEnabled = pickConfig.cropEnabled;
        // The shared selection is replaced, not merged; a null selected list leaves it empty.
        selectedPhotoModels.clear();
        if (selected != null) {
            selectedPhotoModels.addAll(selected);
        }
        Intent intent = new Intent(context, PhotoActivity.class);
        // NEW_TASK lets a non-Activity context start the page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, since a window feature cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_photo_activity);
        titleBarCommon.setCustomTitleBar(-1);
        // A null photoConfig takes the menu path.
        if (photoConfig != null && !photoConfig.showCamera) {
            openAlbum();
        } else {
            showMenu();
        }
    }

    private void showMenu() {
        final String takePhoto = DynamicLangController.getPluginString(R.string.photo_menu_take_photo);
        final String album = DynamicLangController.getPluginString(R.string.photo_menu_album);
        List<BottomDialogItem> items = new ArrayList<BottomDialogItem>();
        BottomDialogItem item = new BottomDialogItem();
        item.title = takePhoto;
        items.add(item);
        item = new BottomDialogItem();
        item.title = album;
        items.add(item);
        BottomDialog dialog = new BottomDialog(this, items);
        dialog.setItemListener(new BottomDialog.BottomDialogItemListener() {
            @Override
            public void onItemClick(int position, String label) {
                menuHandled = true;
                notifySource(position, label);
                // Items are matched by their localized title, not by position; a label equal to
                // neither title cancels and closes the page.
                if (takePhoto.equals(label)) {
                    // 1 tells the analyze listener the camera was chosen; setFromMenu(true)
                    // reaches the base class before the permission request starts.
                    notifyAnalyze(1);
                    setFromMenu(true);
                    requestCameraPermission();
                } else if (album.equals(label)) {
                    openAlbum();
                } else {
                    cancelPhotoListener();
                    finish();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // 没点菜单项就关掉，算放弃
                if (!menuHandled) {
                    // Index -1 with a null title tells the source listener that no entry was
                    // chosen.
                    notifySource(-1, null);
                    cancelPhotoListener();
                    finish();
                }
            }
        });
        dialog.show();
    }

    /** 进“全部照片”，选完由 photoFinishListener 回调并关闭本页。 */
    private static void notifySource(int index, String title) {
        // Read and cleared together, so each entry reports at most one choice.
        PhotoSourceListener listener = sSourceListener;
        sSourceListener = null;
        if (listener != null) {
            listener.onItemSelected(index, title);
        }
    }

    private static void notifyAnalyze(int optype) {
        OnAnalyzeListener listener = sAnalyzeListener;
        sAnalyzeListener = null;
        if (listener != null) {
            listener.onAnalyze(optype);
        }
    }

    private void openAlbum() {
        // 0 tells the analyze listener the album was chosen.
        notifyAnalyze(0);
        PhotoController controller = PhotoController.getInstance(this);
        // The grid's take-photo flag follows showCamera, or is true with no config; the listener
        // passed is null because setPhotoFinishListener runs next and would otherwise be
        // overwritten by this call.
        controller.selectPhotos(selectedPhotoModels, maxSelectCount, photoConfig == null || photoConfig.showCamera, null);
        controller.setPhotoFinishListener(photoFinishListener);
        BucketModel all = new BucketModel();
        // A synthetic bucket with the all-photos id, named with the album menu title.
        all.Id = PhotoController.BUCKET_ID_ALL;
        all.Name = DynamicLangController.getPluginString(R.string.photo_menu_album);
        // confirmText is null when there is no config.
        BucketOverviewActivity.enterActivity(this, all, photoConfigId, true, photoConfig == null ? null : photoConfig.confirmText);
    }
}
