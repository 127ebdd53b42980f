/*
 * Shows a fixed set of intro cards, each an image, a title and a body, choosing between two
 * prebuilt lists by the app's current mode. The constructor fills both lists with resolved strings
 * up front. onBindViewHolder then reads BizHelper's mode on every bind, taking pregnancyItems when
 * it is 1 and periodItems otherwise. Views are inflated from item_mate_initial through
 * ViewFactory's inflater and held in MyViewHolder.
 */
package com.oblatia.mate.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.circle.R;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.biz.BizHelper;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

import java.util.ArrayList;
import java.util.List;

import app.AppContextHolder;

public class InitialAdapter extends RecyclerView.Adapter<InitialAdapter.MyViewHolder> {

    /**
     * Both lists are filled only in the constructor and not changed afterward, so the item count
     * stays fixed for the adapter's lifetime.
     */
    private List<InitialItem> pregnancyItems;
    private List<InitialItem> periodItems;

    public InitialAdapter(Activity activity) {
        pregnancyItems = new ArrayList<>();
        periodItems = new ArrayList<>();

        // Strings are resolved through DynamicLangController here, so a later language change
        // shows only after a new adapter is built.
        pregnancyItems.add(new InitialItem(R.drawable.mate_home_huaiyun_baobao,
                DynamicLangController.getPluginString(R.string.mate_home_huaiyun_baobao_title),
                DynamicLangController.getPluginString(R.string.mate_home_huaiyun_baobao_content)));
        pregnancyItems.add(new InitialItem(R.drawable.mate_home_huaiyun_bianhua,
                DynamicLangController.getPluginString(R.string.mate_home_huaiyun_bianhua_title),
                DynamicLangController.getPluginString(R.string.mate_home_huaiyun_bianhua_content)));
        pregnancyItems.add(new InitialItem(R.drawable.mate_home_huaiyun_tongzhi,
                DynamicLangController.getPluginString(R.string.mate_home_huaiyun_tongzhi_title),
                DynamicLangController.getPluginString(R.string.mate_home_huaiyun_tongzhi_content)));
        pregnancyItems.add(new InitialItem(R.drawable.mate_home_huaiyun_yuchan,
                DynamicLangController.getPluginString(R.string.mate_home_huaiyun_yuchan_title),
                DynamicLangController.getPluginString(R.string.mate_home_huaiyun_yuchan_content)));

        // Each list holds four entries in matching slots, so a position picks the same slot in
        // whichever list is active.
        periodItems.add(new InitialItem(R.drawable.mate_home_jingqi_zhouqi,
                DynamicLangController.getPluginString(R.string.mate_home_jingqi_zhouqi_title),
                DynamicLangController.getPluginString(R.string.mate_home_jingqi_zhouqi_content)));
        periodItems.add(new InitialItem(R.drawable.mate_home_jingqi_rili,
                DynamicLangController.getPluginString(R.string.mate_home_jingqi_rili_title),
                DynamicLangController.getPluginString(R.string.mate_home_jingqi_rili_content)));
        periodItems.add(new InitialItem(R.drawable.mate_home_jingqi_tongzhi,
                DynamicLangController.getPluginString(R.string.mate_home_jingqi_tongzhi_title),
                DynamicLangController.getPluginString(R.string.mate_home_jingqi_tongzhi_content)));
        periodItems.add(new InitialItem(R.drawable.mate_home_jingqi_zhishi,
                DynamicLangController.getPluginString(R.string.mate_home_jingqi_zhishi_title),
                DynamicLangController.getPluginString(R.string.mate_home_jingqi_zhishi_content)));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The mode is read on each bind rather than cached, so after a mode change, rows already
        // shown keep their old content until rebound, for example by notifyDataSetChanged.
        int isPregnancy = BizHelper.getInstance().getMode();
        InitialItem item;
        if (isPregnancy == 1) {
            item = pregnancyItems.get(position);
        } else {
            item = periodItems.get(position);
        }
        holder.imageView.setImageResource(item.getImageRes());
        holder.title.setText(item.getTitle());
        holder.subtitle.setText(item.getContent());
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, since RecyclerView attaches the
        // view itself; the layout params still come from the parent.
        View itemView = ViewFactory.getInstance(AppContextHolder.getContext()).getLayoutInflater().inflate(R.layout.item_mate_initial, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // Taking the smaller size keeps every position valid for both lists, since bind may index
        // either one; with four entries each, this is 4.
        return Math.min(pregnancyItems.size(), periodItems.size());
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView title;
        public TextView subtitle;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The three views are looked up once per holder, so binding only sets their values.
            imageView = itemView.findViewById(R.id.item_image);
            title = itemView.findViewById(R.id.item_title);
            subtitle = itemView.findViewById(R.id.item_subtitle);
        }
    }
}
