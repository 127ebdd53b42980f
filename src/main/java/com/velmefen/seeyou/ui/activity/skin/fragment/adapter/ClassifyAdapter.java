package com.velmefen.seeyou.ui.activity.skin.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmefen.seeyou.skin.R;
import com.velmefen.seeyou.ui.activity.skin.fragment.model.ClassifySkinModel;
import com.oblatia.framework.skin.ViewFactory;

import java.util.List;

/**
 * The skin category list: one row per category, showing its name. The list is the fragment's
 * own, so notifyDataSetChanged shows its new contents.
 */
public class ClassifyAdapter extends BaseAdapter {

    private final Context context;
    private final List<ClassifySkinModel> models;

    public ClassifyAdapter(Context context, List<ClassifySkinModel> models) {
        this.context = context;
        this.models = models;
    }

    @Override
    public int getCount() {
        return models == null ? 0 : models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.layout_classify_item, parent, false);
        }
        TextView nameView = (TextView) convertView.findViewById(R.id.tv_classify_name);
        nameView.setText(models.get(position).classifyName);
        return convertView;
    }

    /** Called when the fragment goes: the adapter lets go of its rows' data. */
    public void destroy() {
        if (models != null) {
            models.clear();
        }
        notifyDataSetChanged();
    }
}
