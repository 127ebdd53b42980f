/*
 * Binds each eyes image item to a two-column cell holding a rounded image and a caption. The cell
 * size is computed once in the constructor from the screen width. Each bind sets the image height
 * to that value and loads the image with shared placeholder options.
 */
package com.oblatia.yunyu.weekchange.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblatia.period.base.util.ViewHelper2;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.yunyu.weekchange.R;
import com.oblatia.yunyu.weekchange.model.BabyWeekEyesImageModel;

import java.util.List;

import app.AppContextHolder;

public class BabyWeekEyesAdapter extends BaseQuickAdapter<BabyWeekEyesImageModel, BaseViewHolder> {
    private ImageOptions imageOptions = new ImageOptions();
    private int imageWidth;
    private int imageHeight;

    public BabyWeekEyesAdapter(@Nullable List data) {
        super(R.layout.item_baby_week_eyes, data);
        // The same colour is used for the retry, fail and default placeholders, so a loading cell
        // and a failed cell look the same.
        imageOptions.retryHolder = R.color.black_f;
        imageOptions.failHolder = R.color.black_f;
        imageOptions.defaultHolder = R.color.black_f;
        imageOptions.radius = 8;
        // Subtracts 48dp and 7dp from the display width, then halves it. For example, a 1080px
        // screen at density 3 gives (1080 - 144 - 21) / 2 = 457px wide and 457 * 3 / 4 = 342px
        // tall, using integer division.
        imageWidth = (DeviceUtils2.getDisplayWidth(AppContextHolder.getContext()) - DeviceUtils2.dpToPx(AppContextHolder.getContext(), 48.0F) - DeviceUtils2.dpToPx(AppContextHolder.getContext(), 7.0F)) / 2;
        imageHeight = imageWidth * 3 / 4;
    }

    @Override
    public void convert(BaseViewHolder helper, BabyWeekEyesImageModel item) {
        LoaderImageView imageView = helper.getView(R.id.baby_change_eyes_iv);
        // The height is set on every bind because recycled views keep whatever size they had
        // before. The width is not set here.
        ViewHelper2.setHeight(imageView, imageHeight);
        helper.setText(R.id.baby_change_eyes_tv, item.getDescript());
        ImageLoader.getInstance().loadImageIntoView(AppContextHolder.getContext(), imageView, item.getImage(), imageOptions, null);
    }
}
