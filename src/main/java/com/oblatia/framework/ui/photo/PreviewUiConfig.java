/*
 * Plain holder of preview options, filled by the caller and read by PreviewImageActivity. Both
 * constructors copy the given list, so deletes during a preview change the config's own list and
 * not the caller's. create and fromList build a config that starts at page 0 from plain url
 * strings.
 */
package com.oblatia.framework.ui.photo;

import android.view.View;

import com.oblatia.framework.ui.photo.model.PhotoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图预览的参数：图片、起始位置、模式与回调；thumbView 或 thumb* 给出缩略图在屏幕上的位置，
 * 供打开与关闭时的动画使用。
 */
public class PreviewUiConfig {
    /**
     * Never null; the constructors copy into it.
     */
    public List<PhotoItem> imageModels = new ArrayList<>();
    public int position;
    /**
     * 同 PreviewImageActivity.enterActivity 的 mode：0 可删除，1 浏览，2 浏览并回报当前位置。
     */
    public int mode = 1;
    public PreviewImageActivity.OnPositionCallback positionCallback;
    public PreviewImageActivity.OnImageDeleteListener deleteListener;
    /** 显示“当前/总数”。 */
    public boolean showIndex = true;
    /** 显示保存按钮。 */
    public boolean canSave = true;
    public View thumbView;
    /** 以可拖动关闭的预览打开。 */
    public boolean dragEnabled;
    public boolean animateEnabled;
    /** 显示标题栏。 */
    public boolean showTitle;
    /** 沉浸式（全屏）显示。 */
    public boolean immersive;
    /** 打开动画的类型，0 为默认。 */
    public int animType;
    /** 打开时的模式，0 为默认。 */
    public int startMode;
    /** 显示删除按钮。 */
    public boolean showDeleteBtn;
    /** 显示编辑按钮。 */
    public boolean showEditBtn;
    public int thumbLeft;
    public int thumbTop;
    public int thumbWidth;
    public int thumbHeight;

    /**
     * A null list leaves imageModels empty, which makes PreviewImageActivity close at once.
     */
    public PreviewUiConfig(List<PhotoItem> imageModels, int position) {
        if (imageModels != null) {
            this.imageModels.addAll(imageModels);
        }
        this.position = position;
    }

    public PreviewUiConfig(int mode, List<PhotoItem> imageModels, int position, PreviewImageActivity.OnPositionCallback positionCallback) {
        this(imageModels, position);
        this.mode = mode;
        this.positionCallback = positionCallback;
    }

    /**
     * 由网络图片地址建，从第 0 张开始。
     */
    public static PreviewUiConfig create(List<String> urls) {
        // A null list gives an empty config; each url becomes a PhotoItem with only url set.
        List<PhotoItem> items = new ArrayList<>();
        if (urls != null) {
            for (String url : urls) {
                PhotoItem item = new PhotoItem();
                item.url = url;
                items.add(item);
            }
        }
        return new PreviewUiConfig(items, 0);
    }

    /**
     * Same result as create.
     */
    public static PreviewUiConfig fromList(List<String> urls) {
        return create(urls);
    }
}
