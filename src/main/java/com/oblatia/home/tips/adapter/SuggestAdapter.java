/*
 * Shows daily suggestion rows, each a name and a do or don't icon, for an AdapterView. Setters
 * choose the row layout, left and bottom padding, and whether every row is forced to the don't
 * icon. getView inflates a row only when no recycled view is given, so layout and padding flags
 * affect only rows inflated after they are set, while cannotDo is read on every bind. setData
 * swaps the list without notifying the view, so the caller must call notifyDataSetChanged
 * afterwards.
 */
package com.oblatia.home.tips.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.home.R;
import com.oblatia.home.tips.model.SuggestDailyModel;
import com.oblatia.sdk.core.DeviceUtils2;

import java.util.List;

public class SuggestAdapter extends BaseAdapter {
    private List<SuggestDailyModel> items;
    private Context context;
    private boolean paddingEnabled;
    private boolean useAltLayout;
    private boolean useEatLayout;
    private boolean cannotDo;

    public SuggestAdapter(Context context, List<SuggestDailyModel> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Replaces the list reference only; observers learn of it only after notifyDataSetChanged.
     */
    public void setData(List<SuggestDailyModel> items) {
        this.items = items;
    }

    /**
     * Read in findViews, so only rows inflated after this call get the padding.
     */
    public void setPaddingEnabled(boolean enabled) {
        this.paddingEnabled = enabled;
    }

    /**
     * Ignored while the eat layout is enabled, which takes precedence.
     */
    public void setAltLayout(boolean altLayout) {
        this.useAltLayout = altLayout;
    }

    public void setEatLayout(boolean eatLayout) {
        this.useEatLayout = eatLayout;
    }

    /** A list of things not to do: every row gets the nodo icon, whatever its type. */
    public void setCannotDo(boolean cannotDo) {
        this.cannotDo = cannotDo;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SuggestAdapter.SuggestDailyViewHolder holder;
        if (convertView == null) {
            holder = new SuggestAdapter.SuggestDailyViewHolder();
            LayoutInflater inflater = ViewFactory.from(this.context).getLayoutInflater();
            // Precedence is eat layout, then alt layout, then the default; with both flags set,
            // the eat layout wins.
            int resId = this.useEatLayout ? R.layout.item_sybero_todaytips_caneat
                    : (this.useAltLayout ? R.layout.item_suggest_daily_b : R.layout.item_suggest_daily);
            convertView = inflater.inflate(resId, parent, false);
            holder.findViews(convertView);
            convertView.setTag(holder);
        } else {
            // Recycled rows keep the layout and padding they were inflated with, even if flags
            // changed since.
            holder = (SuggestAdapter.SuggestDailyViewHolder) convertView.getTag();
        }

        SuggestDailyModel model = this.items.get(position);
        holder.nameView.setText(model.name);
        // Only type 1 shows the do icon, and only when cannotDo is off; type 1 with cannotDo on,
        // or any other type, shows the don't icon.
        if (model.type == 1 && !cannotDo) {
            holder.iconView.setImageResource(R.drawable.apk_advice_ic_do);
        } else {
            holder.iconView.setImageResource(R.drawable.apk_advice_ic_nodo);
        }

        return convertView;
    }

    public class SuggestDailyViewHolder {
        private TextView nameView;
        private ImageView iconView;
        private View contentView;

        public SuggestDailyViewHolder() {
        }

        public void findViews(View view) {
            this.nameView = (TextView) view.findViewById(R.id.tv_suggest_name);
            this.iconView = (ImageView) view.findViewById(R.id.iv_suggest_icon);
            this.contentView = view.findViewById(R.id.rl_content);
            // Adds 10 dp on the left and bottom only, once per inflated row, which requires the
            // layout to contain rl_content.
            if (SuggestAdapter.this.paddingEnabled) {
                int padding = DeviceUtils2.dpToPx(this.contentView.getContext(), 10.0F);
                this.contentView.setPadding(padding, 0, 0, padding);
            }

        }
    }
}
