package com.quavolix.calendar.activity.pregnant.photo.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewpager.widget.PagerAdapter;
import com.quavolix.calendar.activity.pregnant.photo.model.PhotoTimeAxisModel;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.quavolix.frescopainter.PainterView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Full-size pages of the photo strip, one page per photo in the same date order as
 * PhotoFlowAdapter, so page positions equal strip positions. A page's image loads only while the
 * strip is not settling (see updateSelection); type -1 loads the local path, 0 the remote picture
 * and 1 the resource from extraImages at the same position.
 */
public class PregnantPhotoDetailAdapter extends PagerAdapter {

    private final int[] extraImages;
    private final Activity activity;
    private final ImageOptions imageOptions;
    private final List<PhotoTimeAxisModel> items = new ArrayList<>();
    private final List<PainterView> pages = new ArrayList<>();
    private final Set<PainterView> loaded = new HashSet<>();
    private boolean scrolling;

    public PregnantPhotoDetailAdapter(int[] extraImages, Activity activity, ImageOptions imageOptions) {
        this.extraImages = extraImages;
        this.activity = activity;
        this.imageOptions = imageOptions != null ? imageOptions : new ImageOptions();
    }

    public void setItems(List<PhotoTimeAxisModel> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addItem(PhotoTimeAxisModel item) {
        items.add(item);
        Collections.sort(items);
        notifyDataSetChanged();
    }

    /** Copies the content of the item with the same photo date, or adds it when none matches. */
    public void updateItem(PhotoTimeAxisModel item) {
        for (PhotoTimeAxisModel model : items) {
            if (model.getPhoto_date() == item.getPhoto_date()) {
                model.setContent(item.getContent());
                model.setPicture(item.getPicture());
                model.setLocalPath(item.getLocalPath());
                model.setType(item.getType());
                notifyDataSetChanged();
                return;
            }
        }
        addItem(item);
    }

    public void removeItem(int position) {
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * While the strip settles (scrolling true) no image is loaded; once it rests, the page at
     * position and the pages already created get their images.
     */
    public void updateSelection(boolean scrolling, int position) {
        this.scrolling = scrolling;
        if (scrolling) {
            return;
        }
        for (PainterView page : pages) {
            Object tag = page.getTag();
            if (tag instanceof Integer) {
                int pagePosition = (Integer) tag;
                if (pagePosition == position || !loaded.contains(page)) {
                    loadImage(page, pagePosition);
                }
            }
        }
    }

    private void loadImage(PainterView view, int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        loaded.add(view);
        PhotoTimeAxisModel model = items.get(position);
        switch (model.getType()) {
            case -1:
                ImageLoader.getInstance().loadImageWithUrl(activity, view, model.getLocalPath(), imageOptions, null);
                break;
            case 0:
                ImageLoader.getInstance().loadImageWithUrl(activity, view, model.getPicture(), imageOptions, null);
                break;
            case 1:
                if (extraImages != null && position < extraImages.length) {
                    ImageLoader.getInstance().loadImageWithSize(activity, view, extraImages[position], imageOptions, null);
                }
                break;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PainterView view = new PainterView(activity);
        view.setTag(position);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pages.add(view);
        if (!scrolling) {
            loadImage(view, position);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        pages.remove(object);
        loaded.remove(object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt after any change of the list, since positions shift with the date order.
        return POSITION_NONE;
    }
}
