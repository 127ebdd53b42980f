/*
 * List adapter for saved fetal-movement records, built on BasePtrAdapter. Each row shows the
 * record's start time, tap count and duration, formatted through TaiDongHelper, plus a year header
 * where the year changes. Long presses go to an optional OnItemLongClickListener. getYearLabel
 * compares a record's year with the current year and with the row above, using toCalendar, which
 * treats 0 as no time. replaceData swaps in a whole new list.
 */
package com.oblatia.yunyu.tools.fetal_movement.taidong;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import appcontext.ContextProvider;
import com.quavolix.pullrefresh.BasePtrAdapter;
import com.quavolix.pullrefresh.BasePtrViewHold;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.pregnancy.data.TaiDongDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;
import java.util.List;

public class TaiDongAdapter extends BasePtrAdapter<TaiDongDO, TaiDongAdapter.Holder> {

    /**
     * May be null, in which case rows get no long-click handler.
     */
    private TaiDongAdapter.OnItemLongClickListener listener;
    private Context context;

    public TaiDongAdapter(Context context, TaiDongAdapter.OnItemLongClickListener listener) {
        super();
        this.context = context;
        this.listener = listener;
    }


    /**
     * 获取needShowYear标签
     * 需要展示：跨年的记录显示新年份的第一条
     *         次年第二条同样不显示
     * 不显示： 当年 and 次年第二条
     *
     * */
    private String getYearLabel(int i){
        // Example with current year Y: rows from years Y, Y-1, Y-1, Y-2 get the labels "", "Y-1",
        // "", "Y-2". Missing records or zero times give "".
        TaiDongDO taiDongDO = getItem(i);
        if(taiDongDO == null){
            return "";
        }
        Calendar itemCal = toCalendar(taiDongDO.getCalendar());
        Calendar now = (Calendar) Calendar.getInstance().clone();
        if(itemCal == null){
            return "";
        }
        int myYear = itemCal.get(Calendar.YEAR);
        int yearNow = now.get(Calendar.YEAR);
        if(myYear == yearNow ){
            return "";
        }
        // Position 0 never gets a label, even for an older year, because there is no row above to
        // compare with.
        if(i <= 0){
            return "";
        }
        TaiDongDO preItem = getItem(i - 1);
        if(preItem == null){
            return "";
        }
        Calendar preCall = toCalendar(preItem.getCalendar());
        if(preCall == null){
            return "";
        }
        int preYear = preCall.get(Calendar.YEAR);
        // A row from the same year as the row above gets no label, since the header already
        // appeared.
        if(myYear == preYear){
            return "";
        }
        return "" + myYear;
    }

    @Override
    protected BasePtrViewHold onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, which leaves adding the row to the list.
        return new Holder(ViewFactory.from(context).getLayoutInflater().inflate(R.layout.layout_taidong_item, parent, false));
    }

    public Calendar toCalendar(long calendar) {
        // 0 means no time and yields null, which getYearLabel turns into an empty label.
        if (calendar == 0) {
            return null;
        } else {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(calendar);
            return cal;
        }
    }

    @Override
    protected void bindItemViewHolder(Holder holder, TaiDongDO item, int position) {
        final int viewType = getItemViewType(position);
        TaiDongDO taiDongDO = getItem(position);
        if (listener != null) {
            // A new handler is set on each bind and captures this bind's position and view type.
            // Returning false leaves the long press unconsumed.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onItemLongClick(holder.itemView, position, viewType);
                    return false;
                }
            });
        }
        // Any exception while binding, such as a null record, is caught and printed, and the row
        // stays partly filled.
        try {
            // The last two positions by getCount get no divider: with a count of 5, positions 3
            // and 4 have none.
            if ( position >= getCount()-2) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
            // In a test config the record id is written into infoView; the view is hidden in both
            // branches.
            if(ConfigManager.isTest(ContextProvider.getContext())){
                holder.infoView.setVisibility(View.GONE);
                holder.infoView.setText("ID:"+taiDongDO.getId());
            }else{
                holder.infoView.setVisibility(View.GONE);
            }

            String startTime = TaiDongHelper.Companion.getInstance().displayClickTime(taiDongDO.getCalendar());
            holder.startTimeView.setText(startTime);

            String yearLabel = getYearLabel(position);
            // An empty label hides the year header.
            if(StringUtils.isNull(yearLabel)){
                holder.yearView.setVisibility(View.GONE);
            }else{
                holder.yearView.setVisibility(View.VISIBLE);
                holder.yearView.setText(yearLabel);
            }

            holder.countView.setText(String.valueOf(taiDongDO.getCount_taidong()));


            // The duration is narrowed to int before formatSeconds.
            String durationStr = TaiDongHelper.Companion.getInstance().formatSeconds((int) taiDongDO.getDuration());
            holder.clicksView.setText(durationStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void replaceData(List<TaiDongDO> dataList) {
        // Replaces the whole list through BasePtrAdapter.setData.
        setData(dataList);
    }

    /**
     * Receives the row view, its position and its view type from the handler set in
     * bindItemViewHolder.
     */
    public interface OnItemLongClickListener {
        /**
         * Long Click listener.
         */
        void onItemLongClick(View view, int position, int viewType);

    }

    /**
     * Looks up every row subview once, when the holder is built. A missing id leaves that field
     * null, and the catch in bindItemViewHolder absorbs the resulting error.
     */
    protected class Holder extends BasePtrViewHold {
        public TextView startTimeView;
        public TextView countView;
        public TextView clicksView;
        public TextView yearView;
        public TextView infoView;
        public View dividerView;

        public Holder(View itemView) {
            super(itemView, null);
            startTimeView = (TextView) itemView.findViewById(R.id.start_time);
            countView = (TextView) itemView.findViewById(R.id.quickening_count);
            clicksView = (TextView) itemView.findViewById(R.id.quicken_clicks);
            yearView = (TextView) itemView.findViewById(R.id.tv_year);
            infoView = (TextView) itemView.findViewById(R.id.tv_info);
            dividerView = (View) itemView.findViewById(R.id.divider);
        }
    }

}
