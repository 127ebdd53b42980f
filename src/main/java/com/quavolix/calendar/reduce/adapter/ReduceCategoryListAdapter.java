/*
 * Binds ReduceCategoryModel items into pull-refresh list rows that show a thumbnail, name,
 * traffic-light icon, heat text, add button and tag grid, and routes clicks, long clicks and
 * exposure events to an OnCategoryActionListener. displayMode is fixed at construction and chooses
 * the layout: 1 centers the name and skips the icon and heat text, while 2 hides the add button,
 * shows non-empty tags and turns row clicks into add clicks. Each bind also registers the row for
 * exposure tracking, and setData clears the fragment's exposure records before replacing the list.
 */
package com.quavolix.calendar.reduce.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import analytics.exposure.ExposureListener;
import app.AppContextHolder;
import com.quavolix.calendar.R;
import com.quavolix.calendar.reduce.food.CategoryTagBinder;
import com.quavolix.calendar.reduce.model.ReduceCategoryModel;
import com.quavolix.calendar.reduce.util.DoubleUtil;
import com.quavolix.pullrefresh.BasePtrAdapter;
import com.quavolix.pullrefresh.BasePtrViewHold;
import com.quavolix.pullrefresh.BaseViewHold;
import com.quavolix.wukong.analytics.entity.BiEntity;
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.LinearGrid;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分类列表
 */
public class ReduceCategoryListAdapter extends BasePtrAdapter<ReduceCategoryModel, ReduceCategoryListAdapter.ViewHolder> {

    /**
     * Package-private so AddViewClickListener can read it; it may be null, and every caller checks
     * it before use.
     */
    OnCategoryActionListener listener;

    /**
     * Scopes both exposure tracking and the exposure reset in setData.
     */
    private Fragment fragment;

    private int displayMode; // 显示模式 0、1、2，超出范围按 0 处理

    private boolean longPressEnabled;   // 是否支持长按

    private boolean editMode;

    private ImageOptions imageOptions;

    public ReduceCategoryListAdapter(OnCategoryActionListener listener, Fragment fragment, int displayMode, boolean longPressEnabled) {
        this.listener = listener;
        this.fragment = fragment;
        this.displayMode = displayMode;
        this.longPressEnabled = longPressEnabled;
        // Out-of-range modes are normalized here, so 5 becomes 0 and later code only has to
        // compare against 1 and 2.
        if (displayMode < 0 || displayMode > 2) {
            this.displayMode = 0;
        }
        // One options object is shared by every thumbnail load: a square 36dp target with
        // placeholder and failure ids of 0, while loadThumb applies its own fallback color.
        imageOptions = new ImageOptions();
        imageOptions.placeholderResId = 0;
        imageOptions.failureResId = 0;
        imageOptions.width = DeviceUtils.dpToPx(AppContextHolder.getContext(), 36.0F);
        imageOptions.height = imageOptions.width;
    }

    @Override
    protected BasePtrViewHold onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = ViewFactory.from(AppContextHolder.getContext()).getLayoutInflater().inflate(R.layout.fragment_mode_list_item, parent, false);
        if (!longPressEnabled){ // 不支持长按时使用默认白色背景
            view.setBackgroundColor(SkinManager.getInstance().getColor(R.color.white_an));
        }
        // Row clicks resolve the model through getItem(position) at click time, whereas the add
        // button keeps the model it captured at bind.
        ViewHolder viewHolder = new ViewHolder(view, new BaseViewHold.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (listener != null) {
                    if (displayMode == 2) { // 推荐选择列表模式
                        listener.onCategoryAddClick(view, getItem(position), position);
                    } else {
                        listener.onCategoryClick(view, getItem(position), position);
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // When long press is disabled, long presses are swallowed here even if a listener
                // is set.
                if (!longPressEnabled) {
                    return;
                }
                if (listener != null) {
                    listener.onCategoryLongClick(view, getItem(position), position);
                }
            }
        });
        return viewHolder;
    }

    public void setSportMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    protected void bindItemViewHolder(ViewHolder viewHolder, ReduceCategoryModel data, int position) {
        loadThumb(viewHolder.picView, data.getThumb());
        viewHolder.nameView.setText(data.getName());
        if (displayMode == 1) { // 分类名称垂直居中
            ((RelativeLayout.LayoutParams) viewHolder.nameView.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
        } else {
            viewHolder.iconView.setVisibility(View.VISIBLE);
            // recommendType 1, 2 and 3 pick the red, yellow and green lamp icons; any other value
            // hides the icon.
            switch (data.getRecommendType()) {
                case 1:
                    viewHolder.iconView.setImageResource(R.drawable.icon_hongdeng);
                    break;
                case 2:
                    viewHolder.iconView.setImageResource(R.drawable.icon_huangdeng);
                    break;
                case 3:
                    viewHolder.iconView.setImageResource(R.drawable.icon_lvdeng);
                    break;
                default:
                    viewHolder.iconView.setVisibility(View.GONE);
                    break;
            }
            viewHolder.descView.setText(buildHeatText(data));
            if (displayMode == 2) {
                viewHolder.addView.setVisibility(View.GONE);
            }
        }

        // A new listener is attached on every bind and replaces the previous one, so the button
        // reports the model and position of the latest bind.
        viewHolder.addView.setOnClickListener(new AddViewClickListener(this, viewHolder, data, position));

        // 仅推荐选择列表模式展示标签
        if (data.getCategoryTagModels().isEmpty() || displayMode != 2) {
            viewHolder.tagGrid.setVisibility(View.GONE);
        } else {
            viewHolder.tagGrid.setVisibility(View.VISIBLE);
            viewHolder.tagGrid.setLine(3);

            // The CategoryTagBinder is kept in the grid's tag, so a recycled row reuses it instead
            // of allocating a new one; only this item's tag list is bound into it.
            CategoryTagBinder tagBinder = (CategoryTagBinder) viewHolder.tagGrid.getTag();
            if (null == tagBinder) {
                tagBinder = new CategoryTagBinder();
                viewHolder.tagGrid.setTag(tagBinder);
            }
            viewHolder.tagGrid.setAdapter(tagBinder, 1);
            tagBinder.bind(viewHolder.tagGrid, data.getCategoryTagModels());
        }

        // 处理分类item的曝光事件
        trackExposure(viewHolder.itemView, data, position);
    }

	/*
    处理分类item的曝光事件
	 */
    private void trackExposure(View itemView, ReduceCategoryModel data, int position) {
        // The model travels in params under the key data so that MyExposureListenerImp can read it
        // back when the exposure completes.
        Map<String, Object> bi = new HashMap<>();
        bi.put("data", data);

        // The category id as a string keys the exposure, and checkVisible and onlyOnce are set so
        // that reporting depends on visibility and is limited per key.
        com.quavolix.wukong.analytics.AnalyticsAgent.trackViewDeprecated(itemView, ExposureEntityBuilder.newBuilder()
                .setExposureKey(data.getCategoryId() + "") // 内容ID
                .setCheckVisible(true)
                .setOnlyOnce(true)
                .setFragment(fragment)
                .setPosition(position)
                .setParams(bi)  //设置额外参数
                .setExposureListener(new MyExposureListenerImp()).build());
    }

    /**
     * 曝光监听
     */
    private class MyExposureListenerImp implements ExposureListener {

        @Override
        public boolean onInterpectExposure(String s, BiEntity biEntity) {
            return false;
        }

        @Override
        public void onExposureCompelete(boolean b, String s, BiEntity biEntity) {
            // The model is cast back from the params set in trackExposure; any exception, such as
            // a ClassCastException, is printed and swallowed so it never reaches the analytics
            // code.
            try {
                if (listener != null) {
                    listener.onCategoryExposed((ReduceCategoryModel) biEntity.params.get("data"), biEntity.position);
                }
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }
    }

    @Override
    public void setData(List<ReduceCategoryModel> list) {
        // Exposure records for the fragment are cleared before the base class takes the new list.
        com.quavolix.wukong.analytics.AnalyticsAgent.cleanExposured(fragment);
        super.setData(list);
    }

    /**
     * Looks up the row's views once at creation; every id comes from fragment_mode_list_item, and
     * the casts assume that layout's view types.
     */
    class ViewHolder extends BasePtrViewHold {
        RoundedImageView picView; // 图标
        LinearGrid tagGrid; // 标签
        TextView nameView; // 分类名称
        ImageView iconView; // 红灯 黄灯 绿灯
        TextView descView; // 热量描述
        ImageView addView; // 添加

        public ViewHolder(View itemView, BaseViewHold.ItemClickListener listener) {
            super(itemView, listener);
            picView = (RoundedImageView) getView(R.id.mode_list_pic_iv);
            tagGrid = (LinearGrid) getView(R.id.mode_list_tag_lg);
            nameView = (TextView) getView(R.id.mode_list_name_tv);
            iconView = (ImageView) getView(R.id.mode_list_icon_iv);
            descView = (TextView) getView(R.id.mode_list_desc_tv);
            addView = (ImageView) getView(R.id.mode_list_add_iv);
        }
    }

    /**
     * 分类操作监听
     */
    public interface OnCategoryActionListener {
        /**
         * onCategoryClick comes from a row click outside mode 2 or from the add button, and
         * onCategoryAddClick only from a row click in mode 2.
         */
        void onCategoryClick(View view, ReduceCategoryModel model, int position);

        void onCategoryAddClick(View view, ReduceCategoryModel model, int position);

        void onCategoryLongClick(View view, ReduceCategoryModel model, int position);

        void onCategoryExposed(ReduceCategoryModel model, int position);
    }

    private String buildHeatText(ReduceCategoryModel data) {
        // Returning empty text for an empty unit also clears any text left in descView from a
        // recycled row.
        if (StringUtils.isEmpty(data.getUnit())) {
            return "";
        }
        // Joins heat, a localized connector string, the heat base and the unit, with each number
        // formatted by DoubleUtil.formatHalfUp using integerFormat; the unit is appended with no
        // separator.
        String kg = DoubleUtil.formatHalfUp(data.getHeat(), DoubleUtil.integerFormat);
        String per = DoubleUtil.formatHalfUp(data.getHeatBase(), DoubleUtil.integerFormat);
        return kg + DynamicLangController.getString(R.string.calendar_ReduceCategoryListAdapter_string_1) + per + data.getUnit();
    }

    /**
     * 加载图片
     */
    private void loadThumb(RoundedImageView thumbView, String url) {
        // An empty URL shows the black_f color and returns before the tag is set.
        if (StringUtils.isEmpty(url)) {
            thumbView.setImageResource(R.color.black_f);
            return;
        }
        // The URL is stored on the view before loading so that the callback can tell whether the
        // view still wants this image.
        thumbView.setTag(url);
        ImageLoader.getInstance().loadImage(AppContextHolder.getContext(), url, imageOptions, new AbstractImageLoader.LoadCallback() {
            @Override
            public void onSuccess(ImageView v, Bitmap b, String u, Object... extend) {
                try {
                    String tag = (String) thumbView.getTag();
                    // A null or recycled bitmap is ignored, and so is a result whose URL does not
                    // start with the view's current tag, as when a recycled row was rebound to
                    // another URL before this load finished.
                    if (b == null || b.isRecycled() || !u.startsWith(tag)) {
                        return;
                    }
                    thumbView.setImageBitmap(b);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String url, Object... extend) {
                // A failed load shows the same black_f fallback used for an empty URL.
                thumbView.setImageResource(R.color.black_f);
            }

            @Override
            public void onProgress(int progress, int total) {
            }

            @Override
            public void onExtend(Object... extend) {
            }
        });
    }
}
