/*
 * Binds a circle topic's images into a list item, showing either one image view or a row of up to
 * three grid cells, and builds the image options those views use. bindImages reads imageOptions
 * and the three corner-specific options that initImageOptions sets, so the options must exist
 * before binding. The views, activity and imageWidth come from CircleViewHolder.
 */
package com.oblatia.home.tips.holder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.AppContextHolder;
import com.oblatia.home.R;
import com.oblatia.home.sybero.model.SyberoTopicList;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.core.DeviceUtils2;

import java.util.List;

public class CircleTopicHolder extends CircleViewHolder {
    /**
     * Options for the first grid cell, with only the left corners rounded.
     */
    private ImageOptions firstOptions;
    /**
     * Options with only the right corners rounded, used for the last loaded cell in a row of two
     * or three images.
     */
    private ImageOptions secondOptions;
    /**
     * Options with no corner radius set, for the middle cell when three or more images exist.
     */
    private ImageOptions thirdOptions;

    public CircleTopicHolder(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_sybero_todaytips_list_circle;
    }

    @Override
    protected void bindImages(SyberoTopicList topic) {
        // A null topic leaves the views as they are.
        if (topic != null) {
            //含有图片
            List<String> srcSet = topic.getImages();
            // Images are shown only when the topic has at least one URL and the grid has cells;
            // otherwise both image areas are hidden.
            if (srcSet != null && srcSet.size() != 0 && musivViews.length != 0) {
                String emptyStr = "";
                //单张图片
                if (srcSet.size() == 1) {
                    // A single image uses its own view, sized to one grid cell.
                    singleImageView.setVisibility(View.VISIBLE);
                    musivContainer.setVisibility(View.GONE);
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) singleImageView.getLayoutParams();
                    params.width = imageOptions.width;
                    params.height = imageOptions.height;
                    singleImageView.requestLayout();
                    ImageLoader.getInstance().loadImageIntoView(activity, singleImageView, TextUtils.isEmpty(srcSet.get(0)) ? emptyStr : srcSet.get(0), imageOptions, null);
                } else {
                    singleImageView.setVisibility(View.GONE);
                    musivContainer.setVisibility(View.VISIBLE);
                    int totalCounts = srcSet.size();
                    // Every grid cell is resized, but only cells with a matching image are loaded,
                    // and only indices 0 to 2 are loaded at all.
                    for (int i = 0; i < musivViews.length; i++) {
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) musivViews[i].getLayoutParams();
                        layoutParams.width = imageOptions.width;
                        layoutParams.height = imageOptions.height;
                        musivViews[i].requestLayout();
                        if (i < totalCounts) {
                            if (i == 0) {
                                ImageLoader.getInstance().loadImageIntoView(activity, musivViews[i], TextUtils.isEmpty(srcSet.get(i)) ? emptyStr : srcSet.get(i), firstOptions, null);
                            } else if (i == 1) {
                                // Two images make a strip rounded at both outer ends; with three
                                // or more, the middle cell has square corners and is loaded
                                // through loadImageWithUrl.
                                if (totalCounts == 2) {
                                    ImageLoader.getInstance().loadImageIntoView(activity, musivViews[i], TextUtils.isEmpty(srcSet.get(i)) ? emptyStr : srcSet.get(i), secondOptions, null);
                                } else {
                                    ImageLoader.getInstance().loadImageWithUrl(activity, musivViews[i], TextUtils.isEmpty(srcSet.get(i)) ? emptyStr : srcSet.get(i), thirdOptions, null);
                                }
                            } else if (i == 2) {
                                ImageLoader.getInstance().loadImageIntoView(activity, musivViews[i], TextUtils.isEmpty(srcSet.get(i)) ? emptyStr : srcSet.get(i), secondOptions, null);
                            }
                        }
                    }
                }
            } else {
                //不含图片
                singleImageView.setVisibility(View.GONE);
                musivContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initImageOptions() {
        //设置图片宽高
        imageWidth = DeviceUtils2.getDisplayWidth(AppContextHolder.getContext()) - DeviceUtils2.dpToPx(AppContextHolder.getContext(), 30f) - DeviceUtils2.dpToPx(AppContextHolder.getContext(), 24f) - DeviceUtils2.dpToPx(AppContextHolder.getContext(), 6f);
        imageOptions = new ImageOptions();
        imageOptions.radius = 4;
        imageOptions.defaultHolder = R.color.black_f;
        imageOptions.failHolder = R.color.black_f;
        //计算图片宽高
        imageOptions.width = imageWidth / 3;
        imageOptions.height = (imageOptions.width * 2) / 3;

        firstOptions = new ImageOptions();
        //0图片左上,1图片右上,2图片右下,3图片左下
        //圆角
        firstOptions.radii = new int[]{4, 0, 0, 4};
        firstOptions.defaultHolder = R.color.black_f;
        firstOptions.failHolder = R.color.black_f;
        firstOptions.width = imageWidth / 3;
        firstOptions.height = (firstOptions.width * 2) / 3;

        secondOptions = new ImageOptions();
        //0图片左上,1图片右上,2图片右下,3图片左下
        //圆角
        secondOptions.radii = new int[]{0, 4, 4, 0};
        secondOptions.defaultHolder = R.color.black_f;
        secondOptions.failHolder = R.color.black_f;
        secondOptions.width = imageWidth / 3;
        secondOptions.height = (secondOptions.width * 2) / 3;

        thirdOptions = new ImageOptions();
        thirdOptions.defaultHolder = R.color.black_f;
        thirdOptions.failHolder = R.color.black_f;
        thirdOptions.width = imageWidth / 3;
        thirdOptions.height = (thirdOptions.width * 2) / 3;
    }
}
