/*
 * Defines the list item for a suggested topic: its layout, and image options that size each image
 * to a third of the content width.
 */
package com.oblatia.home.tips.holder;

import android.app.Activity;

import app.AppContextHolder;
import com.oblatia.home.R;
import com.oblatia.home.tips.TipsAdapter;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.core.DeviceUtils2;

public class SuggestTopicHolder extends TipsViewHolder {

    public SuggestTopicHolder(Activity activity, TipsAdapter adapter) {
        super(activity, adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_sybero_todaytips_list_suggest;
    }

    @Override
    protected ImageOptions createImageOptions() {
        // Content width is the display width minus 32, 24 and 8 dp. Example: 1080 px at density 3
        // leaves 888 px, giving images 296 by 197 px after integer division.
        int itemWidth = DeviceUtils2.getDisplayWidth(AppContextHolder.getContext()) -
                DeviceUtils2.dpToPx(AppContextHolder.getContext(), 32f) -
                DeviceUtils2.dpToPx(AppContextHolder.getContext(), 24f) -
                DeviceUtils2.dpToPx(AppContextHolder.getContext(), 8f);

        ImageOptions options = new ImageOptions();
        options.radius = 4;
        options.defaultHolder = options.failHolder = R.color.black_f;
        options.width = itemWidth / 3;
        options.height = 2 * options.width / 3;
        return options;
    }
}
