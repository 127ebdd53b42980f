/*
 * Shows a two-column grid of paid skins. onCreateView inflates the layout, and initView wires the
 * pull-to-refresh grid, header, adapter and click listeners. registerSkinReceiver then listens for
 * "updateSkin" broadcasts and starts the first load. loadData fetches the rank list on a
 * background task through SkinController; when the task finishes, it pads the list to an even
 * count, replaces rankList and redraws. The item click listener and the broadcast receiver both
 * read rankList, and the receiver updates the matching skin's download state in place.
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

import androidx.fragment.app.Fragment;

import com.velmefen.seeyou.skin.R;
import com.velmefen.seeyou.ui.activity.skin.controller.SkinController;
import com.velmefen.seeyou.ui.activity.skin.fragment.adapter.BoutiqueAdapter;
import com.velmefen.seeyou.ui.activity.skin.fragment.model.SkinRankListModel;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.GridViewWithHeaderAndFooter;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshGridviewSkin;
import com.oblatia.period.base.model.DecorationModel;
import com.oblatia.period.base.model.SkinModel;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 皮肤-收费精品列表界面
 */
public class SkinRankNotFreeFragment extends Fragment {
	private LoadingView loadingView;
	private PullToRefreshGridviewSkin refreshView;
	GridViewWithHeaderAndFooter gridView;
	BoutiqueAdapter adapter;
	private Activity activity;
	private View headerView;
	/**
	 * True from the moment the background task starts until onFinish runs; while it is set,
	 * loadData starts no further task.
	 */
	private boolean loading = false;
	/**
	 * The rows shown in the grid, including any odd-count placeholder; the item click listener and
	 * the skin receiver index into this list directly.
	 */
	public List<SkinModel> rankList = new ArrayList<SkinModel>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		View view = inflater.inflate(
				R.layout.layout_skin_rank_not_free_fragment, null, false);
		initView(view);
		registerSkinReceiver();
		return view;
	}

	/**
	 * isFirstLoad decides whether status changes go to the loading view; pull-to-refresh passes
	 * false, so a failed refresh leaves the current rows as they are.
	 */
	final void loadData(final boolean isFirstLoad) {
		// Without a network no task starts; only a first load shows status 30300001.
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			if (isFirstLoad) {
				loadingView.setStatus(activity, 30300001);
			}
			return;
		}

		if (!loading) {
			if (isFirstLoad) {
				loadingView.setStatus(activity, 111101);
			}
			TaskGroupHelper.addTaskForOtherIoMsg(activity, false, "",
					new TaskGroupHelper.TaskCallback() {
						@Override
						public Object onExcute() {
							loading = true;
							return SkinController.getInstance(activity).loadRankList(
									1, 1);
						}

						@Override
						public void onFinish(Object result) {
							// These three steps run before the result is checked, so the loading
							// view and the refresh spinner clear on success and on failure alike.
							loading = false;
							loadingView.hide();
							refreshView.onRefreshComplete();
							if (result != null) {
								// Pull-to-refresh is switched off in initView and is switched on
								// only once a load returns a non-null result.
								refreshView.setEnabled(true);
								List<SkinModel> ranklist = ((SkinRankListModel) result).ranklist;
								if (ranklist != null && ranklist.size() > 0) {
									padOddItem(ranklist);
									// The list is replaced rather than appended, and padding
									// happens first, so the row pairs stay complete.
									rankList.clear();
									rankList.addAll(ranklist);
									adapter.notifyDataSetChanged();
								} else {
									// An empty list or a null result shows status 20200001 only on
									// a first load; a refresh keeps the old rows.
									if (isFirstLoad)
										loadingView
												.setStatus(activity,
														20200001);
								}
							} else {
								if (isFirstLoad)
									loadingView.setStatus(activity,
											20200001);
							}
						}
					});
		}
	}

	/**
	 * 奇数的话填充一个item
	 * 
	 * @param ranklist
	 */
	private void padOddItem(List<SkinModel> ranklist) {
		// Example: five models give 5 % 2 = 1, so a sixth placeholder is appended with skinId and
		// page -1 and the fifth model's image, filling three rows of two. Even sizes are left
		// alone, and the list is changed in place.
		int size = ranklist.size();
		if (size % 2 > 0) {
			SkinModel model = new SkinModel();
			model.skinId = -1;
			model.page= -1;
			model.img_url = ranklist.get(size - 1).img_url;
			ranklist.add(model);
		}
	}

	/**
	 * Inflates a header row and keeps its spaceView in headerView so that refreshSkin can repaint
	 * it; initView adds it before setting the adapter.
	 */
	private void addEmptyHeader() {
		View view = ViewFactory.from(activity).getLayoutInflater().inflate(
				R.layout.layout_skin_rank_empty_header, null);
		headerView = view.findViewById(R.id.spaceView);
		gridView.addHeaderView(view);
	}

	/**
	 * Registers a new receiver on the activity for the "updateSkin" action, then starts the first
	 * load with status shown on the loading view.
	 */
	private void registerSkinReceiver() {
		SkinRankNotFreeUpdateReceiver receiver = new SkinRankNotFreeUpdateReceiver();
		IntentFilter filter = new IntentFilter(
				"updateSkin");
		activity.registerReceiver(receiver, filter);
		loadData(true);
	}

	private void initView(View view) {
		refreshView = (PullToRefreshGridviewSkin) view
				.findViewById(R.id.pullToRefreshGridView);
		refreshView.setOnRefreshListener(new PullToRefreshBase.OnPullRefreshListener() {
			@Override
			public void onRefresh() {
				loadData(false);
			}
		});
		// Disabled until a load returns a result.
		refreshView.setEnabled(false);
		gridView = refreshView.getRefreshableView();
		// Two columns match padOddItem's pairing and the item click listener's offset of two
		// positions per header.
		gridView.setNumColumns(2);

		adapter = new BoutiqueAdapter(activity, rankList,
				0, 0, 0, 4);
		// headerView must be set here before refreshSkin, at the end of this method, paints it.
		addEmptyHeader();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new SkinRankNotFreeItemClickListener(this));
		loadingView = (LoadingView) view
				.findViewById(R.id.loadingView);
		loadingView.setOnClickListener(new SkinRankNotFreeRetryClickListener(this));

		refreshSkin();
	}

	/**
	 * Repaints the header background through SkinManager2 and redraws the grid; headerView must
	 * already have been set by addEmptyHeader.
	 */
	public void refreshSkin() {
		SkinManager2.getInstance().setDrawable(headerView,
				R.drawable.apk_all_white);
		adapter.notifyDataSetChanged();
	}
	

	class SkinRankNotFreeUpdateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("updateSkin")) {
				int skinId = intent.getIntExtra("skinId",
						0);
				boolean complete = intent.getBooleanExtra(
						"flag", false);
				int completeSize = intent.getIntExtra(
						"completeSize", 0);
				boolean pause = intent.getBooleanExtra(
						"pause", false);
				boolean interrupt_pause = intent.getBooleanExtra(
						"int_pause", false);
				// Only the first row whose skinId matches is updated, and a missing skinId extra
				// defaults to 0. If flag is set, the row gets status 3 and completeSize; otherwise
				// pause sets 6, int_pause sets 7, and with none of these only completeSize
				// changes. Example: skinId 12 with pause true and flag false marks that row 6.
				int count = rankList.size();
				for (int i = 0; i < count; i++) {
					DecorationModel skin = rankList.get(i);
					if (skin.skinId == skinId) {
						if (complete) {
							skin.updateStastus = 3;
							skin.completeSize = completeSize;
						} else if (pause) {
							skin.updateStastus = 6;
						} else if (interrupt_pause) {
							skin.updateStastus = 7;
						} else {
							skin.completeSize = completeSize;
						}
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						break;
					}
				}
			}
		}

	}

}
