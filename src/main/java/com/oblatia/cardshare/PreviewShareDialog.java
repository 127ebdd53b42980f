/*
 * Share dialog that shows a scaled, rounded preview of a card view above a row of share targets
 * and shares that preview as an image. handleShare is the entry: the sharing flag blocks repeats,
 * a cached screenshotPath skips recapture, and a non-empty pendingExtras map makes it poll each
 * second until the map empties or the retries run out. captureAndShare screenshots and compresses
 * the preview, stores a file URL in shareInfo and calls doShare, which runs the prepare advice,
 * dispatches the share and dismisses. With defaultType set, the sheet stays transparent and that
 * share starts itself after onCreate.
 */
package com.oblatia.cardshare;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.oblatia.app.aspectj.AspectjUtil;
import app.AppContextHolder;
import com.oblatia.compressor.CompressListener;
import com.oblatia.framework.imageuploader.ImageUploadHelper;
import com.oblatia.framework.share.ShareChooser;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.SocialService;
import com.oblatia.framework.share.controller.ShareDispatcher;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.data.ShareImage;
import com.oblatia.framework.share.ui.ShareListDialog;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.ui.configlist.ConfigHelper;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.period.base.R;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.io.File;
import java.util.HashMap;

public class PreviewShareDialog extends ShareListDialog {
    /**
     * Bound to the looper of the thread that builds the dialog; pollShare posts pollRunnable on
     * it.
     */
    private Handler handler = new Handler();
    /**
     * Static part for the SocialService.prepare join point, built once in the static initializer
     * before doShare can use it.
     */
    private static JoinPoint.StaticPart prepareStaticPart;
    /**
     * Each run either counts one more try and checks again through pollShare, or, once pollCount
     * has reached 10, gives up. Example: handleShare checks at once, then the runnable raises
     * pollCount from 0 to 10 over ten runs, and the eleventh run, about eleven seconds after the
     * first check, clears sharing, hides loading and shows the failure toast unless the activity
     * is finishing.
     */
    Runnable pollRunnable = new Runnable() {
        public void run() {
            if (PreviewShareDialog.this.pollCount < 10) {
                PreviewShareDialog.this.pollCount += 1;
                PreviewShareDialog.this.pollShare();
                return;
            }
            PreviewShareDialog.this.sharing = false;
            PreviewShareDialog.this.hideLoading();
            if (!PreviewShareDialog.this.activity.isFinishing()) {
                // Only an auto-share dialog, whose sheet onCreate made transparent, is closed on
                // timeout; a normal dialog stays open for another choice.
                if (PreviewShareDialog.this.defaultType != null) {
                    PreviewShareDialog.this.dismiss();
                }
                ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.period_base_PreviewShareDialog_string_1));
            }
        }
    };
    /**
     * Count of poll reruns in the current round; handleShare resets it to 0 before the first
     * check.
     */
    private int pollCount = 0;
    /**
     * View and type of the share waiting for pendingExtras to empty; pollShare passes them to
     * captureAndShare once it does.
     */
    private View pendingView;
    private ShareType pendingType;
    /**
     * Set only by the six-argument constructor; null or empty means share without waiting. Only
     * its size is read, so the share waits until the map has no entries.
     */
    private HashMap pendingExtras;
    /**
     * Loading overlay found in onCreate; showLoading and hideLoading do nothing while it is still
     * null.
     */
    private LinearLayout progressLayout;
    /**
     * Set through setSource; the value "003" makes each share-option click check the forum_share
     * disable switch first.
     */
    String source;
    /**
     * Optional hook asked on each share-option click before handleShare runs.
     */
    ShareInterceptor interceptor;

    /**
     * Returning true takes over the share; the interceptor may later call the continuation's
     * proceed to resume it with the same view and type.
     */
    public interface ShareInterceptor {
        boolean intercept(ShareContinuation shareContinuation);
    }

    public interface ShareContinuation {
        void proceed();
    }

    /**
     * When non-null the dialog runs in auto-share mode: its sheet is hidden and a share to this
     * type starts by itself.
     */
    @Nullable
    private ShareType defaultType;
    private Activity activity;
    /**
     * Set when handleShare accepts a request and cleared by dismiss, the poll timeout and the
     * cancel and dismiss listener setters, so a second request is ignored meanwhile.
     */
    public boolean sharing;

    /**
     * Same as the six-argument form with no extras map, so shares never wait on polling.
     */
    public PreviewShareDialog(Activity activity, BaseShareInfo shareInfo, ShareChooser shareChooser, View previewView, @Nullable ShareType defaultType) {
        this(activity, shareInfo, shareChooser, previewView, defaultType, null);
    }

    /**
     * Reschedules pollRunnable in one second while pendingExtras still has entries; once it is
     * empty, captures and shares the pending view. Only reached after handleShare has found the
     * map non-null.
     */
    private void pollShare() {
        if (this.pendingExtras.size() > 0) {
            this.handler.postDelayed(this.pollRunnable, 1000);
        } else {
            captureAndShare(this.pendingView, this.pendingType);
        }
    }

    static {
        initJoinPoints();
    }

    /**
     * The four-argument constructor runs first, so defaultType and pendingExtras are still null
     * while setupPreview runs.
     */
    public PreviewShareDialog(Activity activity, BaseShareInfo shareInfo, ShareChooser shareChooser, View previewView, @Nullable ShareType defaultType, HashMap hashMap) {
        this(activity, shareInfo, shareChooser, previewView);
        this.defaultType = defaultType;
        this.pendingExtras = hashMap;
    }

    public void setInterceptor(ShareInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    /**
     * Reads the disable_operation config group: a value of 1 under key disables the action, and
     * the optional key plus "_toast" string is shown as the reason. Example: forum_share set to 1
     * with an empty forum_share_toast returns true with no toast; any other value, including the
     * default 0, returns false.
     */
    static boolean checkOperationDisabled(String key) {
        if (((Integer) ConfigHelper.INSTANCE.getValue(AppContextHolder.getContext(), "disable_operation", key, 0)).intValue() == 1) {
            String toast = (String) ConfigHelper.INSTANCE.getValue(AppContextHolder.getContext(), "disable_operation", key + "_toast", "");
            if (StringUtils.isNotEmpty(toast)) {
                ToastUtils2.showToastSafe(AppContextHolder.getContext(), toast);
            }
            return true;
        }
        return false;
    }


    private LinearLayout previewContainer;
    private ScrollView previewScroll;
    private View previewView;

    public PreviewShareDialog(Activity activity, BaseShareInfo shareInfo, ShareChooser shareChooser, View previewView) {
        super(activity, shareInfo, shareChooser);
        // Stretches the window and sets its system UI flags, status bar colour and zero decor
        // padding before the preview is laid out.
        getWindow().setLayout(-1, -1);
        Window window = getWindow();
        window.getDecorView().setSystemUiVisibility(1280);
        window.addFlags(Integer.MIN_VALUE);
        window.setStatusBarColor(0);
        window.getDecorView().setPadding(0, 0, 0, 0);
        // Must be stored before setupPreview, which adds this view to the dialog layout.
        this.previewView = previewView;
        this.activity = activity;
        setupPreview();
    }

    /**
     * Absolute path of the compressed screenshot; once set, later shares from this dialog reuse it
     * instead of capturing again.
     */
    private String screenshotPath;

    /**
     * Used only in auto-share mode: wraps the window to its content, removes background and dim,
     * and keeps outside touches from cancelling the dialog while the share starts.
     */
    private void configureWindow() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = -2;
            params.height = -2;
            window.setAttributes(params);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setDimAmount(0.0F);
        }
        setCanceledOnTouchOutside(false);
    }

    public Bitmap captureBitmap() {
        View view = this.previewView;
        return CardShareHelper.screenshotView(view, null);
    }

    /**
     * Shows the overlay and starts its spinner if the image is an AnimationDrawable.
     */
    private void showLoading() {
        if (this.progressLayout != null) {
            this.progressLayout.setVisibility(View.VISIBLE);
            ImageView iv = (ImageView) this.progressLayout.findViewById(R.id.iv_loading);
            if (iv != null) {
                Drawable drawable = iv.getDrawable();
                if (drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).start();
                }
            }
        }
    }

    /**
     * Mirror of showLoading; failures while stopping the animation are printed and ignored so the
     * overlay is still hidden.
     */
    private void hideLoading() {
        if (this.progressLayout != null) {
            this.progressLayout.setVisibility(View.GONE);
            try {
                ImageView iv = (ImageView) this.progressLayout.findViewById(R.id.iv_loading);
                if (iv != null) {
                    Drawable drawable = iv.getDrawable();
                    if (drawable instanceof AnimationDrawable) {
                        ((AnimationDrawable) drawable).stop();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Screenshots the preview, shows loading and compresses the bitmap asynchronously; the
     * listener turns the file into a ShareImage and continues with doShare. A null bitmap shows
     * the failure toast at once.
     */
    private void captureAndShare(final View view, final ShareType type) {
        Bitmap bitmap = captureBitmap();
        if (bitmap != null) {
            showLoading();
            CompressListener listener = new CompressListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(File file) {
                    // When the activity is finishing no share happens, but loading is still hidden
                    // and the bitmap recycled below.
                    if (file != null && !PreviewShareDialog.this.activity.isFinishing()) {
                        PreviewShareDialog.this.screenshotPath = file.getAbsolutePath();
                        if (!StringUtils.isEmpty(PreviewShareDialog.this.screenshotPath)) {
                            ShareImage shareImage = new ShareImage();
                            if (PreviewShareDialog.this.screenshotPath.startsWith("http")) {
                                shareImage.setImageUrl(PreviewShareDialog.this.screenshotPath);
                            } else if (PreviewShareDialog.this.screenshotPath.startsWith("/")) {
                                shareImage.setImageUrl("file://" + PreviewShareDialog.this.screenshotPath);
                            }
                            PreviewShareDialog.this.shareInfo.setShareMediaInfo(shareImage);
                        }
                        PreviewShareDialog.this.doShare(view, type);
                    }
                    PreviewShareDialog.this.hideLoading();
                    // The bitmap is recycled only after compression ends, on the success and the
                    // error path alike.
                    CardShareHelper.recycleBitmap(bitmap);
                }

                @Override
                public void onError(Throwable t) {
                    PreviewShareDialog.this.hideLoading();
                    CardShareHelper.recycleBitmap(bitmap);
                    ToastUtils2.showToastSafe(AppContextHolder.getContext(), DynamicLangController.getPluginString(R.string.period_base_PreviewShareDialog_string_2));
                }
            };
            CardShareHelper.compressScreenshot(bitmap, ImageUploadHelper.createImageName("screenshotshare", bitmap, 0L), listener);
        } else {
            ToastUtils2.showToastSafe(this.activity, DynamicLangController.getPluginString(R.string.period_base_PreviewShareDialog_string_2));
        }
    }

    private void setupPreview() {
        // The preview is built only when there is no shareInfo or it does not ask to show its own
        // image; the condition reduces to shareInfo being null or isShowImage being false.
        if (this.shareInfo == null || (this.shareInfo != null && !this.shareInfo.isShowImage())) {
            this.previewScroll = (ScrollView) findViewById(R.id.sv_preview);
            if (this.previewScroll != null) {
                this.previewScroll.setVisibility(View.VISIBLE);
                LinearLayout ll_preview_padding = (LinearLayout) findViewById(R.id.ll_preview_padding);
                this.previewContainer = (LinearLayout) findViewById(R.id.share_preview);
                this.previewContainer.removeAllViews();
                this.previewContainer.addView(this.previewView);
                // Scaling needs real sizes, so this waits for a layout pass where the scroll view
                // has a width and then unregisters itself to run only once.
                this.previewScroll.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        if (PreviewShareDialog.this.previewScroll.getWidth() > 0) {
                            PreviewShareDialog.this.previewScroll.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            int previewH = PreviewShareDialog.this.previewView.getHeight();
                            // Shrinks the preview so it leaves 56dp on each side of the display.
                            // Example: a 1080px display where 56dp is 168px gives (1080 - 336) /
                            // 1080, about 0.689.
                            float scale = (DeviceUtils2.getDisplayWidth(AppContextHolder.getContext()) - (DeviceUtils2.dpToPx(AppContextHolder.getContext(), 56.0F) * 2)) * 1.0F / DeviceUtils2.getDisplayWidth(AppContextHolder.getContext());
                            // The radius is divided by scale so that after scaling the corners
                            // still look 12dp. Example: 36px / 0.689 gives about 52px on the
                            // unscaled view.
                            int radius = (int) (DeviceUtils2.dpToPx(AppContextHolder.getContext(), 12.0F) / scale);
                            CardShareHelper.setRoundCorners(PreviewShareDialog.this.previewView, radius);
                            PreviewShareDialog.this.previewView.setScaleX(scale);
                            PreviewShareDialog.this.previewView.setScaleY(scale);
                            // Scaling does not change the layout height, so half of the lost
                            // height is taken off top and bottom with negative margins. Example:
                            // previewH 2000 at scale 0.689 gives (2000 - 1378) / 2 = 311.
                            int margin = (int) (previewH - (previewH * scale)) / 2;
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) PreviewShareDialog.this.previewContainer.getLayoutParams();
                            lp.bottomMargin = (lp.topMargin = -margin);
                            PreviewShareDialog.this.previewContainer.setLayoutParams(lp);
                            // Resets the scroll to the top shortly after the changed margins have
                            // been applied.
                            PreviewShareDialog.this.previewScroll.postDelayed(new Runnable() {
                                public void run() {
                                    PreviewShareDialog.this.previewScroll.scrollTo(0, 0);
                                }
                            }, 100);
                        }
                    }
                });
                // Top padding is 80dp less the status bar height, bottom padding 40dp.
                ll_preview_padding.setPadding(0, DeviceUtils2.dpToPx(AppContextHolder.getContext(), 80.0F) - DeviceUtils2.getStatusBarHeight(this.activity), 0, DeviceUtils2.dpToPx(AppContextHolder.getContext(), 40.0F));
                // Taps on the preview go to PreviewClickListener, taps on the padding layout to
                // DismissClickListener, which closes the dialog.
                this.previewView.setOnClickListener(new PreviewClickListener(this));
                ll_preview_padding.setOnClickListener(new DismissClickListener(this));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Looked up before super.onCreate so the auto-share branch can show loading right away.
        this.progressLayout = (LinearLayout) findViewById(R.id.progress);
        if (this.defaultType != null) {
            configureWindow();
            // Auto-share mode makes the share sheet transparent and shows only the loading
            // overlay.
            findViewById(R.id.rl_share_dialog).setAlpha(0.0f);
            showLoading();
        }
        super.onCreate(savedInstanceState);
        if (this.defaultType != null) {
            configureWindow();
            // After one second starts the share with a new view tagged with defaultType, since
            // doShare reads the target type from the view's tag.
            new Handler(this.activity.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    View view = new View(PreviewShareDialog.this.activity);
                    view.setTag(PreviewShareDialog.this.defaultType);
                    PreviewShareDialog.this.handleShare(view, PreviewShareDialog.this.defaultType);
                }
            }, 1000);
        }
    }

    /**
     * Entry point for every share; ignored while sharing is true. Without a cached screenshot it
     * waits on pendingExtras or captures now; with one it shares directly.
     */
    protected void handleShare(View view, ShareType type) {
        if (!this.sharing) {
            this.sharing = true;
            if (TextUtils.isEmpty(this.screenshotPath)) {
                if (this.pendingExtras != null && this.pendingExtras.size() > 0) {
                    showLoading();
                    this.pendingView = view;
                    this.pendingType = type;
                    this.pollCount = 0;
                    pollShare();
                } else {
                    captureAndShare(view, type);
                }
            } else {
                doShare(view, type);
            }
        }
    }

    private void doShare(View view, ShareType type) {
        try {
            // The tag, not type, decides where ShareDispatcher sends the share, while type only
            // goes to the chooser; item views and the auto-share view are tagged with their own
            // type so both agree.
            ShareType mType = (ShareType) view.getTag();
            if (this.chooser != null) {
                // The chooser may replace shareInfo for the chosen type, and a null result is
                // reported as empty content.
                this.shareInfo = this.chooser.onChoose(type, this.shareInfo);
            }
            if (this.shareInfo == null) {
                ToastUtils2.showToastResSafe(this.activity, R.string.share_content_empty);
            } else if (!TextUtils.isEmpty(this.shareInfo.getNoShareShowMessage())) {
                ToastUtils2.showToastSafe(this.activity, this.shareInfo.getNoShareShowMessage());
            } else {
                // SocialService.prepare() runs through the SDK-init advice
                SocialService service = SocialService.getInstance();
                Activity hostActivity = this.activity;
                // Builds the join point for SocialService.prepare and passes PrepareServiceClosure
                // to the SDK-init advice, which runs prepare when it proceeds, before the share is
                // dispatched.
                JoinPoint joinPoint = Factory.makeJP(prepareStaticPart, this, service, hostActivity);
                AspectjUtil.aspectOf().handleSDKInit(new PrepareServiceClosure(new Object[]{this, service, hostActivity, joinPoint}).linkClosureAndJoinPoint(4112));
                ShareDispatcher.shareWithCallback(this.activity, mType, this.shareInfo, this.callback);
                // Dismissing also clears sharing and hides the preview scroll.
                dismiss();
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Makes the prepare call on behalf of PrepareServiceClosure and returns the service it gives
     * back.
     */
    static final SocialService prepareService(PreviewShareDialog dialog, SocialService service, Activity activity, JoinPoint joinPoint) {
        return service.prepare(activity);
    }

    /**
     * Called from the static initializer so prepareStaticPart exists before any instance can
     * share.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("PreviewShareDialog.java", PreviewShareDialog.class);
        prepareStaticPart = factory.makeSJP("method-call", factory.makeMethodSig("1", "prepare", "com.oblatia.framework.share.SocialService", "android.app.Activity", "activity", "", "com.oblatia.framework.share.SocialService"), 409);
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Clears sharing so the dialog can share again when shown later, and hides the preview scroll.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        this.sharing = false;
        if (this.previewScroll != null) {
            this.previewScroll.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected int getDialogLayoutId() {
        return R.layout.layout_card_share_dialog;
    }

    @Override
    protected void populateShareItems() {
        // Builds one item per share type, tagged with that type for doShare and wired to its own
        // ShareOptionClickListener; with no types the top row is hidden.
        if (this.shareTypes.length > 0) {
            this.topScrollView.setVisibility(View.VISIBLE);
            for (int i = 0; i < this.shareTypes.length; i++) {
                final ShareType type = this.shareTypes[i];
                View itemLayout = this.viewFactory.getLayoutInflater().inflate(this.getShareItemLayoutId(), null);
                ImageView iconView = (ImageView) itemLayout.findViewById(R.id.ivShare);
                SkinManager2.getInstance().setImageDrawable(iconView, type.getIconId());
                ((TextView) itemLayout.findViewById(R.id.tvShare)).setText(type.getTitleId());
                itemLayout.setTag(type);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
                params.rightMargin = this.getItemRightMargin();
                itemLayout.setLayoutParams(params);
                this.topLayout.addView(itemLayout);
                itemLayout.setOnClickListener(new ShareOptionClickListener(this, type));
            }
            return;
        }
        this.topScrollView.setVisibility(View.GONE);
    }

    @Override
    protected ShareType[] getDefaultShareTypes() {
        // Targets used by default.
        return new ShareType[]{ShareType.WX_CIRCLES, ShareType.WX_FRIENDS, ShareType.QQ_FRIENDS, ShareType.QQ_ZONE, ShareType.SINA};
    }

    /**
     * Setting a cancel or dismiss listener also resets sharing to false.
     */
    @Override
    public void setOnCancelListener(@Nullable DialogInterface.OnCancelListener listener) {
        super.setOnCancelListener(listener);
        this.sharing = false;
    }

    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
        this.sharing = false;
    }

    // Rethrows checked throwables from the woven advice without declaring them.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
