/*
 * Shows a full-screen, pageable preview of a list of images that can be closed by dragging, by
 * tapping an image, by the close button or by back. A static entry method copies the caller's
 * PreviewUiConfig into static fields (image list, start index, thumbnail rectangle) before
 * starting the activity. onCreate then builds the pager, indicator and drag handling from those
 * statics, so parseConfig must run before the activity is created. Page changes update the shared
 * currentIndex, which the drag-finish path compares with the starting index to decide whether to
 * shrink the image back onto its thumbnail. A long press offers saving the image, going through a
 * storage-permission dialog and the system app-settings screen when access is missing.
 */
package com.oblatia.community.views.previewimage;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.oblatia.community.R;
import com.oblatia.framework.context.FrameworkContext;
import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.dynamiclang.DynamicLang;
import com.oblatia.framework.ui.photo.PreviewImageController;
import com.oblatia.framework.ui.photo.PreviewUiConfig;
import com.oblatia.framework.ui.photo.model.PhotoItem;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialogItem;
import com.oblatia.period.base.drag.DragCloseConfig;
import com.oblatia.period.base.drag.DragCloseHelper;
import com.oblatia.period.base.widget.DragRelativeLayout;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

import me.relex.photodraweeview.PhotoDraweeView;
import photo.preview.stat.PreviewStatRecorder;

/**
 * 带有拖动关闭的图片预览
 */
public class PreviewImageWithDragCloseActivity extends VelmefenActivity {

    /**
     * Same value as the literal request code used by openAppSettings and checked in
     * onActivityResult.
     */
    private final static int REQUEST_CODE_SETTINGS = 1;
    /**
     * Static so the static enterActivity can hand data to the new instance; a non-null config
     * clears and refills it, while a null one leaves the previous contents.
     */
    private static List<PhotoItem> imageList = new ArrayList<PhotoItem>();
    /**
     * Thumbnail rectangle in screen pixels and the target of the shrink-back animation; a zero
     * width or height means no shrink.
     */
    private static int thumbLeft;
    private static int thumbTop;
    private static int thumbWidth;
    private static int thumbHeight;
    /**
     * Page currently shown; written by parseConfig and onPageSelected, and reset to 0 in
     * onDestroy.
     */
    private static int currentIndex;
    /**
     * Page the preview opened on; the shrink animation only runs while the user is still on it,
     * since the thumbnail rectangle belongs to that image.
     */
    private static int initialIndex;
    private PreviewImageViewPager viewPager;
    private PreviewImageAdapter adapter;
    private TextView indicatorText;
    private RelativeLayout titleLayout;
    private DragCloseHelper dragHelper;
    private ConfirmDialog permissionDialog;
    /**
     * Path to save once permission is granted, kept across the dialog, the permission request and
     * the settings round trip.
     */
    private String pendingImagePath = "";

    private void onDragFinished() {
        handleDragFinishResult();
    }

    private void onCloseClick(View v) {
        handleFinish();
    }

    private void requestStoragePermission() {
        requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE"},
                new PermissionCallback() {
                    public void onDenied(String permission) {
                        // When no rationale should be shown after a denial, the runtime prompt
                        // will not appear again, so the user is sent to the app settings instead.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(PreviewImageWithDragCloseActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            PreviewImageWithDragCloseActivity.this.openAppSettings();
                        }
                    }

                    public void onGranted() {
                        PreviewImageWithDragCloseActivity.this.saveBitmap(PreviewImageWithDragCloseActivity.this.pendingImagePath);
                    }
                });
    }

    private void showPermissionDialog(String path) {
        // Stored before the dialog shows so the permission callback and onActivityResult can find
        // the path later.
        this.pendingImagePath = path;
        this.permissionDialog = new ConfirmDialog(this, DynamicLang.getString(R.string.ovulate_permission_title_file), DynamicLang.getString(R.string.week_use_pic));
        this.permissionDialog.setCanceledOnTouchOutside(false);
        this.permissionDialog.setButtonOkText(DynamicLang.getString(R.string.permission_goto_setting));
        this.permissionDialog.setButtonCancleText(DynamicLang.getString(R.string.UIKit_PermissionsDialogUtil_string_5));
        this.permissionDialog.setOnClickListener(new ConfirmDialog.OnButtonClickListener() {
            public void onCancle() {
                // Cleared so onDestroy does not try to dismiss a dialog the user already
                // cancelled.
                PreviewImageWithDragCloseActivity.this.permissionDialog = null;
            }

            public void onOk() {
                PreviewImageWithDragCloseActivity.this.requestStoragePermission();
            }
        });
        this.permissionDialog.show();
    }

    private void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", this.getApplicationContext().getPackageName(), null));
        // Request code 1 is matched in onActivityResult, which checks the permissions again on
        // return and saves if they are now granted.
        this.startActivityForResult(intent, 1);
    }

    public static void enterActivity(Context context, PreviewUiConfig previewUiConfig) {
        try {
            // The statics must be filled before the intent starts, since onCreate reads them; any
            // exception from parsing or starting is swallowed, so a failure simply opens nothing.
            parseConfig(previewUiConfig);
            Intent intent = new Intent(context, PreviewImageWithDragCloseActivity.class);
            // This is the same new-task flag the other overload sets by name, needed when the
            // context is not an Activity.
            intent.addFlags(268435456);
            context.startActivity(intent);
        } catch (Exception ignored) {
        }

    }

    /**
     * As enterActivity(Context, PreviewUiConfig); the small topic the images came from rides along
     * as the extra "small_topic_event".
     */
    public static void enterActivity(Context context, PreviewUiConfig previewUiConfig,
                                     com.oblatia.period.base.event.SmallTopicEvent topicEvent) {
        try {
            parseConfig(previewUiConfig);
            Intent intent = new Intent(context, PreviewImageWithDragCloseActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("small_topic_event", topicEvent);
            context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    private void handleFinish() {
        this.finish();
        // Called right after finish so this close uses the preview's out animation instead of the
        // default one.
        this.overridePendingTransition(R.anim.activity_animation_none, R.anim.activity_preview_image_out);
    }

    private void handleItemLongClick(String path) {
        // The menu has a single entry, so the only index the listener passes on is 0, the save
        // action.
        List<BottomDialogItem> menuItems = new ArrayList<>();
        BottomDialogItem menuItem = new BottomDialogItem();
        menuItem.title = DynamicLang.getString(R.string.save_photo);
        menuItems.add(menuItem);
        BottomDialog dialog = new BottomDialog(this, menuItems);
        dialog.setOnItemClickListener((which, menuItem1) -> {
            onSaveMenuItemSelected(path, which, menuItem1);
        });
        dialog.show();
    }

    private void initUI() {
        this.titleBarCommon.setCustomTitleBar(-1);
        this.viewPager = this.findViewById(R.id.news_image_preview_vp);
        if (this.adapter == null) {
            // The adapter receives the static list, the thumbnail rectangle and the starting index
            // at creation; a reused adapter is only refreshed.
            this.adapter = new PreviewImageAdapter(this, imageList, thumbLeft, thumbTop, thumbWidth, thumbHeight, initialIndex);
            this.viewPager.setAdapter(this.adapter);
        } else {
            this.adapter.notifyDataSetChanged();
        }
        // Keeps every page other than the current one attached; for a single image the limit is 0,
        // which ViewPager raises to its minimum of 1.
        this.viewPager.setOffscreenPageLimit(imageList.size() - 1);
        this.viewPager.setCurrentItem(currentIndex);
        this.titleLayout = this.findViewById(R.id.rl_title_layout);
        this.indicatorText = this.findViewById(R.id.news_image_preview_indicator_top_tv);
        // Runs before setListener, so the first indicator text comes from the starting index
        // rather than from a page event.
        this.updateText();
        this.setListener();
        DragRelativeLayout dragLayout = this.findViewById(R.id.layout_news_image_preview_drag_layout);
        int blackColor = SkinManager.getInstance().getColor(R.color.black);
        ColorDrawable backgroundColor = new ColorDrawable(blackColor);
        this.getParentView().setBackgroundDrawable(backgroundColor);
        if (DragCloseConfig.getInstance().isDragCloseEnabled()) {
            Drawable background = this.getParentView().getBackground();
            // A one-value int animator runs from 0 to 255, so the black background fades in over
            // 300 ms when drag-close is on.
            ValueAnimator animator = ValueAnimator.ofInt(255);
            animator.setDuration(300L);
            animator.addUpdateListener(valueAnimator -> background.setAlpha((Integer) valueAnimator.getAnimatedValue()));
            animator.start();
        }
        StatusBarController.getInstance().setStatusBarColor(this, blackColor);
        // Built whether or not drag-close is enabled, because the plain drag listener below is
        // always attached.
        this.dragHelper = new DragCloseHelper(this, this.adapter, this.getParentView(), this.titleLayout, null);
        if (DragCloseConfig.getInstance().isDragCloseEnabled()) {
            // The extended listener and the finish callback are only wired when drag-close is
            // enabled; a completed drag then ends in handleDragFinishResult.
            dragLayout.setOnMDragExtListener(this.dragHelper);
            this.dragHelper.setOnDragFinishListener(() -> {
                this.onDragFinished();
            });
        }

        dragLayout.setOnMDragListener(this.dragHelper);
        StatusBarController.getInstance().setStatusBarColor(this, blackColor);
        ((ImageView) this.findViewById(R.id.iv_close)).setOnClickListener((view) -> {
            this.onCloseClick(view);
        });
    }

    /**
     * A null config leaves every static from the last call untouched.
     */
    private static void parseConfig(PreviewUiConfig previewUiConfig) {
        if (previewUiConfig == null) {
            return;
        }
        imageList.clear();
        imageList.addAll(previewUiConfig.imageModels);
        currentIndex = previewUiConfig.position;
        initialIndex = currentIndex;
        thumbLeft = previewUiConfig.thumbLeft;
        thumbTop = previewUiConfig.thumbTop;
        thumbWidth = previewUiConfig.thumbWidth;
        thumbHeight = previewUiConfig.thumbHeight;
        View thumbView = previewUiConfig.thumbView;
        // A live thumbnail view overrides the explicit coordinates with its measured on-screen
        // position and size. The values are written back into the config and the view reference is
        // dropped, so neither the config nor the statics keep it.
        if (thumbView != null) {
            int[] location = new int[2];
            thumbView.getLocationOnScreen(location);
            previewUiConfig.thumbLeft = location[0];
            previewUiConfig.thumbTop = location[1];
            previewUiConfig.thumbWidth = previewUiConfig.thumbView.getWidth();
            previewUiConfig.thumbHeight = previewUiConfig.thumbView.getHeight();
            previewUiConfig.thumbView = null;
            thumbLeft = previewUiConfig.thumbLeft;
            thumbTop = previewUiConfig.thumbTop;
            thumbWidth = previewUiConfig.thumbWidth;
            thumbHeight = previewUiConfig.thumbHeight;
        }

    }

    private void realUpdateText() {
        // One-based for display: currentIndex 2 with 5 images gives "3/5".
        int position = currentIndex + 1;
        String indicator = position + "/" + imageList.size();
        this.indicatorText.setText(indicator);
    }

    private void saveBitmap(String path) {
        Context appContext = this.getApplicationContext();
        // Downloads a network path, copies a local one.
        PreviewImageController.getInstance(appContext).saveImage(path);
    }

    private void setListener() {
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int arg0) {
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageSelected(int index) {
                PreviewImageWithDragCloseActivity.currentIndex = index;
                PreviewImageWithDragCloseActivity.this.updateText();
                // Swipe-back is enabled only while the first page is shown.
                PreviewImageWithDragCloseActivity.this.setSwipeBackEnable(PreviewImageWithDragCloseActivity.currentIndex == 0);
                PreviewStatRecorder.getInstance().recordImage(imageList.get(index));
            }
        });
        this.adapter.setOnItemActionListener(new PreviewImageAdapter.OnItemActionListener() {
            public void onItemClick(int position, String path) {
                PreviewImageWithDragCloseActivity.this.handleFinish();
            }

            public void onItemLongClick(int position, String path, Bitmap bitmap) {
                // A null path means there is nothing to save, so no menu appears.
                if (path == null) {
                    return;
                }
                PreviewImageWithDragCloseActivity.this.handleItemLongClick(path);
            }
        });
    }

    private boolean hasStoragePermissions() {
        return this.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE") && this.hasPermission("android.permission.READ_EXTERNAL_STORAGE");
    }

    private void updateText() {
        // Guards the indicator against an empty list, where it would otherwise read "1/0".
        if (imageList.size() == 0) {
            return;
        }
        this.realUpdateText();
    }

    private void onSaveMenuItemSelected(String path, int position, String text) {
        switch (position) {
            case 0:
                // Both read and write storage must be held; otherwise the dialog explains and
                // starts the request flow, and the path is saved later by a callback.
                if (this.hasStoragePermissions()) {
                    this.saveBitmap(path);
                } else {
                    this.showPermissionDialog(path);
                }
            default:
        }
    }

    /**
     * Shrinks the current image back to its thumbnail position when possible, otherwise closes directly.
     */
    public void handleDragFinishResult() {
        // Any exception on these paths is printed and swallowed.
        try {
            // With shrink disabled, the drag helper alone closes the preview.
            if (!DragCloseConfig.getInstance().isShrinkToThumbEnabled()) {
                this.dragHelper.finishDrag(true, this.adapter.getCurrentView());
            } else if ((thumbLeft != 0 || thumbTop != 0 || thumbWidth != 0 || thumbHeight != 0) && thumbWidth != 0 && thumbHeight != 0) {
                // After swiping away from the opening page, the thumbnail no longer matches the
                // image on screen, so there is no shrink.
                if (currentIndex != initialIndex && this.dragHelper != null) {
                    this.dragHelper.finishDrag(true, this.adapter.getCurrentView());
                } else {
                    int maxThumbHeight = DeviceUtils.getScreenHeight(FrameworkContext.getContext());
                    // Shrinks only for a thumbnail with non-negative top and left and a height of
                    // at most half the screen; on a 1920 px screen a 960 px thumbnail still
                    // shrinks, a 961 px one does not.
                    if (thumbTop >= 0 && thumbLeft >= 0 && (float) thumbHeight <= (float) maxThumbHeight / 2.0F) {
                        final PhotoDraweeView view = this.adapter.getCurrentView().findViewById(R.id.zoomImage);
                        // Without the zoomable image view there is nothing to animate, so the
                        // activity closes with no transition.
                        if (view == null) {
                            this.finish();
                            this.overridePendingTransition(0, 0);
                        } else {
                            this.dragHelper.finishDrag(true, this.adapter.getCurrentView());
                            final float initialScale = view.getScaleX();
                            // Scale decrement so that the image ends as wide as the thumbnail:
                            // with initialScale 0.8, a 1080 px screen and a 270 px thumbnail,
                            // widthScale is 0.8 - 0.25 = 0.55 and the final scale is 0.25.
                            float widthScale = initialScale - (float) thumbWidth / ((float) DeviceUtils.getScreenWidth(FrameworkContext.getContext()) * 1.0F);
                            final float finalWidthScale = widthScale;
                            // A one-value float animator runs from 0 to widthScale, so the applied
                            // scale falls from initialScale to thumbWidth / screenWidth.
                            ValueAnimator widthScaleAnimator = ValueAnimator.ofFloat(widthScale);
                            widthScaleAnimator.setDuration(300L);
                            widthScaleAnimator.addUpdateListener(valueAnimator -> {
                                final float currentScale = initialScale - (Float) valueAnimator.getAnimatedValue();
                                ViewCompat.setScaleX(view, currentScale);
                                ViewCompat.setScaleY(view, currentScale);
                            });
                            widthScaleAnimator.addListener(new Animator.AnimatorListener() {
                                public void onAnimationCancel(Animator animator) {
                                }

                                // All three animators last 300 ms and start together; finishing
                                // here with no transition ends the preview once the image sits on
                                // the thumbnail.
                                public void onAnimationEnd(Animator animator) {
                                    PreviewImageWithDragCloseActivity.this.finish();
                                    PreviewImageWithDragCloseActivity.this.overridePendingTransition(0, 0);
                                }

                                public void onAnimationRepeat(Animator animator) {
                                }

                                public void onAnimationStart(Animator animator) {
                                }
                            });
                            widthScaleAnimator.start();
                            final float initialTranslateX = view.getTranslationX();
                            int screenWidth = DeviceUtils.getScreenWidth(FrameworkContext.getContext());
                            // Shift that puts the scaled image's left edge on thumbLeft, with
                            // scaling around the view centre. A 1080 px screen, initialScale 1,
                            // translation 0, thumbLeft 100 and a 270 px thumbnail give
                            // finalWidthScale 0.75 and 405 - 100 = 305, so the translation ends at
                            // -305, the centre at 235 and the left edge at 235 - 135 = 100.
                            float translateXDiff = (1.0F - initialScale) * (float) screenWidth * 1.0F / 2.0F + initialTranslateX - (float) PreviewImageWithDragCloseActivity.thumbLeft + (float) screenWidth * initialScale * finalWidthScale / 2.0F;
                            ValueAnimator translateXAnimator = ValueAnimator.ofFloat(0.0F, translateXDiff);
                            translateXAnimator.setDuration(300L);
                            translateXAnimator.addUpdateListener(valueAnimator -> {
                                final float translatedX = initialTranslateX - (Float) valueAnimator.getAnimatedValue();
                                ViewCompat.setTranslationX(view, translatedX);
                            });
                            translateXAnimator.start();
                            final float initialTranslateY = view.getTranslationY();
                            float imageHeight = view.getAttacher().getDisplayRect().height();
                            int screenHeight = DeviceUtils.getScreenHeight(FrameworkContext.getContext());
                            // Same for the top edge, taking the displayed image as vertically
                            // centred on the screen. A 1920 px screen, a 600 px high image,
                            // initialScale 1, translation 0, thumbTop 300 and finalWidthScale 0.75
                            // give 300 - 660 - 225 = -585, moving the scaled top from 960 - 75 =
                            // 885 to 300.
                            float translateYDiff = (float) PreviewImageWithDragCloseActivity.thumbTop - ((float) (screenHeight / 2) - imageHeight / 2.0F + (1.0F - initialScale) * imageHeight * 1.0F / 2.0F + initialTranslateY) - finalWidthScale * (initialScale * imageHeight) / 2.0F;
                            ValueAnimator translateYAnimator = ValueAnimator.ofFloat(0.0F, translateYDiff);
                            translateYAnimator.setDuration(300L);
                            translateYAnimator.addUpdateListener(valueAnimator -> {
                                final float translatedY = initialTranslateY + (Float) valueAnimator.getAnimatedValue();
                                ViewCompat.setTranslationY(view, translatedY);
                            });
                            translateYAnimator.start();
                        }
                    } else {
                        this.dragHelper.finishDrag(true, this.adapter.getCurrentView());
                    }
                }
            } else {
                this.dragHelper.finishDrag(true, this.adapter.getCurrentView());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the settings round trip uses code 1; permissions are checked again because the user
        // may return without granting them.
        if (requestCode == 1 && this.hasStoragePermissions()) {
            this.saveBitmap(this.pendingImagePath);
        }

    }

    public void onBackPressed() {
        this.handleFinish();
    }

    public void onCreate(Bundle savedInstanceState) {
        // These flags and the enter transition are set before super.onCreate; with drag-close on,
        // the preview appears with no transition and fades its own background in through initUI
        // instead.
        bUseCustomAnimation = true;
        if (DragCloseConfig.getInstance().isDragCloseEnabled()) {
            overridePendingTransition(0, 0);
            this.mNoSetStatusColor = true;
        } else {
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }

        super.onCreate(savedInstanceState);
        // The layout must be set before initUI, which looks up the pager, indicator, drag layout
        // and close button by id.
        this.setContentView(R.layout.community_act_common_image_preview);
        this.initUI();
    }

    protected void onDestroy() {
        super.onDestroy();
        if (this.permissionDialog != null) {
            this.permissionDialog.dismissDialogEx();
        }

        // Only currentIndex is reset; the image list and thumbnail statics stay until the next
        // parseConfig.
        PreviewStatRecorder.getInstance().clear();
        currentIndex = 0;
    }

    protected void onPause() {
        super.onPause();
        StatisticsManager.onPagePause(this);
    }

    protected void onResume() {
        super.onResume();
        StatisticsManager.onPageResume(this);
    }
}
