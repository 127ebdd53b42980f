package com.velmefen.seeyou.ui.activity.my.mine.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DeviceUtils2;
import com.quavolix.circle.R;
import com.velmefen.seeyou.protocol.HomePageProtocol;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.my.mine.control.MineController;
import com.velmefen.seeyou.ui.activity.my.mine.model.IsNewStatus;
import com.velmefen.seeyou.ui.activity.my.mine.model.MineItemModel;
import com.velmefen.seeyou.ui.activity.my.mine.model.MineSection;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Base of the sections of the "me" page (grid, list, banner, two banners, ad). A section owns one
 * root view that MineController adds to the page container. The subclasses name some hooks
 * differently (bindItems / refreshItems, onStateChanged / onStatusChanged, initView /
 * initBannerView / setRootView ...): each pair meets here, the outer name calls the inner one.
 */
public abstract class BaseMineSection {

    /** Root view of the section, set by setRootView (or initView / initBannerView). */
    protected View rootView;
    /** Close image of an ad section, when it has one. */
    protected View closeView;
    /** Index of this section among the inserted ad sections (MineController.insertView). */
    public int position;
    protected int sectionId;
    /** 1-based column ordinal of the section on the page. */
    protected int sectionPosition;
    /** Same as sectionPosition; used by the exposure reports. */
    protected int sectionIndex;
    /** Number of items in all earlier sections. */
    protected int lastGridViewPosition;
    protected MineSection section;
    protected Context context;

    // ---- root view ----

    public void setRootView(View view) {
        this.rootView = view;
    }

    public void initView(View view) {
        setRootView(view);
    }

    public void initBannerView(View view) {
        setRootView(view);
    }

    public View getRootView() {
        return rootView;
    }

    public View getContentView() {
        return getRootView();
    }

    public View getView() {
        return getContentView();
    }

    // ---- section data ----

    /** Takes the ids and ordinals of the section; the header title shows when the section has one and is not hidden. */
    public void initSection(Activity activity, MineSection section) {
        this.section = section;
        if (activity != null) {
            setContext(activity);
        }
        if (section == null) {
            return;
        }
        sectionId = section.id;
        sectionPosition = section.getLocal_column_ordinal();
        sectionIndex = sectionPosition;
        lastGridViewPosition = section.getLocal_last_gridview_column_ordinal();
        if (rootView != null) {
            View titleView = rootView.findViewById(R.id.tv_mine_section_title);
            if (titleView instanceof TextView) {
                if (!section.is_hide && !TextUtils.isEmpty(section.title)) {
                    ((TextView) titleView).setText(section.title);
                    titleView.setVisibility(View.VISIBLE);
                } else {
                    titleView.setVisibility(View.GONE);
                }
            }
        }
    }

    public void initHeader(Activity activity, MineSection section) {
        initSection(activity, section);
    }

    public void setContext(Context context) {
        this.context = context;
        onContextAvailable(context);
    }

    public void onContextAvailable(Context context) {
    }

    // ---- refresh ----

    public void refreshItems() {
        bindItems();
    }

    public void bindItems() {
    }

    public void refreshItem(int assoId) {
        refreshItemsByAssoId(assoId);
    }

    public void refreshItemsByAssoId(int assoId) {
        refreshItems();
    }

    public void onStatusChanged(int status) {
        onStateChanged(status);
    }

    public void onStateChanged(int state) {
    }

    public void updateSkin(Context context) {
    }

    public void onRecycle(Context context) {
    }

    // ---- layout ----

    /** Top margin MineController gives the section: 8dp. */
    public int getBannerHeight() {
        Context c = context != null ? context : (rootView != null ? rootView.getContext() : null);
        return c == null ? 0 : DeviceUtils2.dpToPx(c, 8);
    }

    public boolean isPeriodSet() {
        return false;
    }

    /** Whether an inserted section gets a 10dp gap above it. */
    public boolean hasTopMargin() {
        return true;
    }

    protected int computeItemWidth(Context context) {
        return getContentWidth(context);
    }

    /** Screen width less 12dp on each side. */
    protected int getContentWidth(Context context) {
        return DeviceUtils2.getScreenWidth(context) - DeviceUtils2.dpToPx(context, 12) * 2;
    }

    protected int computeItemHeight(Context context, float width, float height) {
        return getScaledHeight(context, width, height);
    }

    /** Height of an image of width x height shown at the item width, keeping its ratio. */
    protected int getScaledHeight(Context context, float width, float height) {
        if (width <= 0) {
            return 0;
        }
        return (int) (computeItemWidth(context) * (height / width));
    }

    // ---- items ----

    /** Tags the item view with its position and makes a tap open the item. */
    protected void bindItemView(Activity activity, View view, MineItemModel item, int position) {
        if (view == null || item == null) {
            return;
        }
        view.setTag(R.id.tag_mine_grid_view_position, position);
        view.setOnClickListener(new BannerAspect(this, activity, item));
    }

    protected void setItemBackground(Activity activity, View view, MineItemModel item, int position) {
        if (view == null) {
            return;
        }
        view.setBackgroundResource(R.drawable.apk_all_white_selector);
        bindItemView(activity, view, item, position);
    }

    /** Opens what the item points to. */
    protected void handleItemClick(Activity activity, MineItemModel item) {
        if (activity == null || item == null) {
            return;
        }
        ProtocolInterpreter.getDefault().create(HomePageProtocol.class).configJump(activity, item);
    }

    /** Marks the item's badge as seen and reports the tap. */
    protected void recordItemClick(Activity activity, MineItemModel item) {
        if (activity == null || item == null) {
            return;
        }
        IsNewStatus.click(activity.getApplicationContext(), item.asso_id, true);
        if (!TextUtils.isEmpty(item.toolsID_BI)) {
            MineController.getInstance().trackTool("2", item.toolsID_BI);
        }
    }

    /** Reports that an item was seen (action "1") or tapped. */
    protected void reportExposure(String action, int position, int sectionPosition, String title, String toolsId) {
        if (!TextUtils.isEmpty(toolsId)) {
            MineController.getInstance().trackTool(action, toolsId);
        }
    }

    protected void trackGridItem(String action, int position, int lastGridPosition, String title, String toolsId) {
        reportExposure(action, position + lastGridPosition, sectionPosition, title, toolsId);
    }

    // ---- images ----

    /** The item carries no skin image, so the plain icon is used. */
    protected boolean hasSkinImage(MineItemModel item) {
        return false;
    }

    protected String getSkinImageUrl(MineItemModel item, int type) {
        return item == null ? null : item.icon;
    }

    protected String getImageUrl(MineItemModel item) {
        return hasSkinImage(item) ? getSkinImageUrl(item, 1) : (item == null ? null : item.icon);
    }

    protected String getImageUrlByType(MineItemModel item, int type) {
        return hasSkinImage(item) ? getSkinImageUrl(item, type) : getImageUrl(item);
    }

    protected boolean needsImageReload(MineItemModel item) {
        return hasSkinImage(item);
    }

    protected void loadImage(Context context, final RoundedImageView imageView, String url) {
        if (context == null || imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoader.getInstance().loadImageFile(context, url, new ImageOptions(), new AbstractImageLoader.LoadCallback() {
            @Override
            public void onSuccess(ImageView loadImageView, Bitmap loadedImage, String loadedFileUri, Object... attrs) {
                if (loadedImage != null) {
                    imageView.setImageBitmap(loadedImage);
                }
            }

            @Override
            public void onProgress(int progress, int total) {
            }

            @Override
            public void onFail(String url, Object... attributes) {
            }

            @Override
            public void onExtend(Object... attributes) {
            }
        });
    }

    /**
     * Loads an item icon: a web address is loaded into the view, any other text names a drawable
     * of the app. heightDp is the icon's height; assoId is the item's asso_id.
     */
    protected void loadIcon(LoaderImageView imageView, String url, int assoId, int heightDp, Context context) {
        loadImage(imageView, url, heightDp, context);
    }

    protected void loadItemIcon(LoaderImageView imageView, String url, int assoId, int heightDp, Context context) {
        loadIcon(imageView, url, assoId, heightDp, context);
    }

    /** As loadIcon, for an image that is not an item icon (e.g. a tips icon). */
    protected void loadImage(LoaderImageView imageView, String url, int heightDp, Context context) {
        if (imageView == null || context == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            ImageOptions options = new ImageOptions();
            ImageLoader.getInstance().displayImage(context, imageView, url, options, null);
        } else {
            int resId = getIconResId(context, url);
            if (resId != 0) {
                imageView.setImageResource(resId);
            }
        }
    }

    /** Id of the drawable named name, 0 when there is none. */
    protected int getIconResId(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * Click on an item view. The click goes through AspectJFix like the other click listeners of
     * the page; advise does the work.
     */
    public static class BannerAspect implements View.OnClickListener {

        private static JoinPoint.StaticPart clickStaticPart;

        final BaseMineSection owner;
        final Activity activity;
        final MineItemModel item;

        public BannerAspect(BaseMineSection owner, Activity activity, MineItemModel item) {
            this.owner = owner;
            this.activity = activity;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            try {
                JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
                AspectJFix.getInstance().aroundOnClick(new AdviceInvoker(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        public static void advise(BannerAspect aspect, View v, JoinPoint joinPoint) {
            aspect.owner.handleItemClick(aspect.activity, aspect.item);
            aspect.owner.recordItemClick(aspect.activity, aspect.item);
            aspect.owner.refreshItems();
        }

        static {
            Factory factory = new Factory("BaseMineSection.java", BannerAspect.class);
            clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.my.mine.adapter.BaseMineSection$BannerAspect", "android.view.View", "v", "", "void"), 0);
        }
    }
}
