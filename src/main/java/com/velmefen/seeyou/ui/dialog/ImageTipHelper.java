/*
 * Places one image icon over a tab slot at the bottom of a container and shows a remote image in
 * it, while a second URL is loaded into the image cache ahead of time. The constructor registers
 * the helper with the tab skin manager, then builds two loader views and adds only the visible one
 * to the container, sized to a fifth of the screen width and offset by the tab position. show
 * picks which URL to display and which to preload; showImage loads the first and, on success,
 * applyUrl records it, marks the panel active and notifies the callback. A click records the tab
 * flag, posts a tab selection event and, for tab type 0, calls dismiss, which stops any animation,
 * hides the view and reports back.
 */
package com.velmefen.seeyou.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.velmefen.seeyou.ui.activity.main.controller.ActiveSkinController;
import com.velmefen.seeyou.ui.activity.main.seeyou.ClickAspect;
import com.velmefen.seeyou.ui.activity.main.seeyou.SeeyouSwitchPageManager;
import com.quavolix.frescopainter.PainterView;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.StringUtils;
import event.TabSelectEvent;
import ui.tabskin.TabSkinManager;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

public class ImageTipHelper {

    Context context;
    private LoaderImageView imageView;
    /**
     * Never added to the layout; it only serves as the target view for preload requests.
     */
    private LoaderImageView preloadView;
    RelativeLayout container;
    private DialogCallback listener;
    int tabType;
    private int iconWidth;
    private int iconHeight;
    private Bitmap defaultBitmap;
    private Bitmap placeholderBitmap;
    /**
     * Set by show to both URLs joined into one string, and handed to the skin controller when the
     * icon is clicked.
     */
    String targetUrl;
    int position;
    private String currentUrl;//当前加载成功的图片
    private String tag;
    /**
     * 当前view是否可见（面板展示）
     */
    private boolean visibleFlag;
    private final TabSkinManager tabHost;
    /**
     * URLs already shown or preloaded; it only grows, so preload never requests the same URL twice
     * for this helper.
     */
    private List<String> loadedUrls = new ArrayList<>();

    /**
     * The width argument only reaches the tab skin manager; the width used for layout is always
     * computed in layoutView.
     */
    public ImageTipHelper(Context context, final @NonNull TabSkinManager tabHost, RelativeLayout container, int position, int tabType, DialogCallback listener) {
        this(context, tabHost, container, position, 0, tabType, listener);
    }

    @NotNull
    private ImageOptions createOptions(boolean showPlaceholder) {
        ImageOptions options = new ImageOptions();
        options.width = iconWidth;
        options.height = iconHeight;
        options.fadeEnabled = false;
        options.showPlaceholder = showPlaceholder;
        options.forbidenModifyUrl = false;
        return options;
    }

    private void initViews() {
        imageView = new LoaderImageView(context);
        preloadView = new LoaderImageView(context);
        // Two less than the tab height, for example a tab height of 150 gives an icon 148 high. It
        // must be set before layoutView, which reads it.
        iconHeight = SeeyouSwitchPageManager.getInstance().getTabHeight() - 1 - 1;
        layoutView();
        setClickListener();
    }

    /**
     * Runs on every successful load and also when showImage finds the same URL still visible, so
     * onShow can fire more than once for one image.
     */
    private void applyUrl(String url) {
        this.currentUrl = url;
        setVisibleFlag(true);
        if (listener != null) {
            listener.onShow();
        }
    }

    /**
     * Success-only callback, so callers need not implement the loader's full callback.
     */
    interface ImageLoadCallback {
        void onSuccess(String url);
    }

    /**
     * Failures, progress and extension events are ignored; callback may be null, as preload
     * passes, and then success does nothing either.
     */
    private void loadImage(String url, ImageOptions options, PainterView view, final ImageLoadCallback callback) {
        ImageLoader.getInstance().loadImageWithUrl(context, view, url, options, new AbstractImageLoader.LoadCallback() {
            @Override
            public void onSuccess(ImageView imageView, Bitmap loadedImage, String loadedImageUrl, Object... extars) {
                if (callback != null) {
                    callback.onSuccess(loadedImageUrl);
                }
            }

            @Override
            public void onFail(String url, Object... extars) {
            }

            @Override
            public void onProgress(int current, int total) {

            }


            @Override
            public void onExtend(Object... extars) {
            }
        });
    }

    private void preload(String url) {
        try {
            if (StringUtils.isEmpty(url)) {
                return;
            }
            if (loadedUrls.contains(url)) {
                return;
            }
            // The URL is recorded before the request, so a failed preload still counts as done and
            // is not retried.
            loadedUrls.add(url);
            ImageOptions options = createOptions(false);
            loadImage(url, options, preloadView, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers with tabHost before initViews, so the manager already holds this helper while its
     * views do not yet exist.
     */
    public ImageTipHelper(Context context, final @NonNull TabSkinManager tabHost, RelativeLayout container, int position, int iconWidth, int tabType, DialogCallback listener) {
        this.position = position;
        this.context = context;
        this.tabHost = tabHost;
        this.container = container;
        this.listener = listener;
        this.tabType = tabType;
        tabHost.setDialog(position, iconWidth, this);
        initViews();
    }

    private void setClickListener() {
        if (imageView == null) {
            return;
        }
        imageView.setOnClickListener(new TabActiveClickListener(this));
    }

    /**
     * onClick wraps each click in a join point and hands it to ClickAspect as an around closure,
     * so the aspect decides whether handleClick runs.
     */
    static class TabActiveClickListener implements View.OnClickListener {

        final ImageTipHelper helper;

        TabActiveClickListener(ImageTipHelper helper) {
            this.helper = helper;
        }

        /**
         * Built once when the class loads and reused for every click.
         */
        private static JoinPoint.StaticPart onClickStaticPart;

        static {
            initStaticPart();
        }

        private static void initStaticPart() {
            Factory factory = new Factory("TabActiveSkinHelper.java", TabActiveClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.dialog.TabActiveSkinHelper$1", "android.view.View", "v", "", "void"), 129);
        }

        // 点击的实际处理，由切面经闭包回调
        static final void handleClick(TabActiveClickListener listener, View v, JoinPoint joinPoint) {
            // Only tab type 0 saves the flag and dismisses; every type posts the selection event,
            // so other types leave the icon shown after a click.
            if (listener.helper.tabType == 0) {
                ActiveSkinController.getInstance().saveTabFlag(listener.helper.context, listener.helper.targetUrl, listener.helper.position);
            }
            EventBus.getDefault().post(new TabSelectEvent(listener.helper.position));
            if (listener.helper.tabType == 0) {
                listener.helper.dismiss();
            }
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            try {
                JoinPoint makeJP = Factory.makeJP(onClickStaticPart, this, this, view);
                ClickAspect aspect = ClickAspect.aspectOf();
                Object[] state = {this, view, makeJP};
                aspect.aroundClick(new TabActiveClickClosure(state).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        // 不经包装地抛出受检异常
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    private void layoutView() {

        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // One fifth of the screen per tab: on a 1080 px wide screen iconWidth is 216, and position
        // 2 gets a left margin of 432.
        iconWidth = (int) (screenWidth / 5.0);
        int left = iconWidth * this.position;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(iconWidth, iconHeight);
        layoutParams.leftMargin = left;
        // Bottom-aligned, so only the left margin changes with position.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        container.addView(imageView, layoutParams);
    }

    /**
     * 显示icon
     */
    private void showImage(final String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        // Same URL as the current one (ignoring case) while the view is still visible skips the
        // reload but still reruns applyUrl.
        if (url.equalsIgnoreCase(currentUrl) && isViewVisible()) {
            applyUrl(url);
            return;
        }
        ImageOptions options = createOptions(true);
        // Made visible before the request so the placeholder shows while loading.
        imageView.setVisibility(View.VISIBLE);
        loadImage(url, options, imageView, new ImageLoadCallback() {
            @Override
            public void onSuccess(String loadedImageUrl) {
                applyUrl(loadedImageUrl);
            }
        });
    }

    private void hideView() {
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
    }


    /**
     * 活动面板隐藏回调
     */
    public void dismiss() {
        try {
            // Each link of the chain is checked for null before stopping a running animation.
            if (imageView != null && imageView.getController() != null && imageView.getController().getAnimatable() != null) {
                imageView.getController().getAnimatable().stop();
            }
            hideView();
            setVisibleFlag(false);
            if (listener != null) {
                listener.onDismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 标记面板可见
     */
    private void setVisibleFlag(boolean visible) {
        this.visibleFlag = visible;
    }

    /**
     * 判断页面状态【面板是否建立可见关系】
     */
    public boolean isActive() {
        // Set by applyUrl and cleared by dismiss, whereas isViewVisible reads the view's current
        // visibility.
        return visibleFlag;
    }

    /**
     * 获取图标时view是否可见
     *
     * @return 是否可见
     */
    public boolean isViewVisible() {
        try {
            if (imageView != null && imageView.getVisibility() == View.VISIBLE) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 显示
     */
    public void show(String tomorrowUrl, String todayUrl, boolean isTomorow) {
        try {
            // An empty tomorrowUrl ends the call even when todayUrl is set.
            if (StringUtils.isEmpty(tomorrowUrl)) {
                return;
            }
            // Joined even when todayUrl is empty; a null todayUrl is appended as the text null.
            this.targetUrl = tomorrowUrl + todayUrl;
            // With isTomorow false, tomorrowUrl is shown and todayUrl preloaded; with true,
            // todayUrl is shown and tomorrowUrl preloaded, unless todayUrl is empty, in which case
            // tomorrowUrl is shown.
            String showUrl = isTomorow ? todayUrl : tomorrowUrl;
            String preloadUrl = isTomorow ? tomorrowUrl : todayUrl;
            if (isTomorow && StringUtils.isEmpty(showUrl)) {
                showUrl = preloadUrl;
            }
            // Recording showUrl first means that in the fallback case preload finds the same URL
            // already listed and returns, so it is requested only once.
            if (!StringUtils.isEmpty(showUrl)) {
                if (!loadedUrls.contains(showUrl)) {
                    loadedUrls.add(showUrl);
                }
            }
            preload(preloadUrl);
            showImage(showUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
