/*
 * Feeds a list of tips to an AdapterView, one row per TipModel, in a layout chosen by mode.
 * getView recycles rows through PrepareTipsViewHolder, then binds text, image, a divider (mode 1
 * only) and a fresh ItemClickListener, and records the row as exposed. Rows with an attached ad
 * model show that model's title, content and first image plus a promotion tag; other rows use the
 * tip's own fields. ItemClickListener calls back into markExposure after a click, so the adapter
 * and its listeners share the activity and the exposure map.
 */
package com.oblatia.home.tips.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.home.R;
import com.oblatia.home.tips.model.TipModel;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils2;

import java.util.HashMap;
import java.util.List;

public class PrepareTipsAdapter extends BaseAdapter {
    Activity activity;
    private List<TipModel> tips;
    private HashMap<Integer, Boolean> clickedIds = new HashMap<>();
    private int mode;

    public PrepareTipsAdapter(Activity activity, List<TipModel> tips) {
        this.activity = activity;
        this.tips = tips;
    }

    /**
     * Type 1 (row shown) is recorded once per tip id; a repeat id returns early, so two tips
     * sharing an id count as one. Only type 1 changes state here; other types, such as the click
     * type 2, pass through.
     */
    final void markExposure(TipModel model, int type, int position) {
        try {
            int id = model.id;
            if (type == 1 && this.clickedIds.containsKey(Integer.valueOf(id))) {
                return;
            }

            if (type == 1) {
                this.clickedIds.put(Integer.valueOf(id), Boolean.valueOf(true));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Mode 3 picks prepare_item_c, mode 2 prepare_item_b, and any other value, including the
     * default 0 and mode 1, picks prepare_item.
     */
    private int getLayoutResId() {
        return this.mode == 3 ? R.layout.prepare_item_c : (this.mode == 2 ? R.layout.prepare_item_b : R.layout.prepare_item);
    }

    private void bindContent(PrepareTipsViewHolder holder, TipModel tipModel) {
        // An attached ad model takes over title and content and shows the promotion tag; plain
        // tips hide the tag and fall back to an empty string for a missing summary or category
        // title.
        if (tipModel.model != null) {
            holder.title.setText(tipModel.model.title);
            holder.content.setText(tipModel.model.content);
            holder.promotionTag.setVisibility(View.VISIBLE);
        } else {
            holder.promotionTag.setVisibility(View.GONE);
            holder.title.setText(tipModel.title);
            holder.content.setText(!TextUtils.isEmpty(tipModel.summary) ? tipModel.summary : "");
            holder.category.setText(!TextUtils.isEmpty(tipModel.categoryTitle) ? tipModel.categoryTitle : "");
        }

    }

    private void bindDivider(PrepareTipsViewHolder holder, int position) {
        try {
            // Hides the divider under the last row only; for 5 tips, position 4 has none and
            // positions 0 to 3 show one.
            if (position == this.tips.size() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The category view is hidden on every bind, after bindContent has set its text.
     */
    private void bindImage(PrepareTipsViewHolder holder, TipModel tipModel) {
        holder.category.setVisibility(View.GONE);
        String img;
        if (tipModel.model != null) {
            // Ad rows load the first entry of the ad's image list, so that list needs at least one
            // element.
            img = tipModel.model.images.get(0);
        } else {
            img = tipModel.image;
        }

        // The image is requested at 80 by 60 dp with 4 px corner radius and a placeholder while
        // loading.
        ImageOptions options = new ImageOptions();
        options.placeholder = R.drawable.apk_quavolix_two;
        options.radius = 4;
        options.width = DeviceUtils2.dpToPx(this.activity.getApplicationContext(), 80.0F);
        options.height = DeviceUtils2.dpToPx(this.activity.getApplicationContext(), 60.0F);
        ImageLoader.getInstance().loadImageIntoView(this.activity.getApplicationContext(), holder.image, img, options, null);
    }

    private void bindClickListener(PrepareTipsViewHolder holder, TipModel tipModel, int position) {
        holder.contentView.setOnClickListener(new ItemClickListener(this, tipModel, position));
    }

    @Override
    public int getCount() {
        return this.tips.size();
    }

    @Override
    public Object getItem(int position) {
        // Past the end of the list this returns the position boxed as an Integer instead of a
        // TipModel, so callers must check the type.
        return position < this.tips.size() ? this.tips.get(position) : Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        PrepareTipsViewHolder holder;
        // A new row is inflated with the layout for the current mode and keeps its holder in the
        // view tag; a recycled row reuses that holder, so mode must not change while rows exist.
        if (convertView == null) {
            holder = new PrepareTipsViewHolder();
            LayoutInflater inflater = ViewFactory.from(this.activity.getApplicationContext()).getLayoutInflater();
            view = inflater.inflate(this.getLayoutResId(), parent, false);
            holder.findViews(view);
            view.setTag(holder);
        } else {
            holder = (PrepareTipsViewHolder) convertView.getTag();
            view = convertView;
        }

        TipModel tipModel = this.tips.get(position);
        if (this.mode == 1) {
            this.bindDivider(holder, position);
        }

        this.bindContent(holder, tipModel);
        this.bindImage(holder, tipModel);
        // A new listener is set on every bind because a recycled row may now show a different tip
        // and position.
        this.bindClickListener(holder, tipModel, position);
        // 曝光数据
        this.markExposure(tipModel, 1, position);
        return view;
    }

    /**
     * Set this before the list is first drawn: layout choice and the divider lookup happen only
     * when a row is inflated, so rows built earlier keep their old layout and may have no divider.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public class PrepareTipsViewHolder {
        public LoaderImageView image;
        public TextView title;
        public TextView content;
        public TextView category;
        public View divider;
        private View contentView;
        private TextView promotionTag;

        public PrepareTipsViewHolder() {
        }

        public void findViews(View view) {
            // The divider is looked up only in mode 1, matching the only mode in which getView
            // calls bindDivider.
            if (PrepareTipsAdapter.this.mode == 1) {
                this.divider = view.findViewById(R.id.line1);
            }

            this.promotionTag = (TextView) view.findViewById(R.id.tvTuiGuang);
            this.image = (LoaderImageView) view.findViewById(R.id.tip_item_img_content);
            this.category = (TextView) view.findViewById(R.id.tvCategoryTitle);
            this.title = (TextView) view.findViewById(R.id.tip_title_id);
            this.content = (TextView) view.findViewById(R.id.tip_content_id);
            this.contentView = view.findViewById(R.id.content_id);
        }
    }
}
