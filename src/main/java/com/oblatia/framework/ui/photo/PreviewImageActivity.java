/*
 * Shows a list of PhotoItem images one per page in a ViewPager, each page an ImageView that Glide
 * loads from the item's path or url. enterActivity builds or takes a PreviewUiConfig and hands it
 * to onCreate through the static sConfig; onCreate finishes at once on a missing or empty config.
 * Every page change stores the position in the config, refreshes the index text and reports to the
 * position callback. The save, delete and image-tap listeners each pass their click to
 * AspectJFix's around-click advice through an invoker closure. Delete tells the delete listener,
 * removes the item from the config's list and closes the page when none remain.
 */
package com.oblatia.framework.ui.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.photo.model.PhotoItem;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

import java.util.List;

/**
 * 大图预览：左右翻页，点图关闭；可显示“当前/总数”、保存当前图，删除模式下可删除当前图。
 * 参数由 enterActivity 经静态字段交给页面（列表与回调放不进 Intent）。
 */
public class PreviewImageActivity extends VelmefenActivity {

    /**
     * Only MODE_DELETE changes this page, by showing the delete button; the position callback is
     * used in every mode.
     */
    public static final int MODE_DELETE = 0;
    public static final int MODE_VIEW = 1;
    public static final int MODE_POSITION = 2;

    /** enterActivity 最后一个参数可接的回调。 */
    public interface PreviewListener {
    }

    /**
     * Receives the zero-based page when the page opens, on each page change and after each delete.
     */
    public interface OnPositionCallback extends PreviewListener {
        void onPosition(int position);
    }

    /**
     * onDelete receives the position while the item is still in the list.
     */
    public interface OnImageDeleteListener extends PreviewListener {
        void onDelete(int position);

        /**
         * No-op default, so implementers need only onDelete.
         */
        default void onItemClick(int position, String url) {
        }

        default void onItemLongClick(int position, String url, Bitmap bitmap) {
        }
    }

    /**
     * Marker subtype; enterActivity stores any OnImageDeleteListener, this one included, as the
     * delete listener.
     */
    public interface OnDeleteListener extends OnImageDeleteListener {
    }

    /**
     * Hand-off from enterActivity to onCreate; onDestroy clears it only while it is still this
     * page's config, so a newer preview's config survives.
     */
    private static PreviewUiConfig sConfig;

    private PreviewUiConfig config;
    private ViewPager viewPager;
    private TextView indexView;
    private PreviewImageAdapter adapter;

    /**
     * Overwrites any config that a starting page has not yet read.
     */
    public static void enterActivity(Context context, PreviewUiConfig config) {
        sConfig = config;
        Intent intent = new Intent(context, PreviewImageActivity.class);
        // Starting from a non-Activity context requires NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * @param showIndex 显示“当前/总数”
     * @param canSave   显示保存
     * @param mode      MODE_DELETE、MODE_VIEW 或 MODE_POSITION
     * @param listener  OnDeleteListener（删除模式）或 OnPositionCallback，可为 null
     */
    public static void enterActivity(Context context, boolean showIndex, boolean canSave, int mode, List<PhotoItem> photos, int position, PreviewListener listener) {
        // A listener that implements both interfaces fills both slots; any other type leaves
        // positionCallback null.
        PreviewUiConfig config = new PreviewUiConfig(mode, photos, position, listener instanceof OnPositionCallback ? (OnPositionCallback) listener : null);
        config.showIndex = showIndex;
        config.canSave = canSave;
        if (listener instanceof OnImageDeleteListener) {
            config.deleteListener = (OnImageDeleteListener) listener;
        }
        enterActivity(context, config);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = sConfig;
        // With no image there is nothing to page through, so the page closes before any view is
        // built.
        if (config == null || config.imageModels.isEmpty()) {
            finish();
            return;
        }
        setContentView(R.layout.layout_preview_image);
        viewPager = findViewById(R.id.preview_pager);
        indexView = findViewById(R.id.preview_index);
        View saveView = findViewById(R.id.preview_save);
        View deleteView = findViewById(R.id.preview_delete);
        indexView.setVisibility(config.showIndex ? View.VISIBLE : View.GONE);
        saveView.setVisibility(config.canSave ? View.VISIBLE : View.GONE);
        deleteView.setVisibility(config.mode == MODE_DELETE ? View.VISIBLE : View.GONE);
        saveView.setOnClickListener(new FrameClickListener(this));
        deleteView.setOnClickListener(new GroupClickListener(this));
        adapter = new PreviewImageAdapter(this);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPositionChanged(position);
            }
        });
        // Clamps the start into range: with 5 images a position of 9 gives min(9, 4) = 4, and -2
        // gives max(0, -2) = 0.
        int start = Math.max(0, Math.min(config.position, config.imageModels.size() - 1));
        viewPager.setCurrentItem(start, false);
        // Called directly so the index text and position callback also cover the opening page.
        onPositionChanged(start);
    }

    private void onPositionChanged(int position) {
        config.position = position;
        // One-based for display: position 0 of 3 shows 1/3.
        indexView.setText((position + 1) + "/" + config.imageModels.size());
        if (config.positionCallback != null) {
            config.positionCallback.onPosition(position);
        }
    }

    /** 本地图用 path，网络图用 url。 */
    static String source(PhotoItem item) {
        // An item with a null url also falls back to path, even when it is not marked local.
        return item.isLocal || item.url == null ? item.path : item.url;
    }

    void saveCurrent() {
        // Saves whatever page the pager currently shows, through PreviewImageController.
        PreviewImageController.getInstance(this).saveImage(source(config.imageModels.get(viewPager.getCurrentItem())));
    }

    void deleteCurrent() {
        int position = viewPager.getCurrentItem();
        // The listener is told first, while the index still names the item being removed.
        if (config.deleteListener != null) {
            config.deleteListener.onDelete(position);
        }
        config.imageModels.remove(position);
        if (config.imageModels.isEmpty()) {
            finish();
            return;
        }
        // Because getItemPosition returns POSITION_NONE, this rebuilds every page instead of
        // leaving stale images at shifted positions.
        adapter.notifyDataSetChanged();
        // The pager keeps or clamps its index: removing the last of 3 at index 2 moves it to 1,
        // and the text reads 2/2.
        onPositionChanged(viewPager.getCurrentItem());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sConfig == config) {
            sConfig = null;
        }
    }

    /**
     * Any Throwable from the advice is rethrown wrapped in a RuntimeException, so click failures
     * surface unchecked.
     */
    private static void weave(AroundClosure closure) {
        try {
            AspectJFix.aspectOf().aroundOnClick(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw new RuntimeException(throwable);
        }
    }

    /**
     * Builds the static join-point descriptor for the onClick(View) method execution of the given
     * class; each click listener keeps one in ajc$tjp_0.
     */
    private static JoinPoint.StaticPart clickPart(Class<?> type) {
        Factory factory = new Factory("PreviewImageActivity.java", type);
        return factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", type.getName(), "android.view.View", "v", "", "void"), 0);
    }

    /** 保存按钮。 */
    public static class FrameClickListener implements View.OnClickListener {
        private static final JoinPoint.StaticPart ajc$tjp_0 = clickPart(FrameClickListener.class);
        final PreviewImageActivity activity;

        FrameClickListener(PreviewImageActivity activity) {
            this.activity = activity;
        }

        /**
         * Click body taking the listener explicitly: saves the current image.
         */
        static void onClickAdvice(FrameClickListener listener, View view, JoinPoint joinPoint) {
            listener.activity.saveCurrent();
        }

        @Override
        public void onClick(View view) {
            // Each click builds a join point with this listener as both this and target, and the
            // view as the argument.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            weave(new PreviewFrameClickInvoker(new Object[]{this, view, joinPoint}));
        }
    }

    /** 删除按钮。 */
    public static class GroupClickListener implements View.OnClickListener {
        private static final JoinPoint.StaticPart ajc$tjp_0 = clickPart(GroupClickListener.class);
        final PreviewImageActivity activity;

        GroupClickListener(PreviewImageActivity activity) {
            this.activity = activity;
        }

        /**
         * Click body: deletes the current image.
         */
        static void onClickAdvice(GroupClickListener listener, View view, JoinPoint joinPoint) {
            listener.activity.deleteCurrent();
        }

        @Override
        public void onClick(View view) {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            weave(new PreviewGroupClickInvoker(new Object[]{this, view, joinPoint}));
        }
    }

    /** 每页一张图，点图关闭预览。 */
    public static class PreviewImageAdapter extends PagerAdapter implements View.OnClickListener {
        private static final JoinPoint.StaticPart ajc$tjp_0 = clickPart(PreviewImageAdapter.class);
        final PreviewImageActivity activity;

        PreviewImageAdapter(PreviewImageActivity activity) {
            this.activity = activity;
        }

        /**
         * A tap on any page image closes the preview.
         */
        static void onClickAdvice(PreviewImageAdapter adapter, View view, JoinPoint joinPoint) {
            adapter.activity.finish();
        }

        @Override
        public void onClick(View view) {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
            weave(new PreviewAdapterInvoker(new Object[]{this, view, joinPoint}));
        }

        @Override
        public int getCount() {
            // Reads the config's live list, so the count follows deletes.
            return activity.config.imageModels.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The adapter itself is the click listener, so a tap on any image goes through its
            // onClick.
            imageView.setOnClickListener(this);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Loads each page through source(), so local and network items take the same path.
            Glide.with(imageView).load(source(activity.config.imageModels.get(position))).into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
