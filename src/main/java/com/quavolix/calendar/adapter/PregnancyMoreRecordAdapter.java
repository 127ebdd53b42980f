/*
 * List adapter for past pregnancy records. Each row shows the record's start-to-end date range and
 * a delete button. Each button gets a PregnancyDeleteClickListener bound to this adapter and the
 * row's model, and confirming leads to deletePregnancy. That method asks the current pregnancy
 * manager to terminate and sync the record. On success, on the UI thread, it removes the model
 * from the shared list, refreshes the rows, flags the record change, may switch the cycle mode,
 * and finishes the activity once the list is empty.
 */
package com.quavolix.calendar.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.model.PregnancyModel;
import com.quavolix.calendar.util.format.DateFormatUtil;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.framework.skin.ViewFactory;

import common.callback.Callback2;

import java.util.List;

public class PregnancyMoreRecordAdapter extends BaseAdapter {
    Activity activity;
    Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list is used and edited in place, so removals here change the caller's copy
     * too.
     */
    private List<PregnancyModel> pregnancies;

    class PregnancyRecordHolder {
        private ImageView deleteButton;
        private View dividerView;
        private TextView timeView;

        public void bindViews(View view) {
            timeView = (TextView) view.findViewById(R.id.tv_pregnancy_time);
            deleteButton = (ImageView) view.findViewById(R.id.bt_delete);
            dividerView = view.findViewById(R.id.pregnancy_view);
        }
    }

    /**
     * Pairs the terminate result with the mode-one check made after it.
     */
    class DeleteConfirmState {
        boolean confirmed;
        boolean pregnancyMode;

        public DeleteConfirmState(boolean confirmed, boolean pregnancyMode) {
            this.confirmed = confirmed;
            this.pregnancyMode = pregnancyMode;
        }
    }

    public PregnancyMoreRecordAdapter(Activity activity, List<PregnancyModel> pregnancies) {
        this.activity = activity;
        // The application context serves inflation, while the activity is kept for runOnUiThread
        // and finish.
        this.context = this.activity.getApplicationContext();
        this.pregnancies = pregnancies;
        this.inflater = ViewFactory.getInstance(this.context).getLayoutInflater();
    }

    /**
     * The model's start calendar identifies which pregnancy the manager terminates and syncs.
     */
    final void deletePregnancy(final PregnancyModel model) {
        CalendarController2.getInstance().getCurrentPregnancyManager().terminateAndSync(model.getCalendarStart(), new Callback2<Boolean>() {
            @Override
            public void call(Boolean data) {
                // All UI work is skipped when the activity is null or already finishing.
                if (PregnancyMoreRecordAdapter.this.activity != null && !PregnancyMoreRecordAdapter.this.activity.isFinishing()) {
                    final Boolean bool = data;
                    final PregnancyModel pregnancyModel = model;
                    // List edits, notifyDataSetChanged and finish are posted to the UI thread, as
                    // the callback's thread is not fixed here.
                    PregnancyMoreRecordAdapter.this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // lastRecord is true only when termination succeeded and the cycle
                                // manager reports mode one. A failed call always yields false.
                                boolean lastRecord = bool.booleanValue() ? CalendarController2.getInstance().getCycleManager().isModeOne() : false;
                                // confirmed is the callback result, so the list is changed only
                                // after a successful termination.
                                if (new DeleteConfirmState(bool.booleanValue(), lastRecord).confirmed) {
                                    PregnancyMoreRecordAdapter.this.pregnancies.remove(pregnancyModel);
                                    PregnancyMoreRecordAdapter.this.notifyDataSetChanged();
                                    CalendarController2.getInstance().setRecordChanged(true);
                                    if (!lastRecord) {
                                        // Outside mode one, the cycle manager switches to mode 0
                                        // with source 2, and extended operation -1239 is
                                        // dispatched with an empty argument.
                                        CalendarController2.getInstance().getCycleManager().switchToModeWithSource(0, 2);
                                        ExtendOperationDispatcher.getInstance().dispatch(-1239, "");
                                    }
                                    // Once the last remaining record is removed, the screen
                                    // closes.
                                    if (PregnancyMoreRecordAdapter.this.pregnancies.size() == 0) {
                                        PregnancyMoreRecordAdapter.this.activity.finish();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public int getCount() {
        return this.pregnancies.size();
    }

    @Override
    public Object getItem(int position) {
        return this.pregnancies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PregnancyRecordHolder holder;
        if (convertView == null) {
            holder = new PregnancyRecordHolder();
            // With a null parent, the item root's layout parameters are not resolved against the
            // list.
            convertView = this.inflater.inflate(R.layout.layout_pregnancy_more_record_item, null);
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PregnancyRecordHolder) convertView.getTag();
        }
        PregnancyModel model = (PregnancyModel) this.pregnancies.get(position);
        // Start and end dates are formatted as year.month.day without zero padding and joined by a
        // full-width dash.
        holder.timeView.setText(DateFormatUtil.getFormatter().formatCalendar("yyyy.M.d", model.getCalendarStart()) + " \uff0d " + DateFormatUtil.getFormatter().formatCalendar("yyyy.M.d", model.getCalendarEnd()));
        if (position == getCount() - 1) {
            // 8 is View.GONE, so only the final row hides its divider. The else branch restores
            // VISIBLE (0) for recycled views.
            holder.dividerView.setVisibility(8);
        } else {
            holder.dividerView.setVisibility(0);
        }
        // A new listener is attached on every bind, so a recycled row deletes the model it now
        // shows.
        holder.deleteButton.setOnClickListener(new PregnancyDeleteClickListener(this, model));
        return convertView;
    }
}
