/*
 * Lists skin sale areas as rows of two kinds. Type 0 rows show an area name. Type 1 rows lay that
 * area's SkinModel list out as equal-width cells inside one LinearLayout. Cell views come from a
 * BoutiqueAdapter, whose data-change callback is forwarded to this adapter's notifyDataSetChanged.
 * Row views are recycled through holders stored as tags, and cells already inside a recycled row
 * are rebound in place before new cells are appended. Each cell gets a SkinItemClickListener,
 * which reads context and sourceType back from this adapter when clicked.
 */
package com.velmefen.seeyou.ui.activity.skin.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.skin.R;
import com.velmefen.seeyou.ui.activity.skin.fragment.adapter.BoutiqueAdapter;
import com.velmefen.seeyou.ui.activity.skin.model.SkinOnSaleModel;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.period.base.model.SkinModel;

import java.util.List;

public class SkinOnSaleAdapter extends BaseAdapter {

    /**
     * Package-private so SkinItemClickListener can log events and start activities with it. The
     * constructor casts it to Activity, so it must be one.
     */
    final Context context;
    private final LayoutInflater inflater;
    /**
     * Serves here as a cell view factory: every getViewForList call passes the row's own skin
     * list.
     */
    private final BoutiqueAdapter skinAdapter;
    private List<SkinOnSaleModel> items;
    /**
     * Passed unchanged to SkinDetailActivity when a cell is clicked.
     */
    int sourceType;

    public SkinOnSaleAdapter(List<SkinOnSaleModel> items, Context context, int sourceType) {
        this.items = items;
        this.context = context;
        this.inflater = ViewFactory.from(context).getLayoutInflater();
        this.skinAdapter = new BoutiqueAdapter((Activity) context, null, 0, 0, 0, 6, new BoutiqueAdapter.OnDataChangedListener() {
            @Override
            public void notifyDataSetChanged() {
                // Rebinds the whole list whenever the boutique adapter reports a data change.
                SkinOnSaleAdapter.this.notifyDataSetChanged();
            }
        });
        this.sourceType = sourceType;
    }

    /**
     * Asks BoutiqueAdapter for a new cell by passing a null convertView. The cell gets weight 1,
     * so all cells in a row share its width equally.
     */
    private View createChildView(int position, ViewGroup parent, List<SkinModel> items) {
        View childView = skinAdapter.getViewForList(position, null, parent, items);
        LinearLayout.LayoutParams layoutParams;
        if (childView.getLayoutParams() == null) {
            // A width of 0 with weight 1 lets the LinearLayout size cells by weight alone.
            layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            // Existing params must be LinearLayout.LayoutParams, or this cast throws.
            layoutParams = (LinearLayout.LayoutParams) childView.getLayoutParams();
        }
        layoutParams.weight = 1f;
        childView.setLayoutParams(layoutParams);
        return childView;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Must return 0 or 1 to match getViewTypeCount, because ListView only hands back a convertView
     * of the same type.
     */
    @Override
    public int getItemViewType(int position) {
        SkinOnSaleModel skinOnSaleModel = items.get(position);
        return skinOnSaleModel.getType();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        SkinOnSaleModel skinOnSaleModel = (SkinOnSaleModel) getItem(position);
        SkinNameHolder skinNameHolder = null;
        SkinGroupHolder skinGroupHolder = null;
        // A recycled convertView comes from a row of the same type, so the tag cast below matches
        // the holder created for it.
        if (convertView == null) {
            // 还未创建
            if (type == 0) {
                skinNameHolder = new SkinNameHolder();
                convertView = inflater.inflate(R.layout.layout_item_skin_onsale, parent, false);
                skinNameHolder.bind(convertView);
                convertView.setTag(skinNameHolder);

            } else if (type == 1) {
                skinGroupHolder = new SkinGroupHolder();
                convertView = inflater.inflate(R.layout.layout_item_skin_onsale_content, parent, false);
                skinGroupHolder.bind(convertView);
                convertView.setTag(skinGroupHolder);
            }
        } else {
            // 已经创建
            if (type == 0) {
                skinNameHolder = (SkinNameHolder) convertView.getTag();
            } else if (type == 1) {
                skinGroupHolder = (SkinGroupHolder) convertView.getTag();
            }
        }

        switch (type) {
            case 0:
                // 名字
                skinNameHolder.nameView.setText(skinOnSaleModel.getArea_name());
                break;
            case 1:
                // 皮肤
                if (skinOnSaleModel.getSkin_list() == null) {
                    // A null skin list binds nothing, and the row is returned as it is.
                    break;
                }
                for (int i = 0; i < skinOnSaleModel.getSkin_list().size(); i++) {
                    SkinModel skinModel = skinOnSaleModel.getSkin_list().get(i);
                    // 获取子view
                    View childView;
                    // Cell i is reused when the recycled row already has more than i children;
                    // otherwise a new cell is created and appended. This keeps cells in list
                    // order.
                    if (skinGroupHolder.container.getChildCount() > i) {
                        childView = skinGroupHolder.container.getChildAt(i);
                    } else {
                        childView = null;
                    }
                    if (childView == null) {
                        // 创建View
                        childView = createChildView(i, parent, skinOnSaleModel.getSkin_list());
                        skinGroupHolder.container.addView(childView);
                    } else {
                        // 绑定数据
                        childView = skinAdapter.getViewForList(i, childView, parent, skinOnSaleModel.getSkin_list());
                    }
                    // 显示view
                    childView.setVisibility(View.VISIBLE);
                    // 一个的情况要隐藏起来
                    if (skinOnSaleModel.getSkin_list().size() == 1) {
                        // With one skin, a second cell is added and hidden so the real cell takes
                        // half the row rather than all of it. For example, a container with 1
                        // child gets a copy at index 1, and child 1 is then made invisible.
                        if (skinGroupHolder.container.getChildCount() == 1) {
                            View child = createChildView(i, parent, skinOnSaleModel.getSkin_list());
                            skinGroupHolder.container.addView(child);
                        }
                        // This also covers recycled rows that already hold two cells.
                        if (skinGroupHolder.container.getChildCount() == 2) {
                            skinGroupHolder.container.getChildAt(1).setVisibility(View.INVISIBLE);
                        }
                    }
                    // Each bind attaches a fresh listener, so a recycled cell opens the skin it
                    // now shows.
                    childView.setOnClickListener(new SkinItemClickListener(this, skinModel));
                }

                break;
        }

        return convertView;
    }

    /**
     * Holder for type 0 rows, stored as the row view's tag.
     */
    private static class SkinNameHolder {

        TextView nameView;

        void bind(View view) {
            nameView = view.findViewById(R.id.tv_name);
        }
    }

    private static class SkinGroupHolder {

        LinearLayout container;

        void bind(View view) {
            // The inflated group row itself is the container that cells are added to.
            container = (LinearLayout) view;
        }
    }

}
