/*
 * Binds a list of indicator models to a row of title-and-image items, highlighting the one at
 * selectedPosition with a red colour, larger text and a red indicator image. setSelectedPosition
 * stores the index and rebinds every item. Each bind installs a click listener that reports the
 * holder's current adapter position to the registered OnItemClickListener2.
 */
package com.velmefen.seeyou.ui.activity.main.identifynew.identifycalendar.adpater;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.main.identifynew.identifycalendar.model.IdentifyIndicatorModel;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;

import java.util.List;

public class IdentifyIndicatorAdapter extends RecyclerView.Adapter<IdentifyIndicatorAdapter.IndicatorViewHolder> {

    private Context context;
    private List<IdentifyIndicatorModel> models;
    /**
     * Holds only the view from the most recent onCreateViewHolder call, and is shared across all
     * holders.
     */
    private View inflatedView;
    /**
     * -1 matches no adapter position, so until setSelectedPosition is called every item renders
     * unselected.
     */
    private int selectedPosition = -1;
    OnItemClickListener2 listener;


    public IdentifyIndicatorAdapter(Context context, List<IdentifyIndicatorModel> models) {
        this.context = context;
        this.models = models;
    }

    @Override
    public void onBindViewHolder(@NonNull IndicatorViewHolder holder, int pos) {
        inflatedView.setVisibility(View.VISIBLE);
        // The adapter position is read instead of pos so the model matches the holder's current
        // place in the list.
        IdentifyIndicatorModel item = models.get(holder.getAdapterPosition());
        holder.titleText.setText(item.getName());
        if (selectedPosition == holder.getAdapterPosition()) {
            holder.titleText.setTextColor(SkinManager2.getInstance().getColor(R.color.red_b));
            // Dimension pixel sizes are already in pixels, hence COMPLEX_UNIT_PX rather than sp.
            holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_12));
            holder.titleImg.setImageResource(R.drawable.identify_calendar_indicator_red_b);
        } else {
            holder.titleText.setTextColor(SkinManager2.getInstance().getColor(R.color.black_k));
            holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.text_size_10));
            holder.titleImg.setImageResource(R.drawable.identify_calendar_indicator_black_k);
        }
        // A new listener is attached on every bind; it keeps the holder and reads its position at
        // click time, so later moves are reflected.
        holder.itemView.setOnClickListener(new IdentifyIndicatorItemClickListener(this, holder));

    }

    @NonNull
    @Override
    public IndicatorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        inflatedView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.identify_magicindicator_item, parent, false);
        return new IndicatorViewHolder(inflatedView);
    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null model list yields an empty adapter rather than a crash.
        return this.models == null ? 0 : models.size();
    }


    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();

    }

    public interface OnItemClickListener2 {
        void onItemClick(int position);
    }


    static class IndicatorViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        ImageView titleImg;

        IndicatorViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title_text);
            titleImg = itemView.findViewById(R.id.title_img);
        }
    }

}
