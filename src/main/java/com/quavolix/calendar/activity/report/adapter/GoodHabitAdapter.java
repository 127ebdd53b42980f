/*
 * Shows one card per GoodHabitModel in a LinearGrid. setModels copies the caller's list into the
 * adapter's own list and asks the grid to refresh, and the grid then calls getCount and getView.
 * Each card is inflated new and gets a bold title and an icon chosen by the model's type. It also
 * gets a nested LinearGrid driven by a GoodHabitChildAdapter over the model's contents, and a
 * click listener on one image that hands the adapter and model to ItemClickListener.
 */
package com.quavolix.calendar.activity.report.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.report.model.GoodHabitModel;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.views.LinearGrid;

import java.util.ArrayList;

public class GoodHabitAdapter implements LinearGrid.GridAdapter {
    private LinearGrid grid;
    private ArrayList<GoodHabitModel> models;

    /**
     * The grid is stored only when the argument is non-null. The model list always starts empty,
     * so getCount returns 0 until setModels is given a list.
     */
    public GoodHabitAdapter(LinearGrid linearGrid) {
        if (linearGrid != null) {
            grid = linearGrid;
        }
        models = new ArrayList<>();
    }

    public void setModels(ArrayList<GoodHabitModel> mModels) {


        // A null argument leaves the current cards as they are. Otherwise the contents are
        // replaced, not appended, so passing the same list twice does not double the cards.
        if (mModels != null) {

            models.clear();
            models.addAll(mModels);
            grid.notifyDataSetChanged();

        }


    }


    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public View getView(int position, View view) {
        GoodHabitModel feedsQingXuCardModel = models.get(position);
        // A new layout is inflated on every call, and the passed-in view is used only for its
        // Context, so no card view is reused between positions.
        View layout = ViewFactory.from(view.getContext()).getLayoutInflater().inflate(R.layout.layout_goodhabit_item, null);
        TextView tv = (TextView) layout.findViewById(R.id.goodhabit_item_title_tv);
        tv.getPaint().setFakeBoldText(true);
        ImageView titleimg = (ImageView) layout.findViewById(R.id.goodhabit_item_title_img);
        ImageView titleiv = (ImageView) layout.findViewById(R.id.goodhabit_item_title_iv);


        // Types 1 to 4 each pick an icon. Any other type leaves the image as the layout file
        // defines it.
        switch (feedsQingXuCardModel.getType()) {
            case 1:
                titleimg.setImageResource(R.drawable.bybg_tips_icon_tiwen);
                break;
            case 2:
                titleimg.setImageResource(R.drawable.bybg_tips_icon_aiai);
                break;
            case 3:
                titleimg.setImageResource(R.drawable.bybg_tips_icon_shizhi);
                break;
            case 4:
                titleimg.setImageResource(R.drawable.bybg_tips_icon_baidai);
                break;
        }

        LinearGrid lg = (LinearGrid) layout.findViewById(R.id.goodhabit_item_lg);
        tv.setText(feedsQingXuCardModel.getTitle());
        GoodHabitChildAdapter goodHabitChildAdapter = new GoodHabitChildAdapter(lg, feedsQingXuCardModel.getContents());
        lg.setAdapter(goodHabitChildAdapter);
        titleiv.setOnClickListener(new ItemClickListener(this, feedsQingXuCardModel));
        return layout;
    }
}
