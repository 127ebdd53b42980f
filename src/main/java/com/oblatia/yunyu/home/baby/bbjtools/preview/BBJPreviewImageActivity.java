/*
 * Shows a list of images as a full-screen swipeable pager with a position indicator, save and
 * delete actions, and drag-to-close. The static enterActivity stores a PreviewUiConfig in a static
 * field and starts the activity. onCreate copies that config into static fields through
 * parseConfig: the shared image list, the first and current positions, the mode, the delete
 * listener and the thumbnail rectangle. initUI then builds the pager adapter and the
 * DragCloseHelper. When drag-to-close is enabled, the first page's image grows out of the
 * thumbnail rectangle once it loads, and a finished drag can shrink it back before the activity
 * closes. onDestroy resets the static state.
 */
package com.oblatia.yunyu.home.baby.bbjtools.preview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.AppContextHolder;
import app.callback.PanelListener;
import com.quavolix.intl.IntlManager;
import com.quavolix.pregnancy.configs.PreviewImageConfig;
import com.oblatia.app.common.util.ImageSizeUtils;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.photo.PreviewImageActivity;
import com.oblatia.framework.ui.photo.PreviewImageController;
import com.oblatia.framework.ui.photo.PreviewUiConfig;
import com.oblatia.framework.ui.photo.UrlGifChecker;
import com.oblatia.framework.ui.photo.model.PhotoItem;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.quavolix.news.ui.home.widget.CustomViewPager;
import com.oblatia.framework.ui.views.LoadingSmallView;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialogItem;
import com.oblatia.framework.ui.widgets.switchbutton.ui.UriUtils;
import com.oblatia.period.base.drag.DragCloseConfig;
import com.oblatia.period.base.drag.DragCloseHelper;
import com.oblatia.period.base.widget.DragRelativeLayout;
import com.oblatia.pregnancy.home.R;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.common.image.ImageOptions;

import flags.IdList;

import language.LanguageHelper;

import java.util.ArrayList;
import java.util.List;

import me.relex.photodraweeview.PhotoDraweeView;

import org.greenrobot.eventbus.EventBus;

/**
 * Most state is static, so enterActivity, the activity instance and the static nested adapter all
 * read the same values. Only one preview's data is held at a time.
 */
public class BBJPreviewImageActivity extends VelmefenActivity {
    private static final String TAG = "PreviewImageDragHelper";
    /**
     * Set by enterActivity, read once by parseConfig in onCreate, and set back to null in
     * onDestroy.
     */
    private static PreviewUiConfig previewUiConfig;
    /**
     * left, top, width and height hold the thumbnail's on-screen rectangle. A zero width or height
     * means there is no rectangle, and then both the opening and the closing animation are
     * skipped.
     */
    private static int left;
    private static int top;
    private static int width;
    private static int height;
    private static int mCurrentMode;
    /**
     * Index of the page on screen. onPageSelected and deleteItem update it, and the adapter's
     * onFail reads it to decide whether to show a toast.
     */
    private static int mCurrentPosition;
    /**
     * Page the preview opened on. The grow-in and shrink-out animations run only for this page.
     */
    private static int mFirstPosition;
    /**
     * One list instance that parseConfig clears and refills. The adapter keeps a reference to this
     * same list, so a removal here appears in the pager after notifyDataSetChanged.
     */
    private static List<PhotoItem> listModel = new ArrayList<>();
    private static PreviewImageActivity.OnImageDeleteListener mListener;
    private DragRelativeLayout layout_6;
    /**
     * Last scroll state reported by the ViewPager. In the code shown it is only written.
     */
    private int dragState;
    private DragCloseHelper mImageDragHelper;
    private PreviewImageConfig previewImageConfig;
    private TextView indicatorTv;
    private CustomViewPager mViewPager;
    /**
     * Stays null unless isCustomRuleMode holds. In that case setListener builds it, and initUI
     * passes it to DragCloseHelper.
     */
    private PanelListener imageCallback;
    private PreviewImageAdapter mAdapter;
    /**
     * Makes sure the background alpha is reset only on the first window focus.
     */
    private boolean firstChange = true;

    /**
     * Each instance builds its own previewImageConfig. onDeleteImage reads its
     * showDeleteConfirmDialog flag, and setListener passes it to
     * BBJPreviewImageController.initLayout.
     */
    public BBJPreviewImageActivity() {
        // 配置项目
        previewImageConfig = new PreviewImageConfig(true, true);
    }

    /**
     * 删除当前图片，并刷新标题
     */
    private void deleteWithSendEventBus() {
        // Stops an empty list from reaching deleteItem and the index lookup below.
        if (listModel.isEmpty()) return;
        try {
            deleteItem();
            if (!listModel.isEmpty()) {
                // After deleteItem, mCurrentPosition is either the same index, which now holds the
                // next item, or one less if the last item was removed. Either way the get stays in
                // range while the list is non-empty. Example: size 3 at position 2 becomes size 2
                // at position 1.
                BBJPreviewImageController.getInstance().refreshTitle(listModel.get(mCurrentPosition));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从外部直接打开新的Activity，进入大图预览全屏
     *
     * @param context
     * @param model          大图预览模型
     * @param selectPosition 当前点击的图片索引
     * @param deleteListener 大图删除事件监听，支持从大图在删除当前图
     */
    @SuppressLint("StartActivityUseError")
    public static void enterActivity(Context context, List<PhotoItem> model, int selectPosition, PreviewImageActivity.OnImageDeleteListener deleteListener) {
        // The config travels through a static field, not intent extras, so the new activity
        // depends on this field still being set when its onCreate runs. FLAG_ACTIVITY_NEW_TASK
        // lets a context that is not an Activity start it.
        try {
            PreviewUiConfig config = new PreviewUiConfig(2008151539, model, selectPosition, null);
            previewUiConfig = config;
            previewUiConfig.dragEnabled = true;
            previewUiConfig.animateEnabled = true;
            previewUiConfig.deleteListener = deleteListener;
            Intent i = new Intent(context, BBJPreviewImageActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With showAlert set, a bottom dialog with one item is shown, and only tapping index 0
     * deletes. Without it, the item is deleted at once. Both paths call deleteItem directly, so
     * the controller's title is not refreshed as it is in deleteWithSendEventBus.
     */
    private void handleDeleteItem(boolean showAlert) {
        try {
            if (showAlert) {
                BottomDialogItem item = new BottomDialogItem();
                item.text = DynamicLangController
                        .getPluginString(R.string.Seeyou_Mine_PersonalQaAdapter_string_23);
                List<BottomDialogItem> lstBottomDialogItem = new ArrayList<BottomDialogItem>();
                lstBottomDialogItem.add(item);
                BottomDialog bUninstallDialog = new BottomDialog(
                        this,
                        lstBottomDialogItem);
                bUninstallDialog.setTitle(DynamicLangController
                        .getPluginString(R.string.period_base_PreviewImageWithDragCloseActivity_string_7));
                bUninstallDialog
                        .setOnItemClickListener((i, s) -> {
                            if (i == 0) {
                                deleteItem();
                            }
                        });
                bUninstallDialog.show();
            } else {
                deleteItem();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * finish activity
     */
    private void handleFinish() {
        // overridePendingTransition is called right after finish, so the close uses the
        // preview-out animation and no incoming animation.
        finish();
        overridePendingTransition(R.anim.activity_animation_none, R.anim.activity_preview_image_out);
    }

    /**
     * Mode 2 offers two items: index 0 saves and index 1 deletes without confirmation. Every other
     * mode offers only save at index 0.
     */
    private void handleItemLongClick(final String url) {
        if (mCurrentMode == 2) {
            List<BottomDialogItem> lstBottomDialogItem = new ArrayList<BottomDialogItem>();
            BottomDialogItem item2 = new BottomDialogItem();
            item2.text = DynamicLangController
                    .getPluginString(R.string.save_photo);
            lstBottomDialogItem.add(item2);
            BottomDialogItem item3 = new BottomDialogItem();
            item3.text = DynamicLangController
                    .getPluginString(R.string.Seeyou_Mine_PersonalQaAdapter_string_23);
            lstBottomDialogItem.add(item3);

            BottomDialog deleteDialog = new BottomDialog(
                    this,
                    lstBottomDialogItem);

            deleteDialog
                    .setOnItemClickListener((i, s) -> {
                        if (i == 0) {
                            saveBitmap(url);
                        } else if (i == 1) {
                            handleDeleteItem(false);
                        }
                    });
            deleteDialog.show();
        } else {
            List<BottomDialogItem> lstBottomDialogItem = new ArrayList<BottomDialogItem>();
            BottomDialogItem item2 = new BottomDialogItem();
            item2.text = DynamicLangController
                    .getPluginString(R.string.save_photo);
            lstBottomDialogItem.add(item2);

            BottomDialog saveDialog = new BottomDialog(
                    this,
                    lstBottomDialogItem);

            saveDialog
                    .setOnItemClickListener((i, s) -> {
                        if (i == 0) {
                            saveBitmap(url);
                        }
                    });
            saveDialog.show();
        }
    }

    /**
     * With an empty list nothing is built, so layout_6, indicatorTv and mViewPager stay null.
     * Later callers such as onWindowFocusChanged and updateText guard against this.
     */
    private void initUI() {
        if (listModel.isEmpty()) {
            return;
        }
        mViewPager = (CustomViewPager) findViewById(R.id.news_image_preview_vp);
        // A second call reuses the existing adapter and only refreshes it, so the adapter's
        // isAnimated flag and mCurrentView are kept.
        if (mAdapter == null) {
            mAdapter = new PreviewImageAdapter(this, listModel);
            mViewPager.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        mViewPager.setCurrentItem(mFirstPosition);
        indicatorTv = (TextView) findViewById(R.id.news_image_preview_indicator_tv);
        updateText();
        setListener();

        layout_6 = (DragRelativeLayout) findViewById(R.id.layout_news_image_preview_drag_layout);
        mImageDragHelper = new DragCloseHelper(this, mAdapter, layout_6, indicatorTv, imageCallback);
        // The drag-finish callback, and with it the shrink-to-source close, is wired only when
        // drag-to-close is enabled in DragCloseConfig.
        if (DragCloseConfig.getInstance().isDragCloseEnabled()) {
            layout_6.setOnMDragExtListener(mImageDragHelper);
            mImageDragHelper.setOnDragFinishListener(() -> {
                handleDragFinishResult();
            });
        }
        // The basic drag listener is attached whether or not drag-to-close is enabled. Only the
        // extended listener and the finish callback depend on it.
        layout_6.setOnMDragListener(mImageDragHelper);
    }


    /**
     * 统一修补状态栏
     */
    private void intStatusBar() {
        // The status-bar placeholder view is shown and given the real status bar height, so
        // content under the transparent status bar lines up below it. A failure to size it is only
        // logged.
        StatusBarController.getInstance().setTransparentStatusBar(this);
        final View statusBar = findViewById(R.id.status_bar);
        statusBar.setVisibility(View.VISIBLE);
        try {
            final ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
            layoutParams.height =
                    DeviceUtils2.getStatusBarHeight(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only for these three fixed mode values. This decides whether the selection panel and
     * imageCallback are set up.
     */
    private boolean isCustomRuleMode() {
        return mCurrentMode == 2008151537
                || mCurrentMode == 2008151538
                || mCurrentMode == 2008151539;
    }

    /**
     * 长按-点击删除
     */
    private void onDeleteImage() {
        // Reached from the iv_delete button and from the panel's onDelete. When the confirm flag
        // is set, OK dismisses the dialog before deleting, and cancel only dismisses it.
        if (listModel.size() == 0) {
            return;
        }
        if (previewImageConfig.showDeleteConfirmDialog) {
            final ConfirmDialog xiuAlertDialog = new ConfirmDialog(this, null, "\n" + DynamicLangController.getPluginString(R.string.bbj_sure_delete_picture) + "\n");
            xiuAlertDialog.setButtonCancleText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_ClickUtil_string_4));
            xiuAlertDialog.setButtonOkText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalQaAdapter_string_23));
            xiuAlertDialog.setCanceledOnTouchOutside(false);
            xiuAlertDialog.setButtonOKTextColor(SkinManager2.getInstance().getColor(R.color.red_bt));
            xiuAlertDialog.setButtonCancleTextColor(SkinManager2.getInstance().getColor(R.color.black_c));
            xiuAlertDialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onCancle() {
                    xiuAlertDialog.dismiss();
                }

                @Override
                public void onOk() {
                    xiuAlertDialog.dismiss();
                    deleteWithSendEventBus();
                }
            });
            xiuAlertDialog.show();
        } else {
            deleteWithSendEventBus();
        }
    }

    /**
     * 解析配置项目
     *
     * @param config
     */
    private static void parseConfig(PreviewUiConfig config) {
        // A null config returns at once and leaves the previous static values untouched.
        if (config == null) return;
        listModel.clear();
        listModel.addAll(config.imageModels);
        int position = config.position;
        mCurrentPosition = mFirstPosition = position;
        mCurrentMode = config.mode;
        mListener = config.deleteListener;

        // The stored thumbnail numbers are used first. If a thumbView is present, its measured
        // on-screen position and size replace them.
        left = config.thumbLeft;
        top = config.thumbTop;
        width = config.thumbWidth;
        height = config.thumbHeight;
        if (config.thumbView != null) {
            int[] location = new int[2];
            // getLocationOnScreen fills the array with the view's x then y in screen coordinates,
            // which become thumbLeft and thumbTop.
            config.thumbView.getLocationOnScreen(location);
            config.thumbLeft = location[0];
            config.thumbTop = location[1];
            config.thumbWidth = config.thumbView.getWidth();
            config.thumbHeight = config.thumbView.getHeight();
            // Clearing thumbView keeps the static config from holding a reference to a view of the
            // calling screen.
            config.thumbView = null;

            left = config.thumbLeft;
            top = config.thumbTop;
            width = config.thumbWidth;
            height = config.thumbHeight;
        }
    }

    private void realUpdateText() {
        // The indicator is one-based, so position 1 of 5 reads "2/5". It is hidden when there are
        // no images or one image.
        String text = ((mCurrentPosition + 1) + "/" + listModel.size());
        if (listModel.size() <= 1) {
            indicatorTv.setVisibility(View.GONE);
        } else {
            indicatorTv.setVisibility(View.VISIBLE);
        }
        indicatorTv.setText(text);
    }

    private void saveBitmap(String imageUrl) {
        Logger2.debug(TAG, "保存图片：" + imageUrl);
        Context context = getApplicationContext();
        // GIF URLs are saved through saveImageWithToast and all others through saveImage. Both use
        // the application context.
        boolean isGif = UrlGifChecker.isGifUrl(imageUrl);
        if (isGif) {
            PreviewImageController.getInstance(context).saveImageWithToast(imageUrl);
        } else {
            PreviewImageController.getInstance(context).saveImage(imageUrl);
        }
    }

    private void setListener() {
        findViewById(R.id.iv_delete).setOnClickListener(v -> {
            onDeleteImage();
        });

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int i) {
                // The position is stored before updateText, because realUpdateText reads
                // mCurrentPosition to build the indicator.
                mCurrentPosition = i;
                updateText();
                BBJPreviewImageController.getInstance().onPageSelected(listModel.get(i));
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                dragState = arg0;
            }
        });

        mAdapter.setOnPreviewActionListener(new PreviewImageAdapter.OnPreviewActionListener() {
            @Override
            public void onItemClick(int position, String url) {
                // A tap calls finish directly, without the preview-out animation that handleFinish
                // applies.
                finish();
            }

            // Long presses are ignored here, so handleItemLongClick is not reached from the pager.
            @Override
            public void onItemLongClick(int position, String url, Bitmap bitmap) {
            }
        });

        // imageCallback is assigned here, before initUI passes it to DragCloseHelper, so
        // setListener must run before the helper is created.
        if (isCustomRuleMode()) {
            imageCallback = new PanelListener() {
                @Override
                public void onInflateFinish() {
                    BBJPreviewImageController.getInstance().initRefresh(listModel.get(mCurrentPosition));
                }

                @Override
                public void onDragRelease() {
                    BBJPreviewImageController.getInstance().switchVisibleGone(true);
                }

                @Override
                public void onDrag() {
                    BBJPreviewImageController.getInstance().switchVisibleGone(false);
                }

                @Override
                public void onDelete() {
                    onDeleteImage();
                }

                @Override
                public void onBackAction() {
                    // Posts the selected ids with 2 as the first value, then closes.
                    // onSelectFinish posts the same ids with 1.
                    EventBus.getDefault().post(new IdList(2, BBJPreviewImageController.getInstance().getSelectIds()));
                    BBJPreviewImageActivity.this.finish();
                }

                @Override
                public void onSelectFinish() {
                    EventBus.getDefault().post(new IdList(1, BBJPreviewImageController.getInstance().getSelectIds()));
                    BBJPreviewImageActivity.this.finish();
                }

                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // The checked state is recorded against the id of the item on the current
                    // page, which is cast to int.
                    BBJPreviewImageController.getInstance().refreshMapState((int) listModel.get(mCurrentPosition).id, b);
                }
            };
            // The controller gets the mode, the shared list, the callback, the preview config and
            // the base layout. It is released again in onDestroy.
            BBJPreviewImageController.getInstance().initLayout(mCurrentMode, listModel, imageCallback,
                    previewImageConfig, baseLayout);
        }
    }

    private void updateText() {
        // Returns early on an empty list. initUI does not create indicatorTv in that case.
        if (listModel.size() == 0) {
            return;
        }
        realUpdateText();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the language currently chosen in IntlManager, so resources
        // resolve in that language.
        super.attachBaseContext(LanguageHelper.wrapContext(newBase, IntlManager.Companion.getInstance().getCurrentLanguage()));
    }

    /**
     * The listener is told the index before it is removed. When the removed item was the last one,
     * the position moves back one. Example: size 4 at position 3 leaves size 3 at position 2.
     * Removing the only item sets the position to -1 and finishes the activity, so the negative
     * index is never used to refresh.
     */
    protected void deleteItem() {
        try {
            int size = listModel.size();
            if (mListener != null) {
                mListener.onDelete(mCurrentPosition);
            }
            listModel.remove(mCurrentPosition);
            if (mCurrentPosition == size - 1) {
                mCurrentPosition--;
            }
            if (listModel.size() == 0) {
                finish();
            } else {
                // Any exception, such as an out-of-range index, is caught and logged, and the list
                // is left as it was at that point.
                updateView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        handleFinish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These flags are set before super.onCreate so the base activity sees them while it
        // initialises.
        this.isHandleSwipe = false;
        this.bUseCustomAnimation = true;
        setCustomLayout(true);
        // With drag-to-close enabled the window transition is turned off, because the image's own
        // open animation replaces it.
        if (DragCloseConfig.getInstance().isDragCloseEnabled()) {
            overridePendingTransition(0, 0);
            mNoSetStatusColor = true;
        } else {
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbj_image_preview);

        intStatusBar();
        // parseConfig must run before initUI, because initUI reads the list and positions that it
        // fills.
        parseConfig(previewUiConfig);
        initUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static fields are reset so a later launch does not reuse this preview's thumbnail
        // rectangle, mode, positions or listener. listModel itself is not cleared here, and the
        // next parseConfig refills it.
        releaseInputRes();
        BBJPreviewImageController.getInstance().release();
        previewUiConfig = null;
        left = 0;
        top = 0;
        width = 0;
        height = 0;
        mCurrentMode = 0;
        mCurrentPosition = 0;
        mFirstPosition = 0;
        mListener = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with StatisticsManager.onPageStart in onResume, so each visible period is reported
        // as one page view.
        StatisticsManager.onPageEnd(this);
    }

    /**
     * 释放相关资源
     */
    protected void releaseInputRes() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsManager.onPageStart(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On the first focus only, the drag layout's background alpha is set to fully opaque, 255.
        if (layout_6 != null && hasFocus && firstChange) {
            Drawable drawable = layout_6.getBackground();
            if (drawable != null) {
                drawable.setAlpha(255);
            }
            firstChange = false;
        }
    }

    public void updateView() {
        // Because the adapter returns POSITION_NONE, this rebuilds every page and then refreshes
        // the indicator.
        mAdapter.notifyDataSetChanged();
        updateText();
    }

    /**
     * 拖动结束后，将大图缩小并移回原始位置后关闭
     */
    public void handleDragFinishResult() {
        // Falls back to a plain finishDrag with no shrink when shrinking is disabled, when there
        // is no thumbnail rectangle, when the user moved away from the first page, or when the
        // rectangle starts off screen or is taller than half the display. Otherwise it calls
        // finishDrag and runs three 300 ms animators for scale, X and Y. Only the scale animator's
        // end closes the activity.
        try {
            if (!DragCloseConfig.getInstance().isShrinkToThumbEnabled()) {
                mImageDragHelper.finishDrag(true, mAdapter.getCurrentView());
                return;
            }
            // The first clause already implies the later ones, so in effect this checks for a zero
            // width or a zero height.
            if ((left == 0 && top == 0 && width == 0 && height == 0) || width == 0 || height == 0) {
                mImageDragHelper.finishDrag(true, mAdapter.getCurrentView());
                return;
            }

            if (mCurrentPosition != mFirstPosition && mImageDragHelper != null) {
                mImageDragHelper.finishDrag(true, mAdapter.getCurrentView());
                return;
            }
            int screenH = DeviceUtils2.getDisplayHeight(AppContextHolder.getContext());
            // Example: on a 2000 px display, a thumbnail 1100 px tall exceeds 1000, so the image
            // is not shrunk back.
            if (top < 0 || left < 0 || height > screenH / 2f) {
                mImageDragHelper.finishDrag(true, mAdapter.getCurrentView());
                return;
            }
            PhotoDraweeView zoomImageView = mAdapter.getCurrentView().findViewById(R.id.zoomImage);
            if (zoomImageView == null) {
                finish();
                overridePendingTransition(0, 0);
                return;
            }
            mImageDragHelper.finishDrag(true, mAdapter.getCurrentView());
            //缩小系数
            float currentImgScale = zoomImageView.getScaleX();
            // Target scale is thumbnail width over display width. Example: 270 over 1080 gives
            // 0.25. With a current scale of 0.8, valueChange is 0.55, the animator runs from 0 to
            // 0.55, and the scale goes from 0.8 down to 0.25.
            float dragOutImgScale = width / (DeviceUtils2.getDisplayWidth(AppContextHolder.getContext()) * 1.0f);
            float valueChange = currentImgScale - dragOutImgScale;
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(valueChange);
            valueAnimator.setDuration(300);
            valueAnimator.addUpdateListener(valueAnimator1 -> {
                float value = (float) valueAnimator1.getAnimatedValue();
                float scale = currentImgScale - value;
                ViewCompat.setScaleX(zoomImageView, scale);
                ViewCompat.setScaleY(zoomImageView, scale);
            });
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The activity closes only when the scale animation ends. The two translation
                    // animators have the same 300 ms duration.
                    finish();
                    overridePendingTransition(0, 0);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            valueAnimator.start();
            //缩小图片的同时并向左移动
            float translationX = zoomImageView.getTranslationX();
            int currentW = DeviceUtils2.getDisplayWidth(AppContextHolder.getContext());
            // A view scaled about its centre has its left edge at (1 - scale) × width / 2 plus its
            // translation. Example: width 1080, scale 0.8 and translationX 40 give 108 + 40 = 148.
            float tmpApartX = ((1 - currentImgScale) * currentW * 1.0f / 2.0f) + translationX;
            // This is the distance left to travel, plus half the width given up by the remaining
            // shrink. Continuing the example with left 100: 148 - 100 + 1080 × 0.8 × 0.55 / 2 =
            // 285.6. That value is subtracted from the starting translation.
            float finalX = tmpApartX - left + (currentW * currentImgScale * valueChange / 2);
            ValueAnimator valueAnimator2 = ValueAnimator.ofFloat(0, finalX);
            valueAnimator2.setDuration(300);
            valueAnimator2.addUpdateListener(valueAnimator1 -> {
                float value = (float) valueAnimator1.getAnimatedValue();
                ViewCompat.setTranslationX(zoomImageView, translationX - value);
            });
            valueAnimator2.start();
            //缩小图片的同时并向上移动
            float translationY = zoomImageView.getTranslationY();
            float mCurImgHeightPx = zoomImageView.getAttacher().getImageHeight();
            // Top edge of the scaled image: half the display height (integer division), minus half
            // the image height, plus the shrink margin (1 - scale) × height / 2, plus
            // translationY.
            float mCurY = (DeviceUtils2.getDisplayHeight(AppContextHolder.getContext()) / 2) - (mCurImgHeightPx) / 2f + (1 - currentImgScale) * mCurImgHeightPx * 1.0f / 2 + translationY;
            // The offset to the thumbnail's top, less half the height still to be shed. It is
            // added to the starting translationY as the animator runs.
            float finalY = top - mCurY - (currentImgScale * mCurImgHeightPx * valueChange / 2);
            ValueAnimator valueAnimator3 = ValueAnimator.ofFloat(0, finalY);
            valueAnimator3.setDuration(300);
            valueAnimator3.addUpdateListener(valueAnimator1 -> {
                float value = (float) valueAnimator1.getAnimatedValue();
                ViewCompat.setTranslationY(zoomImageView, value + translationY);
            });
            valueAnimator3.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so it has no reference to the activity instance. It reads the outer class's static
     * rectangle and positions directly.
     */
    @SuppressLint("InflateParams")
    private static class PreviewImageAdapter extends PagerAdapter implements DragCloseHelper.CurrentViewProvider {
        private Activity mContext;
        /**
         * The same list instance as the activity's listModel, so deletions there change getCount.
         */
        private List<PhotoItem> listModel;
        private OnPreviewActionListener mListener;
        /**
         * Set in setPrimaryItem to the page view ViewPager treats as current. DragCloseHelper and
         * handleDragFinishResult fetch it through getCurrentView.
         */
        private View mCurrentView;
        /**
         * Makes the grow-in animation run at most once for this adapter, even if the first page is
         * rebuilt and loads again.
         */
        private boolean isAnimated = false;

        private PreviewImageAdapter(Activity context, List<PhotoItem> list) {
            this.mContext = context;
            this.listModel = list;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewGroup) container).removeView((View) object);
        }

        private void findView(final int position, View view) {
            final PhotoDraweeView zoomImageView = (PhotoDraweeView) view.findViewById(R.id.zoomImage);
            // setAllowParentInterceptOnEdge(true) lets the pager take the swipe once a zoomed
            // image reaches its edge.
            zoomImageView.setAllowParentInterceptOnEdge(true);
            final LoadingSmallView loadingView = view.findViewById(R.id.loadingView);
            loadingView.hide();

            final PhotoItem model = listModel.get(position);
            zoomImageView.setOnPhotoTapListener((v, x, y) -> {
                try {
                    if (mListener != null) {
                        mListener.onItemClick(position, model.url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            zoomImageView.setOnLongClickListener(v -> {
                try {
                    if (mListener != null) {
                        mListener.onItemLongClick(position, model.url, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning false leaves the long press unconsumed.
                return false;
            });
            // A non-empty path is preferred over the URL.
            final String pathName = StringUtils.isEmpty(model.path) ? model.url
                    : model.path;
            loadingView.setStatus(1);
            loadPic(position, pathName, zoomImageView, loadingView);
            view.setTag(position);
        }

        @Override
        public int getCount() {
            return listModel.size();
        }

        @Override
        public View getCurrentView() {
            return mCurrentView;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager destroy and recreate every page on
            // notifyDataSetChanged, so pages shift correctly after a deletion.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // The view is inflated without a parent and added to the container by hand. The same
            // view is returned as the page key that isViewFromObject compares.
            View inflate = ViewFactory.getInstance(mContext).getLayoutInflater().inflate(R.layout.layout_image_preview_item_news, null);
            findView(position, inflate);
            ((ViewGroup) container).addView(inflate);
            return inflate;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * An empty path shows the fallback drawable. Any other path is requested at display size
         * with caching and progressive rendering enabled.
         */
        private void loadPic(final int postion, final String strPathName,
                             final PhotoDraweeView zoomImageView, final LoadingSmallView loadingView) {
            try {
                if (!StringUtils.isEmpty(strPathName)) {
                    ImageOptions opts = new ImageOptions();
                    opts.height = DeviceUtils2.getDisplayHeight(mContext);
                    opts.width = DeviceUtils2.getDisplayWidth(mContext);
                    opts.cacheEnabled = true;
                    opts.progressiveRender = true;
                    // A "res:/<digits>" path is parsed as is; any other path goes through
                    // UriUtils.getUri.
                    final Uri imgUri = strPathName.matches("^res:/\\d+$") ? Uri.parse(strPathName) : UriUtils.getUri(mContext, strPathName);
                    zoomImageView.setPhotoUri(imgUri, null, new PhotoDraweeView.OnLoadListener() {

                        @Override
                        public void onFail(final String url, Object... extras) {
                            {
                                loadingView.hide();
                                try {
                                    Context context = AppContextHolder.getContext();
                                    int w = DeviceUtils2.getDisplayWidth(context);
                                    int h = w;
                                    // The placeholder is square at display width. With drag-to-close
                                    // enabled, it takes the image's aspect ratio, looked up by URL
                                    // without its query string; width 1080 and size [800, 600]
                                    // give height 810.
                                    if (DragCloseConfig.getInstance().isDragCloseEnabled() && imgUri != null) {
                                        int[] imageSize = null;
                                        String url2 = imgUri.toString();
                                        if (url2 != null && url2.contains("?")) {
                                            String[] arr = url2.split("\\?");
                                            if (arr != null && arr.length > 0) {
                                                url2 = arr[0];
                                            }
                                        }
                                        imageSize = ImageSizeUtils.getImageSize(url2);
                                        if (imageSize != null && imageSize.length > 0) {
                                            // Integer math scales the height by the image's height
                                            // over its width. A zero stored width throws
                                            // ArithmeticException, which the surrounding catch
                                            // logs.
                                            h = w * imageSize[1] / imageSize[0];
                                        }
                                    }

                                    // The placeholder bitmap is filled with the black_f colour,
                                    // and the zoom view is resized to it before the bitmap is set.
                                    Bitmap successBitmap = Bitmap.createBitmap(w, h,
                                            Bitmap.Config.ARGB_8888);
                                    successBitmap.eraseColor(context.getResources().getColor(R.color.black_f));
                                    zoomImageView.update(successBitmap.getWidth(), successBitmap.getHeight());
                                    zoomImageView.setImageBitmap(successBitmap);
                                    // postion is this page's index and mCurrentPosition is the
                                    // outer static, so only a failure on the visible page shows a
                                    // toast.
                                    if (mCurrentPosition == postion) {
                                        ToastUtils2.showToastSafe(context, DynamicLangController.getPluginString(R.string.UIKit_PreviewImageActivity_string_4));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onSuccess(String url, Object... extras) {
                            try {
                                // Marks items loaded only by their path field, so an item shown
                                // from its URL, with an empty path, is never marked.
                                setPathNameLoaded(strPathName);
                                loadingView.hide();
                                if (DragCloseConfig.getInstance().isDragCloseEnabled()) {
                                    startInAnimation(postion, zoomImageView);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    loadingView.hide();
                    zoomImageView
                            .setImageResource(R.drawable.apk_remind_noimage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // ViewPager calls this when the selected page changes, which keeps mCurrentView on the
            // visible page.
            mCurrentView = (View) object;
        }

        private void setOnPreviewActionListener(OnPreviewActionListener listener) {
            this.mListener = listener;
        }

        /**
         * Every item whose path equals the given one is marked, so duplicate paths are all set at
         * once.
         */
        private void setPathNameLoaded(String pathname) {
            try {
                if (StringUtils.isEmpty(pathname)) {
                    return;
                }
                for (PhotoItem model : listModel) {
                    if (!StringUtils.isEmpty(model.path)
                            && model.path.equals(pathname)) {
                        model.loaded = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Uses the same zero-rectangle test as handleDragFinishResult. The image starts at
         * thumbnail-width over display-width scale and grows to 1 while it translates back to its
         * resting place, over 300 ms.
         */
        private void startInAnimation(int position, PhotoDraweeView zoomImageView) {
            if (!((left == 0 && top == 0 && width == 0 && height == 0) || width == 0 || height == 0)) {
                if (position != mFirstPosition) {
                    return;
                }
                if (isAnimated) {
                    return;
                } else {
                    isAnimated = true;
                }
                //初始缩放系数
                final float scale = width / (DeviceUtils2.getDisplayWidth(AppContextHolder.getContext()) * 1.0f);
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(scale, 1);
                valueAnimator.setDuration(300);
                valueAnimator.addUpdateListener(valueAnimator1 -> {
                    float value = (float) valueAnimator1.getAnimatedValue();
                    zoomImageView.setScaleX(value);
                    zoomImageView.setScaleY(value);
                });
                valueAnimator.start();

                //放大图片的同时水平移回中间
                final float startMoveX = left - ((1 - scale) * DeviceUtils2.getDisplayWidth(AppContextHolder.getContext()) / 2.0f);
                ValueAnimator valueAnimator2 = ValueAnimator.ofFloat(0, -startMoveX);
                valueAnimator2.setDuration(300);
                valueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator1) {
                        float value = (float) valueAnimator1.getAnimatedValue();
                        ViewCompat.setTranslationX(zoomImageView, value + startMoveX);
                    }
                });
                valueAnimator2.start();

                //放大图片的同时垂直移回中间
                final float mCurImgHeightPx = DeviceUtils2.getDisplayWidth(AppContextHolder.getContext())
                        * zoomImageView.getAttacher().getImageHeight() / zoomImageView.getAttacher().getImageWidth() * 1f;
                // Top edge of that scaled image when centred. Example: display height 2000 with
                // 810 and scale 0.25 gives 1000 - 405 + 303.75 = 898.75. With top 300, startMoveY
                // is -598.75, which is animated back to 0.
                final float mCurY = (DeviceUtils2.getDisplayHeight(AppContextHolder.getContext()) / 2) - (mCurImgHeightPx) / 2f + (1 - scale) * mCurImgHeightPx / 2;
                final float startMoveY = top - mCurY;
                ValueAnimator valueAnimator3 = ValueAnimator.ofFloat(0, -startMoveY);
                valueAnimator3.setDuration(300);
                valueAnimator3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator1) {
                        float value = (float) valueAnimator1.getAnimatedValue();
                        ViewCompat.setTranslationY(zoomImageView, value + startMoveY);
                    }
                });
                valueAnimator3.start();
            }
        }

        /**
         * Implemented in setListener. onItemClick closes the preview, and onItemLongClick does
         * nothing.
         */
        private interface OnPreviewActionListener {
            public void onItemClick(int position, String url);

            public void onItemLongClick(int position, String url, Bitmap bitmap);
        }

    }

}
