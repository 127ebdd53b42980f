/*
 * Shows the skin list from SkinController in a pull-to-refresh grid and keeps each item's download
 * progress current from "updateSkin" broadcasts. onStart registers a receiver, which starts a load
 * with the loading status shown. A pull refresh reloads without that status, and a tap on the
 * loading view reloads with it. loadSkins fetches through a TaskGroupHelper task. On a non-empty
 * result, onFinish replaces skinList, pads it to an even length, and creates or notifies the
 * adapter. The adapter and receiver share skinList, so a broadcast edits the same model objects
 * the grid draws.
 */
package com.velmefen.seeyou.ui.activity.skin.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.velmefen.seeyou.skin.R;
import com.velmefen.seeyou.ui.activity.skin.adapter.SkinListAdapter;
import com.velmefen.seeyou.ui.activity.skin.controller.SkinController;
import com.oblatia.app.common.skin.SkinCallback;
import com.oblatia.framework.ui.listener.ScrollListenerWrapper;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshGridviewSkin;
import com.oblatia.period.base.model.DecorationModel;
import com.oblatia.period.base.model.SkinModel;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.common.taskold.TaskGroupHelper.TaskCallback;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class MySkinFragment extends Fragment {
	/**
	 * Replaced in place with clear and addAll, so the adapter created on the first load keeps
	 * pointing at the current data.
	 */
	public List<SkinModel> skinList = new ArrayList<SkinModel>();
	private PullToRefreshGridviewSkin refreshView;
	private GridView gridView;
	private SkinListAdapter adapter;
	private Activity activity;
	private LoadingView loadingView;
	private SkinUpdateReceiver skinUpdateReceiver;
	private SkinCallback skinObserver;

	private void initData() {
	}

	public void reloadData() {
		initData();
	}

	/**
	 * 如果为单数，用最后一项的图片补一个占位项
	 */
	private void padOddItem(List<SkinModel> list) {
		// Example: 5 skins give 5 % 2 = 1, so a sixth item with skinId -1 and page -1 is appended,
		// reusing the fifth item's img_url. Four skins are left alone. An empty list is even, so
		// list.get(count - 1) always has an element.
		int count = list.size();
		if (count % 2 > 0) {
			SkinModel pad = new SkinModel();
			pad.skinId = -1;
			pad.page = -1;
			pad.img_url = list.get(count - 1).img_url;
			list.add(pad);
		}
	}

	/**
	 * Shows a status only when the fetched list is empty: one code when the network is down,
	 * another when it is up. Otherwise it hides the loading view.
	 */
	private void updateEmptyView(List<SkinModel> skins) {
		if (skins.size() == 0) {
			if (!NetworkUtils.isNetworkAvailable(activity)) {
				loadingView.setStatus(activity, 30300001);
			} else {
				loadingView.setStatus(activity, 20200001);
			}
		} else {
			loadingView.hide();
		}
	}

	class SkinUpdateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The check repeats the filter set in registerAction. The extras default to 0 or false
			// when absent.
			if (intent.getAction().equals("updateSkin")) {
				int skinId = intent.getIntExtra("skinId", 0);
				boolean flag = intent.getBooleanExtra("flag", false);
				int completeSize = intent.getIntExtra("completeSize", 0);
				boolean pause = intent.getBooleanExtra("pause", false);
				boolean intPause = intent.getBooleanExtra("int_pause", false);

				int size = skinList.size();
				// Only the first model whose skinId matches is updated before returning. The
				// padding item has skinId -1, so it matches only a broadcast carrying -1.
				for (int i = 0; i < size; i++) {
					DecorationModel model = skinList.get(i);
					if (model.skinId == skinId) {
						// flag wins and also stores progress. Then pause, then int_pause, each
						// setting a status. With none set, only completeSize changes and the
						// current status stays.
						if (flag) {
							model.updateStastus = 3;
							model.completeSize = completeSize;
						} else if (pause)
							model.updateStastus = 6;
						else if (intPause)
							model.updateStastus = 7;
						else {
							model.completeSize = completeSize;
						}
						if (adapter != null)
							adapter.notifyDataSetChanged();

						return;
					}
				}
			}
		}

		public SkinUpdateReceiver(Context context) {
		}

		/**
		 * Registers on the activity saved in onAttach, so that field must already be set.
		 */
		public void registerAction(String action) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(action);
			activity.registerReceiver(this, filter);
		}
	}

	/**
	 * Runs on every onStart: it makes and registers a new receiver, then loads with the loading
	 * status.
	 */
	private void registerSkinReceiver() {
		skinUpdateReceiver = new SkinUpdateReceiver(activity);
		skinUpdateReceiver.registerAction("updateSkin");
		loadSkins(true);
	}

	private void initViews(View view) {
		refreshView = (PullToRefreshGridviewSkin) view.findViewById(R.id.mPullToRefreshGridView);
		// Pull-to-refresh passes false, so items already on screen are not covered by the loading
		// view.
		refreshView.setOnRefreshListener(new PullToRefreshBase.OnPullRefreshListener() {
			@Override
			public void onRefresh() {
				loadSkins(false);
			}
		});
		gridView = refreshView.getRefreshableView();
		gridView.setOnScrollListener(new ScrollListenerWrapper(getActivity(), null));

		loadingView = (LoadingView) view.findViewById(R.id.loadingView);

		// A tap on the loading view calls loadSkins(true) through SkinRetryClickListener.
		loadingView.setOnClickListener(new SkinRetryClickListener(this));
		initData();
	}

	/**
	 * 获取皮肤列表
	 * 
	 * @param showLoading
	 *            是否显示loading
	 */
	final void loadSkins(boolean showLoading) {
		// With showLoading, the loading status appears only while nothing is listed yet.
		// Otherwise, and for a pull refresh, the view is hidden so existing items stay visible.
		if (showLoading) {
			if (skinList.size() == 0) {
				loadingView.setStatus(activity, 111101);
			} else {
				loadingView.hide();
			}
		} else {
			loadingView.hide();
		}
		// onExcute returns the list from getSkinList, and onFinish receives that return value as
		// obj.
		TaskGroupHelper.addTaskForOtherIoMsg(activity.getApplicationContext(), false, "",
				new TaskCallback() {

					@Override
					public Object onExcute() {
						List<SkinModel> skins = SkinController
								.getInstance(activity).getSkinList();
						return skins;
					}

					@Override
					public void onFinish(Object obj) {
						List<SkinModel> skins = (List<SkinModel>) obj;
						// An empty result keeps the previous skinList and adapter untouched.
						if (skins.size() > 0) {
							skinList.clear();
							skinList.addAll(skins);
							// Padding runs on skinList after the copy, so the placeholder lives
							// only in the displayed list.
							padOddItem(skinList);
							// The adapter is created on the first non-empty result and bound to
							// skinList. Later loads only notify it.
							if (adapter == null) {
								adapter = new SkinListAdapter(activity,
										skinList, skinObserver);
								gridView.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}
						}
						// These steps run for every result. hide() runs first so that
						// updateEmptyView can show a status again when the list came back empty.
						refreshView.onRefreshComplete();
						loadingView.hide();
						updateEmptyView(skins);
					}
				});
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Stored here because the views, receiver and background task all use this field.
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with a null root and false, so the fragment container supplies no layout
		// params.
		View view = inflater.inflate(
				R.layout.layout_my_skin_fragment, null, false);
		initViews(view);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A failure while unregistering or releasing is printed instead of propagated.
		try {
			if (skinUpdateReceiver != null)
				activity.unregisterReceiver(skinUpdateReceiver);
			if (adapter != null) {
				adapter.release();
				adapter = null;
			}
			this.skinObserver = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		registerSkinReceiver();
	}
	
}
