/*
 * Binds a RecyclerView of selectable color or shape swatches. Each row shows the model's text and
 * drawable, and the checked row gets a dark text color and a visible shadow view. A tap leaves
 * only the tapped item checked, asks for a full rebind and then notifies the SelectionListener.
 * displayMode picks the statistics event a tap sends and whether the swatch's selected state is
 * also set.
 */
package com.quavolix.calendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.app.AppHelper;
import com.quavolix.calendar.listener.SelectionListener;
import com.quavolix.calendar.model.ChouchouSelectionModel;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.StatisticsAgent;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.List;

public class ChouchouAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_FIRST = 0;
    public static final int TYPE_SECOND = 1;

    List<ChouchouSelectionModel> selectionList;

    Context context;

    int displayMode;  //0:TYPE_FIRST : 颜色按钮，1:TYPE_SECOND  形状按钮

    SelectionListener selectionListener;

    private LayoutInflater inflater;

    public ChouchouAdapter(List<ChouchouSelectionModel> selectionList, Context context, int displayMode, SelectionListener selectionListener) {
        this.selectionList = selectionList;
        this.context = context;
        this.displayMode = displayMode;
        inflater = ViewFactory.from(context).getLayoutInflater();
        this.selectionListener = selectionListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout, whatever the view type, so getItemViewType returning
        // displayMode has no effect on which views are created.
        ChoiceTextHolder holder = new ChoiceTextHolder(inflater.inflate(R.layout.item_chouchou_color, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ChouchouSelectionModel model = selectionList.get(position);
        ChoiceTextHolder choiceTextHolder = (ChoiceTextHolder) holder;
        choiceTextHolder.textView.setText(model.color);
        choiceTextHolder.textView.setTextColor(model.checked ? context.getResources().getColor(R.color.black_A) : context.getResources().getColor(R.color.black_b));
        applyTextSize(choiceTextHolder);
        SkinManager.getInstance().setDrawable((View) choiceTextHolder.shapeView, model.drawable);
        choiceTextHolder.shapeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (displayMode == TYPE_FIRST) {
                    StatisticsAgent.onEvent(context, "cc-ys");
                } else {
                    StatisticsAgent.onEvent(context, "cc-xz");
                }
                for (int i = 0; i < selectionList.size(); i++) {
                    ChouchouSelectionModel c = selectionList.get(i);
                    // Uses the holder's adapter position at click time, not the position it was
                    // bound with, so the item now shown in the row becomes checked and every other
                    // item is unchecked.
                    c.checked = i == holder.getAdapterPosition();
                }
                // A full rebind is requested so every row's text color and shadow follow the new
                // flags; the listener is only called after all flags are set.
                notifyDataSetChanged();
                selectionListener.onSelectionChanged();
            }
        });
        if (displayMode == TYPE_FIRST) {
            // The shadow view marks the checked swatch in both modes; INVISIBLE keeps its space in
            // the layout when it is hidden.
            choiceTextHolder.shapeShadowView.setVisibility(model.checked ? View.VISIBLE : View.INVISIBLE);
        } else {
            // Shape mode also sets the swatch's selected state, so its drawable can show a
            // selected variant.
            choiceTextHolder.shapeView.setSelected(model.checked);
            choiceTextHolder.shapeShadowView.setVisibility(model.checked ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void applyTextSize(ChoiceTextHolder choiceTextHolder) {
        // Screen heights under 1440 get 10 sp text, the default unit of setTextSize(float); taller
        // screens keep the size set in the layout.
        int screenHeight = DeviceUtils.getScreenHeight(AppHelper.getContext());
        if (screenHeight < 1440) {  //小屏幕用小号字体
            choiceTextHolder.textView.setTextSize(10);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return displayMode;
    }

    @Override
    public int getItemCount() {
        return selectionList.size();
    }

    public static class ChoiceTextHolder extends RecyclerView.ViewHolder {

        ImageView shapeView;
        ImageView shapeShadowView;
        TextView textView;

        ChoiceTextHolder(View itemView) {
            super(itemView);
            shapeView = itemView.findViewById(R.id.shape);
            shapeShadowView = itemView.findViewById(R.id.shape_shadow);
            textView = itemView.findViewById(R.id.tv);
        }
    }

}
