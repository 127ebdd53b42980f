/*
 * Shows every stored sleeping record in a list below a fixed header. onActivityCreated finds the
 * list view and adds the header, then sets the adapter and starts a task that reads all records.
 * When the task finishes, the shared records list is refilled in place, and because the adapter
 * holds that same list, notifyDataSetChanged is enough to redraw.
 */
package com.quavolix.calendar.activity.lifeway;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.SleepingRecordController;
import com.quavolix.calendar.model.SleepingRecordModel;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.period.base.activity.TorneViaFragment;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;

import java.util.ArrayList;
import java.util.List;

public class SleepAllFragment extends TorneViaFragment {



	private ListView listView;
	private View headerView;
	private SleepRecordAdapter adapter;
	/**
	 * Shared with the adapter, so it is cleared and refilled rather than reassigned.
	 */
	private List<SleepingRecordModel> records = new ArrayList<SleepingRecordModel>();

	private void addSleepHeader()
	{
		headerView = ViewFactory.from(getActivity()).getLayoutInflater().inflate(R.layout.layout_sleep_head, null);
		// The header is added here, before initAdapter calls setAdapter; older ListView versions
		// reject headers added after an adapter is set.
		listView.addHeaderView(headerView);
	}

	private void initAdapter()
	{
		// The application context is passed so the adapter keeps no reference to the activity.
		adapter = new SleepRecordAdapter(getActivity().getApplicationContext(), records);
		listView.setAdapter(adapter);
		// Loading starts only after the adapter exists, because onFinish calls
		// notifyDataSetChanged on it.
		loadRecords();
	}

	private void initViews()
	{
		titleBarCommon.setCustomTitleBar(-1);
		listView = (ListView) getRootView().findViewById(R.id.lv_all_sleep_habit);
		addSleepHeader();
	}

	private void loadRecords()
	{

		TaskGroupHelper.addTaskForCalendarIoMsg(getActivity().getApplicationContext(), true, "", new TaskGroupHelper.TaskCallback()
		{
			@Override
			public Object onExcute()
			{
				List<SleepingRecordModel> list = SleepingRecordController.getInstance().getAllSleepingRecords();

				return list;
			}
			@SuppressWarnings("unchecked")
			@Override
			public void onFinish(Object result)
			{
				List<SleepingRecordModel> value = (List<SleepingRecordModel>) result;
				// A null or empty result leaves the current rows as they are instead of clearing
				// them.
				if (value != null && value.size() > 0)
				{
					records.clear();
					records.addAll(value);
					adapter.notifyDataSetChanged();
				}

			}
		});

	}

	public static SleepAllFragment newInstance()
	{
		SleepAllFragment f = new SleepAllFragment();
		return f;
	}

	@Override
	protected int getLayout()
	{
		return R.layout.layout_sleep_habit_all_record_listview;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// initViews must run first: initAdapter needs listView to be set.
		initViews();
		initAdapter();
	}
}
