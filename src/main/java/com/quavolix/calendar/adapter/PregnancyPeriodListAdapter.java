/*
 * ListView adapter over PeriodModel rows that shows each period's date range and offers a
 * multi-select mode tracked in a position-keyed map. Checkbox changes, toggleSelectAll and
 * clearSelection each report to the optional SelectionListener with a selected-all flag.
 * deletePeriod removes a period either through the route stub in remote mode or through the
 * current period manager. Single-row deletion runs as a task, either directly in remote mode or
 * locally via ManualOvulationController and DeletePeriodCallback. The helper classes in this
 * package read and change the package-private fields.
 */
package com.quavolix.calendar.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.ManualOvulationController;
import com.quavolix.calendar.model.PeriodModel;
import com.quavolix.calendar.procotol.router.stub.MineForCalendarRouteStub;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.quavolix.intl.DateFormatUtil;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import common.callback.Callback2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class PregnancyPeriodListAdapter extends BaseAdapter {

    /**
     * Package-private so PeriodItemClickListener can read it; when true, rows show checkboxes and
     * row clicks toggle them.
     */
    boolean selectionMode;
    /**
     * Holds the list passed to the constructor, not a copy; the delete callbacks remove entries
     * from it directly.
     */
    List<PeriodModel> periods;
    /**
     * Selected rows keyed by list position; comparing its size with getCount decides the
     * selected-all flag.
     */
    private HashMap<Integer, PeriodModel> selectedItems = new HashMap<>();
    private SelectionListener selectionListener;
    /**
     * Chooses how deletePeriod removes a period and whether deletePeriodAsync goes through
     * ManualOvulationController.
     */
    private boolean remoteMode;

    public PregnancyPeriodListAdapter(List<PeriodModel> periods, boolean remoteMode) {
        this.periods = periods;
        this.remoteMode = remoteMode;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return periods == null ? 0 : periods.size();
    }

    @Override
    public Object getItem(int position) {
        return periods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PeriodViewHolder holder = null;
        if (convertView == null) {
            // Inflates a row only when the ListView supplies no recycled view; the holder is kept
            // as the view's tag so recycled rows skip the findViewById lookups.
            convertView = ViewFactory.from(parent.getContext()).getLayoutInflater().inflate(R.layout.item_layout_pregnancy_list, parent, false);
            holder = new PeriodViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PeriodViewHolder) convertView.getTag();
        }
        final PeriodModel periodModel = periods.get(position);
        // The title is the start and end dates in medium format, joined by a hyphen.
        String time = DateFormatUtil.Helper.formatDateMedium(periodModel.getStartCalendar()) + "-" + DateFormatUtil.Helper.formatDateMedium(periodModel.getEndCalendar());
        holder.titleView.setText(time);
        if (selectionMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // Clearing the listener before setChecked stops a recycled row's old listener from
            // firing and writing the wrong position into selectedItems.
            holder.checkBox.setOnCheckedChangeListener(null);
            if (selectedItems.containsKey(position)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        selectedItems.put(position, periodModel);
                    } else {
                        selectedItems.remove(position);
                    }
                    if (selectionListener != null) {
                        // selectedAll is true when every position is in the map, for example 3 of
                        // 3 rows checked.
                        selectionListener.onSelectionChanged(selectedItems.size() == getCount(), selectedItems);
                    }
                }
            });
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        // A fresh click listener is set on every bind so it refers to this row's holder.
        holder.rootView.setOnClickListener(new PeriodItemClickListener(this, holder));

        return convertView;
    }

    static class PeriodViewHolder {
        private View rootView;
        private TextView titleView;
        CheckBox checkBox;

        public PeriodViewHolder(View view) {
            this.rootView = view;
            this.titleView = (TextView) view.findViewById(R.id.id_text_title);
            checkBox = (CheckBox) view.findViewById(R.id.list_cb);
        }
    }

    /**
     * Collects the start calendar of each selected period and asks CalendarController2 to remove
     * them, reporting through the callback; any exception is printed and not rethrown.
     */
    public void deleteSelectedPeriods(Callback2<Boolean> callback) {
        try {
            ArrayList<Calendar> items = new ArrayList<>();
            for (PeriodModel item : selectedItems.values()) {
                items.add(item.getStartCalendar());
            }
            CalendarController2.getInstance().removePeriods(items,callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    public void toggleSelectAll() {
        // Works as a toggle. With 3 rows and all 3 selected it clears the selection. With 3 rows
        // and 1 selected it puts positions 0, 1 and 2, overwriting the existing entry.
        if (selectedItems.size() == getCount()) {
            clearSelection();
        } else {
            for (int i = 0; i < getCount(); i++) {
                selectedItems.put(i, periods.get(i));
            }
        }
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selectedItems.size() == getCount(), selectedItems);
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        // After clearing, selectedAll is reported as true only when the list is empty, since 0
        // then equals getCount.
        selectedItems.clear();
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selectedItems.size() == getCount(), selectedItems);
        }
        notifyDataSetChanged();
    }

    public void setSelectionMode(boolean selectionMode) {
        // Redraws so rows show or hide their checkboxes; the current selection is kept.
        this.selectionMode = selectionMode;
        notifyDataSetChanged();
    }

    public interface SelectionListener {
        void onSelectionChanged(boolean selectedAll, HashMap<Integer, PeriodModel> selectedItems);
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Removes the period and returns a non-null result to mark success for the task callbacks. In
     * remote mode it sends removePeriodByStart through the route stub and returns a new Calendar,
     * so the call always counts as success. In local mode it returns whatever
     * removePeriodReturnEnd gives for the period's start.
     */
    final Object deletePeriod(PeriodModel model) {
        Object result;
        if (remoteMode) {
            ProtocolInterpreter.getDefault().create(MineForCalendarRouteStub.class)
                    .removePeriodByStart(model.getStartCalendar());
            result = Calendar.getInstance();
        } else {
            result = CalendarController2.getInstance()
                    .getCurrentPeriodManager().removePeriodReturnEnd(model.getStartCalendar(), true);
        }
        return result;
    }

    private void showDeleteDialog(final Activity activity, final int position, String content) {
        ConfirmDialog confirmDialog = new ConfirmDialog(activity,
                DynamicLangController.getPluginString(R.string.calendar_PregnancyPeriodListAdapter_string_1), content);
        confirmDialog.setButtonOkText(DynamicLangController.getPluginString(R.string.calendar_PregnancyPeriodListAdapter_string_2));
        confirmDialog.setButtonCancleText(DynamicLangController.getPluginString(R.string.calendar_PregnancyPeriodListAdapter_string_3));
        confirmDialog.setOnClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onOk() {
                // The row is looked up when OK is pressed, not when the dialog is built.
                PeriodModel periodModel = periods.get(position);
                deletePeriodAsync(activity, periodModel);
            }

            @Override
            public void onCancle() {
            }
        });
        confirmDialog.show();
    }

    private void deletePeriodAsync(Activity activity, final PeriodModel model) {
        // Remote mode queues the deletion at once. Local mode goes through
        // ManualOvulationController.executeWithDialog with a DeletePeriodCallback, whose onDo
        // queues a DeletePeriodTaskCallback with the same finish steps.
        if (remoteMode) {
            TaskGroupHelper.addTaskForIOMsg(activity,
                    DynamicLangController.getPluginString(R.string.calendar_PregnancyPeriodListAdapter_string_4),
                    new TaskGroupHelper.TaskCallback() {
                        @Override
                        public Object onExcute() {
                            return deletePeriod(model);
                        }

                        @Override
                        public void onFinish(Object o) {
                            // On success the model leaves the list, the calendar controller is
                            // notified, and the activity closes once no periods remain.
                            if (o != null) {
                                periods.remove(model);
                                notifyDataSetChanged();
                                CalendarController2.getInstance().notifyEnabledChanged(true);
                                if (periods.size() == 0) {
                                    activity.finish();
                                }
                            }
                        }
                    });
        } else {
            ManualOvulationController.getInstance().executeWithDialog(activity, "",
                    new DeletePeriodCallback(this, model, activity), false);
        }
    }
}
