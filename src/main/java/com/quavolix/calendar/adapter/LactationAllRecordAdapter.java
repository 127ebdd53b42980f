/*
 * Shows lactation records grouped by day: each outer row is one day's list, rendered as a header
 * with the formatted date and LactationController's age text, a nested LinearListView of that
 * day's records and a total. Each bind of a day row builds a new OnetimeRecordAdapter that shares
 * the outer groups list and the day's list, so deleting a record edits those same lists and drops
 * a day left empty. A delete tap passes through an AspectJ join point and DeleteRecordClosure into
 * deleteRecord, which queues a background save-and-sync that posts a LactationDataEvent when
 * finished.
 */
package com.quavolix.calendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.app.CalendarApp;
import com.quavolix.calendar.controller.LactationController;
import com.quavolix.calendar.model.LactationModel;
import com.quavolix.intl.DateFormatUtil;
import com.quavolix.calendar.util.DateUtil;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.LinearListView;
import com.oblatia.framework.ui.views.OverWidthSwipeView;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;

import app.AppContextHolder;
import app.event2.LactationDataEvent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;
import java.util.List;

public class LactationAllRecordAdapter extends BaseAdapter {

	private Context context;
	private List<List<LactationModel>> groups;
	private final LayoutInflater inflater;
	/**
	 * Shared with every nested OnetimeRecordAdapter, which uses it for type names, amounts and the
	 * save-and-sync on delete.
	 */
	LactationController recordController;

	public LactationAllRecordAdapter(Context context, List<List<LactationModel>> groups) {
		this.context = context;
		recordController = new LactationController(context);
		this.groups = groups;
		inflater = ViewFactory.from(context).getLayoutInflater();
		CalendarApp.consume(this);
		notifyDataSetChanged();
	}
	
	/**
	 * A null argument is ignored and the current groups stay in place; otherwise the list is
	 * replaced by reference and the view refreshed.
	 */
	public void setGroups(List<List<LactationModel>> dayGroups) {
		if (dayGroups != null) {
			this.groups = dayGroups;
			this.notifyDataSetChanged();
		}
	}
	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each day group must hold at least one record, because the header reads its date from the
		// first record.
		List<LactationModel> childs = groups.get(position);
		DayHeaderViewHolder holder = new DayHeaderViewHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_lactation_oneday, null, false);
			holder.bindViews(convertView);
			convertView.setTag(holder);
		} else {
			holder = (DayHeaderViewHolder) convertView.getTag();
		}
		long calendar = childs.get(0).getCalendar();
		holder.headerView.setText(DateUtil.formatTime(calendar, DynamicLangController.getPluginString(R.string.calendar_LactationAllRecordAdapter_string_1)) + " " + recordController.getLactationAgeText(calendar));
		holder.recordListView.setRemoveDivider(true);
		// A new nested adapter per bind, given groups and childs by reference so deletions inside
		// it change this adapter's data too.
		holder.recordListView.setAdapter(new OnetimeRecordAdapter(context, groups, childs, holder.recordListView,recordController));
		holder.totalView.setText(DynamicLangController.getPluginString(R.string.calendar_LactationAllRecordAdapter_string_2) + childs.size() + DynamicLangController.getPluginString(R.string.calendar_LactationAllRecordAdapter_string_3));
		return convertView;
	}

	private static class DayHeaderViewHolder {
		private TextView headerView;
		private TextView totalView;
		private LinearListView recordListView;

		public void bindViews(View convertView) {
			headerView = (TextView) convertView.findViewById(R.id.tv_header);
			recordListView = (LinearListView) convertView.findViewById(R.id.lv_day_record);
			totalView = (TextView) convertView.findViewById(R.id.tv_total_size);
		}
	}

	public static class OnetimeRecordAdapter extends BaseAdapter {

		private Context context;
		List<List<LactationModel>> dayGroups;
		List<LactationModel> records;
		private LinearListView recordListView;
		LactationController recordController;
		/**
		 * The context argument is overwritten by CalendarApp.getContext() below, so inflation uses
		 * that context.
		 */
		public OnetimeRecordAdapter(Context context, List<List<LactationModel>> dayGroups, List<LactationModel> records, LinearListView recordListView,LactationController recordController) {
			this.context = context;
			this.dayGroups = dayGroups;
			this.recordController = recordController;
			this.records = records;
			this.context = CalendarApp.getContext();
			this.recordListView = recordListView;
		}

		@Override
		public int getCount() {
			return records.size();
		}

		@Override
		public Object getItem(int position) {
			return records.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		/**
		 * Index, within recordListView, of the row treated as the last swiped one; shared by all
		 * rows of this day and reset to 0 on each bind.
		 */
		private int selectedPosition = 0;
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final LactationModel model = records.get(position);
			OnetimeRecordViewHolder holder = new OnetimeRecordViewHolder();
			if (convertView == null) {
				convertView = ViewFactory.from(context).getLayoutInflater().inflate(R.layout.item_lactation_onetime_record, null, false);
				holder.bindViews(convertView);
				convertView.setTag(holder);
			} else {
				holder = (OnetimeRecordViewHolder) convertView.getTag();
			}
			long time = Calendar.getInstance().getTimeInMillis();
			// within the last 24 hours
			if ((time - model.getBeginTime()) < 86400000L) {
				holder.beforeTimeView.setVisibility(View.VISIBLE);
				holder.beforeTimeView.setText(DateFormatUtil.Helper.formatTimeFromNow(model.getBeginTime()));
			} else {
				holder.beforeTimeView.setVisibility(View.GONE);
			}
			holder.timeView.setText(DateUtil.formatTime(model.getBeginTime(), "HH:mm"));
			String typnName = recordController.getTypeName(model);
			// For the type matching string_4, a side with 0 seconds is hidden. When only one side
			// is nonzero, that side shows the type with a plain suffix (string_5 or string_7).
			// When both are nonzero, each shows the type with its own seconds through
			// formatTimeLabel. For example, left 300 and right 0 shows only the left view, with
			// string_5.
			if (typnName.equals(DynamicLangController.getPluginString(R.string.calendar_LactationAllRecordAdapter_string_4))) {
				holder.rightTypeView.setVisibility(View.VISIBLE);
				if(model.getQinweiLeftSecond() == 0){
					holder.leftTypeView.setVisibility(View.GONE);
				}else{
					holder.leftTypeView.setVisibility(View.VISIBLE);
					if(model.getQinweiRightSecond() == 0){
						holder.leftTypeView.setText(typnName.concat(DynamicLangController.getPluginString(R.string.calendar_LactationAllRecordAdapter_string_5)));
					}else{
						holder.leftTypeView.setText(typnName.concat(recordController.formatTimeLabel(DynamicLangController.getPluginString(R.string.calendar_LactationAllRecordAdapter_string_6), model.getQinweiLeftSecond())));
					}
				}
				if(model.getQinweiRightSecond() == 0){
					holder.rightTypeView.setVisibility(View.GONE);
				}else{
					holder.rightTypeView.setVisibility(View.VISIBLE);
					if(model.getQinweiLeftSecond() == 0){
						holder.rightTypeView.setText(typnName.concat(DynamicLangController.getPluginString(R.string.calendar_LactationAllRecordAdapter_string_7)));
					}else{
						holder.rightTypeView.setText(typnName.concat(recordController.formatTimeLabel(DynamicLangController.getPluginString(R.string.calendar_LactationAllRecordAdapter_string_8), model.getQinweiRightSecond())));
					}
				}
			} else {
				// Any other type uses only the left view, holding the plain type name.
				holder.rightTypeView.setVisibility(View.GONE);
				holder.leftTypeView.setText(typnName);
			}
			holder.unitView.setText(recordController.formatAmount(model));
			// A new listener per bind, so the delete action on a recycled row acts on that row's
			// model.
			holder.swipeView.setActionViewListener(new DeleteRecordClickListener(this, model));
			selectedPosition = 0;
			// Closes the swipe view so a recycled row never appears already swiped open.
			holder.swipeView.close();
			holder.swipeView.setOnStateChangedListener(new OverWidthSwipeView.SwipeStateListener() {

				@Override
				public void onSwipeStateChanged(boolean isClosed) {
					try{
						int p = position;
						// getChildAt returns null when selectedPosition has no child; the
						// NullPointerException that follows is caught below and only printed.
						View cv = recordListView.getChildAt(selectedPosition);
						OverWidthSwipeView lastSwipeView = ( OverWidthSwipeView) cv.findViewById(R.id.swipeView);
						// Another row that is still swiped is closed only when this row reports
						// isClosed; then this row's position becomes the remembered one.
						if (lastSwipeView != null && lastSwipeView.isSwiped() && selectedPosition != p) {
							if(isClosed){
								lastSwipeView.close();
							}
						}
						if(isClosed){
							selectedPosition = p;
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});
			return convertView;
		}

		class OnetimeRecordViewHolder {
			private TextView beforeTimeView;
			private TextView timeView;
			private TextView leftTypeView;
			private TextView rightTypeView;
			private TextView unitView;
			private OverWidthSwipeView swipeView;
			public void bindViews(View convertView) {
				timeView = (TextView) convertView.findViewById(R.id.tv_time);
				leftTypeView = (TextView) convertView.findViewById(R.id.tv_type_left);
				beforeTimeView = (TextView) convertView.findViewById(R.id.tv_time_before);
				rightTypeView = (TextView) convertView.findViewById(R.id.tv_type_right);
				unitView = (TextView) convertView.findViewById(R.id.tv_unit);
				swipeView = (OverWidthSwipeView) convertView.findViewById(R.id.swipeView);
			}
		}

		/**
		 * Handles a tap on a record's delete action. onClick does not delete directly: it creates
		 * a join point from the static part and hands a DeleteRecordClosure to
		 * AspectJFix.aroundOnClick, and deleteRecord runs when that closure's run is invoked.
		 */
		static class DeleteRecordClickListener implements View.OnClickListener {
			/**
			 * Set once by initJoinPoints from the static initializer when the class loads, so it
			 * is ready before any onClick.
			 */
			private static JoinPoint.StaticPart joinPointFactory;
			final OnetimeRecordAdapter adapter;
			final LactationModel model;
			DeleteRecordClickListener(OnetimeRecordAdapter adapter, LactationModel model) {
				this.adapter = adapter;
				this.model = model;
			}

            private static void initJoinPoints() {
                Factory factory = new Factory("LactationAllRecordAdapter.java", DeleteRecordClickListener.class);
                joinPointFactory = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.adapter.LactationAllRecordAdapter$OnetimeRecordAdapter$1", "android.view.View", "view", "", "void"), 202);
            }

            /**
             * Removes the model from the day's list, then removes the day list from dayGroups if
             * it became empty. Both edits happen in memory before the save task queued through
             * TaskGroupHelper runs.
             */
            static final void deleteRecord(DeleteRecordClickListener deleteRecordClickListener, View view, JoinPoint joinPoint){
                deleteRecordClickListener.adapter.records.remove(deleteRecordClickListener.model);
                if (deleteRecordClickListener.adapter.records.size() == 0) {
                    deleteRecordClickListener.adapter.dayGroups.remove(deleteRecordClickListener.adapter.records);
                }
                TaskGroupHelper.addTask(AppContextHolder.getContext(), new DeleteRecordCallback(deleteRecordClickListener));
            }

            static {
                initJoinPoints();
            }

            @Override
            public void onClick(View view) {
                try {
                    JoinPoint joinPoint = Factory.makeJP(joinPointFactory, this, this, view);
                    AspectJFix.getInstance().aroundOnClick(new DeleteRecordClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
                } catch (Throwable throwable) {
                    throw sneakyThrow(throwable);
                }
			}

            // Rethrows any throwable without declaring it.
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                // The cast to T is erased, so the original throwable, checked or not, propagates
                // unchanged; the RuntimeException return type only lets onClick write throw
                // sneakyThrow(throwable) to end the catch block.
                throw (T) thrown;
            }

			/**
			 * Background task for a delete: onExcute saves and syncs the model through the
			 * adapter's shared LactationController, and onFinish then posts a LactationDataEvent
			 * with code 5 and the same model on the default EventBus.
			 */
			static class DeleteRecordCallback implements TaskGroupHelper.TaskCallback {
				final DeleteRecordClickListener listener;
				DeleteRecordCallback(DeleteRecordClickListener listener) {
					this.listener = listener;
				}

				@Override
				public Object onExcute() {
					listener.adapter.recordController.saveLactationAndSync(listener.model);
					return null;
				}

				@Override
				public void onFinish(Object o) {
					EventBus.getDefault().post(new LactationDataEvent(5, listener.model));
				}
			}
		}
	}
}
