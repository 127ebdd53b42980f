/*
 * Binds ReduceCategoryModel foods to rows of a pull-to-refresh list. Each bind sets a heading on
 * position 0 only, loads a thumbnail at a fixed 36dp square, picks an indicator icon from
 * recommendType, fills a tag grid and writes an energy line. Row taps are handled by a
 * FoodClickListener made for that row's model. The holder's own item callbacks do nothing.
 */
package com.quavolix.calendar.reduce.food;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.AppContextHolder;

import com.quavolix.calendar.R;
import com.quavolix.calendar.reduce.model.ReduceCategoryModel;
import com.quavolix.calendar.reduce.util.DoubleUtil;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.LinearGrid;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.quavolix.pullrefresh.BasePtrAdapter;
import com.quavolix.pullrefresh.BasePtrViewHold;
import com.quavolix.pullrefresh.BaseViewHold;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.sdk.core.StringUtils;

import java.text.DecimalFormat;

/**
 * 热门食物列表adapter
 */
public class HotFoodAdapter extends BasePtrAdapter<ReduceCategoryModel, HotFoodAdapter.ViewHolder> {
    /**
     * Shared by every thumbnail load and built once in the constructor; height copies width, so
     * images are requested square.
     */
    private ImageOptions imageOptions;

    public HotFoodAdapter() {
        imageOptions = new ImageOptions();
        // Zero is passed for both the placeholder and the error resource; a failed load is handled
        // in the callback instead, by painting the black_f colour.
        imageOptions.placeholderRes = 0;
        imageOptions.errorRes = 0;
        imageOptions.width = DisplayUtils.dpToPx(AppContextHolder.getContext(), 36.0F);
        imageOptions.height = imageOptions.width;
    }

    /**
     * 构建能量文字
     */
    private String buildHeatText(ReduceCategoryModel food) {
        // With no unit the energy line is empty, even when heat values exist.
        if (StringUtils.isEmpty(food.getUnit())) {
            return "";
        }
        double heat = food.getHeat();
        DecimalFormat format = DoubleUtil.integerFormat;
        String heatText = DoubleUtil.formatHalfUp(heat, format);
        String heatBaseText = DoubleUtil.formatHalfUp(food.getHeatBase(), format);
        // Both numbers are rounded half-up with DoubleUtil.integerFormat and joined as heat,
        // localized separator, base and unit. For example, if integerFormat prints whole numbers,
        // heat 52.5, base 100 and unit "g" give "53", the separator, then "100g".
        return heatText + DynamicLangController.getPluginString(R.string.calendar_HotFoodAdapter_string_2) + heatBaseText + food.getUnit();
    }

    private void loadThumb(RoundedImageView imageView, String thumb) {
        // An empty thumb paints the colour and skips loading altogether.
        if (StringUtils.isEmpty(thumb)) {
            imageView.setImageResource(R.color.black_f);
            return;
        }
        // The tag records the URL this view currently wants. When a recycled view is rebound to
        // another URL, a late onSuccess for the earlier one fails the startsWith check and is
        // dropped.
        imageView.setTag(thumb);
        ImageLoader.getInstance().loadImageFile(AppContextHolder.getContext(), thumb, imageOptions, new AbstractImageLoader.LoadCallback() {

            @Override
            public void onProgress(int totalSize, int writtenSize) {

            }

            @Override
            public void onSuccess(ImageView view, Bitmap bitmap, String path, Object... objArr) {
                try {
                    String sourceUrl = (String) imageView.getTag();
                    // The bitmap is applied only if it exists, is not recycled, and its path
                    // begins with the current tag; startsWith lets the loader's path carry extra
                    // text after the URL.
                    if (bitmap != null && !bitmap.isRecycled() && path.startsWith(sourceUrl)) {
                        imageView.setImageBitmap(bitmap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String path, Object... objArr) {
                // A failure sets the fallback colour without checking the tag.
                imageView.setImageResource(R.color.black_f);
            }

            @Override
            public void onExtend(Object... objArr) {

            }
        });
    }

    @Override
    protected BasePtrViewHold onCreateItemViewHolder(ViewGroup parent, int itemType) {
        View mView = ViewFactory.getInstance(AppContextHolder.getContext()).getLayoutInflater().inflate(R.layout.layout_reduce_hot_item, parent, false);
        // Both callbacks are empty on purpose, because taps are handled by the FoodClickListener
        // set on itemLayout during binding.
        return new ViewHolder(mView, new BaseViewHold.ItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
            }

            @Override
            public void onItemLongClick(View itemView, int position) {

            }
        });
    }

    @Override
    protected void bindItemViewHolder(ViewHolder holder, final ReduceCategoryModel category, int i) {
        // Holders are recycled, so the heading has to be hidden explicitly on every position other
        // than 0.
        if (i == 0) {
            holder.titleTv.setVisibility(View.VISIBLE);
            holder.titleTv.setText(DynamicLangController.getPluginString(R.string.calendar_HotFoodAdapter_string_1));
        } else {
            holder.titleTv.setVisibility(View.GONE);
        }
        loadThumb(holder.picView, category.getThumb());
        holder.nameTv.setText(category.getName());
        // The icon is made visible again on every bind, since the default branch below hides it on
        // a holder that may be reused.
        holder.iconView.setVisibility(View.VISIBLE);
        // The values 1, 2 and 3 each pick one of three drawables; any other value hides the icon.
        switch (category.getRecommendType()) {
            case 1:
                holder.iconView.setImageResource(R.drawable.icon_hongdeng);

                break;
            case 2:
                holder.iconView.setImageResource(R.drawable.icon_huangdeng);

                break;
            case 3:
                holder.iconView.setImageResource(R.drawable.icon_lvdeng);

                break;
            default:
                holder.iconView.setVisibility(View.GONE);

                break;
        }
        if (category.getCategoryTagModels().isEmpty()) {
            holder.tagGrid.setVisibility(View.GONE);
        } else {
            holder.tagGrid.setVisibility(View.VISIBLE);
            holder.tagGrid.setLine(3);
            // The binder is cached in the grid's tag, so a recycled holder reuses it instead of
            // creating a new one per bind.
            CategoryTagBinder categoryTagBinder = (CategoryTagBinder) holder.tagGrid.getTag();
            if (categoryTagBinder == null) {
                categoryTagBinder = new CategoryTagBinder();
                holder.tagGrid.setTag(categoryTagBinder);
            }
            holder.tagGrid.setAdapter(categoryTagBinder, 1);
            categoryTagBinder.bind(holder.tagGrid, category.getCategoryTagModels());
        }

        holder.descTv.setText(buildHeatText(category));
        // A new listener is created on each bind so that it captures this row's model rather than
        // one bound earlier.
        holder.itemLayout.setOnClickListener(new FoodClickListener(this, category));
    }

    class ViewHolder extends BasePtrViewHold {
        TextView titleTv;
        LinearLayout itemLayout;
        RoundedImageView picView;
        TextView nameTv;
        ImageView iconView;
        LinearGrid tagGrid;
        TextView descTv;

        public ViewHolder(View itemView, BaseViewHold.ItemClickListener listener) {
            super(itemView, listener);
            titleTv = (TextView) getView(R.id.reduce_hot_title_tv);
            itemLayout = (LinearLayout) getView(R.id.reduce_hot_item_ll);
            picView = (RoundedImageView) getView(R.id.reduce_hot_pic_iv);
            nameTv = (TextView) getView(R.id.reduce_hot_name_tv);
            iconView = (ImageView) getView(R.id.reduce_hot_icon_iv);
            tagGrid = (LinearGrid) getView(R.id.reduce_hot_tag_lg);
            descTv = (TextView) getView(R.id.reduce_hot_desc_tv);
        }

    }
}
