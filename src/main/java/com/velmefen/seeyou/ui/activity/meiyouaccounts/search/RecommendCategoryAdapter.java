/*
 * Turns a list of recommendation categories into rows, each with a title and an arrow. The
 * selected row gets a red title and a visible arrow; other rows get a black title and a hidden
 * arrow. A row whose id is -1 gets a transparent background, and its title is replaced by blank
 * full-width spaces. Each row's view holder is stored as the view's tag, so recycled rows skip the
 * view lookups.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.meiyouaccounts.search.model.MyhRecommendModel;
import com.quavolix.circle.R;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;

import java.util.List;

public class RecommendCategoryAdapter extends BaseAdapter {
    private List<MyhRecommendModel> models;
    private LayoutInflater inflater;
    private Context context;
    private int columnCount = 2;

    public RecommendCategoryAdapter(Context context, List<MyhRecommendModel> models) {
        super();
        this.context = context;
        this.models = models;
        inflater = ViewFactory.from(context).getLayoutInflater();
    }

    /**
     * Repeats the ideographic space (U+3000) columnCount times. With the default of 2 this returns
     * two of them.
     */
    public String buildIndent() {
        StringBuilder suffix = new StringBuilder();
        for (int i = 0; i < columnCount; i++) {
            suffix.append("　");
        }
        return suffix.toString();
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the model's own id as the item id, so the -1 id of an indented row is also what
        // click listeners receive.
        return models.get(position).id;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A holder is made on every call, but on reuse it is replaced by the one stored in the
        // recycled view's tag.
        CategoryViewHolder viewHolder = new CategoryViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_myh_tab_category, null);
            viewHolder.bindViews(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CategoryViewHolder) convertView.getTag();
        }

        MyhRecommendModel category = models.get(position);
        viewHolder.titleView.setText(category.name);

        if (category.id == -1) {
            viewHolder.arrowView.setVisibility(View.INVISIBLE);
            viewHolder.container.setBackgroundColor(context.getResources().getColor(R.color.bg_transparent));
            // Overwrites the category name set just above with the blank indent.
            viewHolder.indentTitle();
        }
        // This runs after the -1 branch, so a selected -1 row still gets the red title and a
        // visible arrow.
        if (category.bSelected) {
            SkinManager2.getInstance().setTextColor(viewHolder.titleView, R.color.red_b);
            viewHolder.arrowView.setVisibility(View.VISIBLE);
        } else {
            SkinManager2.getInstance().setTextColor(viewHolder.titleView, R.color.black_a);
            viewHolder.arrowView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    private class CategoryViewHolder {
        public View container;
        public TextView titleView;
        public ImageView arrowView;

        public void bindViews(View view) {
            container = view.findViewById(R.id.item_container);
            titleView = (TextView) view.findViewById(R.id.item_circle_title);
            arrowView = (ImageView) view.findViewById(R.id.ivArrow);
        }

        private void indentTitle() {
            titleView.setText(buildIndent());
        }
    }

}
