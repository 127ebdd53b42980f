/*
 * Binds a list of growth records to rows that show the date, the baby's age, and height, weight
 * and head size, each with a status label from the controller. A record whose height is -1 is
 * drawn as a placeholder row of resource texts instead. Each data row's swipe view gets three
 * listeners: a state listener that closes the previously open row when another opens, an
 * ActionViewClickListener that reports deletes through deleteListener, and an
 * OpenDetailClickListener that opens the detail screen. The age label's toast listener is made
 * once per inflated view, kept as a view tag and refilled on every bind. notifyDataSetChanged
 * drops the open-row reference.
 */
package com.quavolix.calendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.quavolix.calendar.app.CalendarApp;
import com.quavolix.calendar.controller.GrowthAnalysisController;
import com.quavolix.calendar.model.GrowthModel;
import com.quavolix.calendar.util.DateUtil;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.views.LinearListView;
import com.oblatia.framework.ui.views.OverWidthSwipeView;
import com.oblatia.sdk.core.DeviceUtils2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.Calendar;
import java.util.List;

public class GrowthAllRecordAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so changes the caller makes to the list show up after
     * notifyDataSetChanged.
     */
    private List<GrowthModel> growthList;
    private LayoutInflater inflater;
    private long selectedTime;
    private int selectedPosition = -1;
    /**
     * The swipe view of the row last opened. It is package-visible so ActionViewClickListener can
     * clear it. It can still point at a row that has since closed, which is why the state listener
     * also checks isSwiped.
     */
    OverWidthSwipeView currentSwipeView;
    /**
     * Null until setOnDeleteListener is called; ActionViewClickListener checks for null before
     * using it.
     */
    OnDeleteListener deleteListener;
    private GrowthAnalysisController controller;

    public GrowthAllRecordAdapter(Context context, List<GrowthModel> growthList, GrowthAnalysisController controller) {
        this.growthList = growthList;
        inflater = ViewFactory.from(context).getLayoutInflater();
        this.controller = controller;
    }

    private String formatDate(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        return DateUtil.getIntervalText(time);
    }

    private String formatDateLabel(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        return DateUtil.getIntervalText(time);
    }

    @Override
    public int getCount() {
        return growthList.size();
    }

    @Override
    public Object getItem(int position) {
        return growthList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the records
        // themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GrowthModel model = growthList.get(position);
        // A fresh holder is always built, but on a recycled view it is replaced by the holder
        // stored in the view's tag.
        GrowthViewHolder holder = new GrowthViewHolder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_growth, null, false);
            holder.bindViews(convertView);
            convertView.setTag(holder);
            // Only one time listener is created per inflated view. It is stored under the
            // tv_date_baby key so later binds find it and update its fields instead of attaching a
            // new listener.
            GrowTimeOnclickListener listener = new GrowTimeOnclickListener();
            holder.tvBabyDate.setOnClickListener(listener);
            holder.tvBabyDate.setTag(R.id.tv_date_baby, listener);
        } else {
            holder = (GrowthViewHolder) convertView.getTag();
        }

        // Only -1 marks a placeholder. Any other height, including 0, is rendered as a data row.
        if (model.getHeight() != -1) {
            // getCalendar is multiplied by 1000L to give milliseconds, and the long literal keeps
            // the product in long. For example, 1,700,000,000 × 1000 would not fit in an int.
            String monthDate = DateUtil.formatTime(model.getCalendar() * 1000L, DynamicLangController.getPluginString(R.string.calendar_GrowthAllRecordAdapter_string_1));
            holder.tvDate.setText(monthDate);
            holder.tvBabyDate.setText(controller.getAgeLabel(model.getCalendar() * 1000L));
            // A value of exactly 0 shows "--" plus the unit; for example 72.46 shows "72.5cm".
            // String.format uses the default locale, so the decimal separator follows the device.
            holder.tvHeight.setText((model.getHeight() == 0d ? "--" : String.format("%.1f", model.getHeight())) + "cm");
            // Weight uses two decimals, so 8.5 shows "8.50kg".
            holder.tvWeight.setText((model.getWeight() == 0d ? "--" : String.format("%.2f", model.getWeight())) + "kg");
            holder.tvHeadSize.setText((model.getHead() == 0d ? "--" : String.format("%.1f", model.getHead())) + "cm");
            // A status label appears only for a positive value. Otherwise it is set to GONE, so it
            // takes no space.
            if (model.getHeight() > 0) {
                holder.tvHeightNormal.setVisibility(View.VISIBLE);
                GrowthModel.Status status = controller.getHeightStatusAt(model.getHeight(), model.getCalendar() * 1000L);
                String msg = controller.getHeightStatusMessage(status);
                holder.tvHeightNormal.setText(msg);
                // The label is drawn black_b when the message equals the string_2 text, and
                // growth_tag_not_normal otherwise. The same rule repeats for weight and head.
                holder.tvHeightNormal.setTextColor(CalendarApp.getContext().getResources().getColor(msg.equals(DynamicLangController.getPluginString(R.string.calendar_GrowthAllRecordAdapter_string_2)) ? R.color.black_b : R.color.growth_tag_not_normal));
            } else {
                holder.tvHeightNormal.setVisibility(View.GONE);
            }
            if (model.getWeight() > 0) {
                holder.tvWeightNormal.setVisibility(View.VISIBLE);
                GrowthModel.Status status = controller.getWeightStatusAt(model.getWeight(), model.getCalendar() * 1000L);
                String msg = controller.getWeightStatusMessage(status);
                holder.tvWeightNormal.setText(msg);
                holder.tvWeightNormal.setTextColor(CalendarApp.getContext().getResources().getColor(msg.equals(DynamicLangController.getPluginString(R.string.calendar_GrowthAllRecordAdapter_string_2)) ? R.color.black_b : R.color.growth_tag_not_normal));
            } else {
                holder.tvWeightNormal.setVisibility(View.GONE);
            }

            if (model.getHead() > 0) {
                holder.tvHeadNormal.setVisibility(View.VISIBLE);
                GrowthModel.Status status = controller.getHeadStatusAt(model.getHead(), model.getCalendar() * 1000L);
                String msg = controller.getHeadStatusMessage(status);
                holder.tvHeadNormal.setText(msg);
                holder.tvHeadNormal.setTextColor(CalendarApp.getContext().getResources().getColor(msg.equals(DynamicLangController.getPluginString(R.string.calendar_GrowthAllRecordAdapter_string_2)) ? R.color.black_b : R.color.growth_tag_not_normal));
            } else {
                holder.tvHeadNormal.setVisibility(View.GONE);
            }

            // The tag exists only on views inflated by this adapter; the null check skips the
            // update otherwise.
            Object view = holder.tvBabyDate.getTag(R.id.tv_date_baby);
            if (view != null) {
                GrowTimeOnclickListener listener = (GrowTimeOnclickListener) view;
                listener.setDateText(monthDate);
                // The listener's time is in milliseconds. Its click handler ignores values of 0 or
                // less.
                listener.setTime(model.getCalendar() * 1000L);
                listener.setContext(holder.tvBabyDate.getContext());
            }
            // A new action listener is attached on each bind, so a recycled row reports its
            // current position, not the one it had before.
            holder.swipeView.setActionViewListener(new ActionViewClickListener(this, position));
            // Closes the row on bind, so a row left open before scrolling does not appear open at
            // its new position.
            holder.swipeView.close();
            final GrowthViewHolder cholder = holder;
            holder.swipeView.setOnStateChangedListener(new OverWidthSwipeView.SwipeStateListener() {
                @Override
                public void onSwipeStateChanged(boolean opened) {
                    try {
                        // When a different row opens while the tracked row is still swiped, the
                        // tracked row is closed. The equals check stops a row from closing itself.
                        if (currentSwipeView != null && currentSwipeView.isSwiped() && opened && !cholder.swipeView.equals(currentSwipeView)) {
                            currentSwipeView.close();
                        }
                        if (opened) {
                            // Only openings update the reference; a closing leaves it pointing at
                            // the closed view.
                            currentSwipeView = cholder.swipeView;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The content listener captures this row's model, so a tap opens the detail for the
            // record bound last.
            holder.swipeView.setContentViewListener(new OpenDetailClickListener(this, model));
        } else {
            // Placeholder rows set only the date and the three measurement texts, all from string
            // resources.
            holder.tvDate.setText(DynamicLangController.getPluginString(R.string.calendar_GrowthAllRecordAdapter_string_3));
            holder.tvHeight.setText(DynamicLangController.getPluginString(R.string.calendar_GrowthAllRecordAdapter_string_4));
            holder.tvWeight.setText(DynamicLangController.getPluginString(R.string.calendar_GrowthAllRecordAdapter_string_5));
            holder.tvHeadSize.setText(DynamicLangController.getPluginString(R.string.calendar_GrowthAllRecordAdapter_string_6));
        }
        // The divider shows only under the last row; with 5 rows, only position 4 shows it.
        holder.divider.setVisibility(position == getCount() - 1 ? View.VISIBLE : View.GONE);
        applyTextSize(holder);
        return convertView;
    }

    private static class GrowthViewHolder {
        private TextView tvDate, tvHeight, tvWeight, tvHeadSize, tvHeightNormal, tvWeightNormal, tvHeadNormal, tvBabyDate;
        private LinearListView dayRecordList;
        private OverWidthSwipeView swipeView;
        private View divider;

        public void bindViews(View view) {
            tvDate = (TextView) view.findViewById(R.id.tv_date);
            tvHeight = (TextView) view.findViewById(R.id.tv_height);
            tvWeight = (TextView) view.findViewById(R.id.tv_weight);
            tvHeadSize = (TextView) view.findViewById(R.id.tv_head_size);
            tvBabyDate = (TextView) view.findViewById(R.id.tv_date_baby);
            dayRecordList = (LinearListView) view.findViewById(R.id.lv_day_record);
            tvHeightNormal = (TextView) view.findViewById(R.id.tv_height_is_normal);
            tvWeightNormal = (TextView) view.findViewById(R.id.tv_weight_is_normal);
            tvHeadNormal = (TextView) view.findViewById(R.id.tv_head_is_normal);
            swipeView = (OverWidthSwipeView) view.findViewById(R.id.swipeView);
            divider = view.findViewById(R.id.divider);
        }
    }

    /**
     * Only stores the values; the list is not refreshed here.
     */
    public void setSelection(long selectTime, int selectedPosition) {
        this.selectedTime = selectTime;
        this.selectedPosition = selectedPosition;
    }


    /**
     * Screens narrower than 1440 px force the four value fields to 14 sp. For example, a 1080 px
     * display gets 14 sp, while wider screens keep the size from the layout.
     */
    private void applyTextSize(GrowthViewHolder holder) {
        int screenWidth = DeviceUtils2.getDisplayWidth(CalendarApp.getContext());
        if (screenWidth < 1440) {
            holder.tvDate.setTextSize(14);
            holder.tvHeight.setTextSize(14);
            holder.tvWeight.setTextSize(14);
            holder.tvHeadSize.setTextSize(14);
        }
    }

    /**
     * Receives the adapter position of the row whose action view was tapped. The adapter does not
     * remove the item itself.
     */
    public interface OnDeleteListener {
        void onItemDelete(int pos);
    }

    public void setOnDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public void notifyDataSetChanged() {
        // Rows are closed again as they rebind, and a kept reference could point at a view now
        // showing another record.
        currentSwipeView = null;
        super.notifyDataSetChanged();
    }

    /**
     * Shows a toast describing the bound time when the age label is tapped. It is refilled with
     * the row's date text, time and context on each bind, and routes its click through the aspect
     * the same way as the other listeners.
     */
    static class GrowTimeOnclickListener implements View.OnClickListener {

        private static JoinPoint.StaticPart staticPart;
        private String dateText;
        private long time;
        private Context context;
        private boolean enabled;

        static {
            initStaticPart();
        }

        public GrowTimeOnclickListener() {
        }

        public GrowTimeOnclickListener(boolean enabled) {
            this.enabled = enabled;
        }

        /**
         * The static part is built once when the class loads, from the onClick method signature,
         * and shared by all instances.
         */
        private static void initStaticPart() {
            Factory factory = new Factory("GrowthAllRecordAdapter.java", GrowTimeOnclickListener.class);
            staticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.adapter.GrowthAllRecordAdapter$GrowTimeOnclickListener",
                            "android.view.View", "v", "", "void"), 242);
        }

        /**
         * A time of 0 or less, including a time never set, shows nothing. If the interval text
         * equals string_7, the toast shows string_8 followed by the row's date text; otherwise it
         * shows string_9 followed by the interval text.
         */
        static final void onClickAdvice(GrowTimeOnclickListener listener, View v, JoinPoint joinPoint) {
            long time = listener.time;
            if (time <= 0) {
                return;
            }
            String st = DateUtil.getIntervalText(time);
            if (DynamicLangController.getPluginString(R.string.calendar_GrowthAllRecordAdapter_string_7).equals(st)) {
                ToastUtils2.showToastSafe(listener.context, DynamicLangController.getPluginString(R.string.calendar_GrowthAllRecordAdapter_string_8) + listener.dateText);
            } else {
                ToastUtils2.showToastSafe(listener.context, DynamicLangController.getPluginString(R.string.calendar_GrowthAllRecordAdapter_string_9) + st);
            }
        }

        public void setDateText(String dateText) {
            this.dateText = dateText;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        public void setTime(long time) {
            this.time = time;
        }

        // The click is routed through the click aspect, which runs onClickAdvice via the closure.
        @Override
        public void onClick(View v) {
            try {
                JoinPoint joinPoint = Factory.makeJP(staticPart, this, this, v);
                AspectJFix aspect = AspectJFix.aspectOf();
                Object[] state = {this, v, joinPoint};
                aspect.aroundClick(new TimeClickClosure(state).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        /**
         * The cast lets a checked throwable leave onClick undeclared; the method never returns
         * normally.
         */
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

    }

}
