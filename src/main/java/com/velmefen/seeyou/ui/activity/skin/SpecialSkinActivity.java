/*
 * Shows a paged list of special skin topics. onCreate reads the title extra, builds the list with
 * a footer row and loads page 1 through loadTopics. Stopping a scroll at the last row calls
 * loadNextPage, which appends the next page and advances currentPage. Pull-to-refresh is switched
 * on only after a non-empty first page arrives, and it reloads page 1 and replaces the list. Both
 * loaders return early while the shared loading flag is set, showFooterState drives the footer
 * text, and the statistics model added in onCreate is popped in onDestroy.
 */
package com.velmefen.seeyou.ui.activity.skin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velmefen.seeyou.skin.R;
import com.velmefen.seeyou.ui.activity.skin.adapter.SpecialTopicAdapter;
import com.velmefen.seeyou.ui.activity.skin.controller.SkinController;
import com.velmefen.seeyou.ui.activity.skin.controller.SkinStatisticController;
import com.velmefen.seeyou.ui.activity.skin.fragment.model.SpecialTopicListModel;
import com.velmefen.seeyou.ui.activity.skin.fragment.model.SpecialTopicModel;
import com.oblatia.app.common.otherstatistics.StatisticsModel;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题试肤
 */
public class SpecialSkinActivity extends TorneViaActivity {


	/**
	 * Self reference set in onCreate and used as the Context for network checks, background tasks,
	 * the adapter and navigation.
	 */
	Activity activity;
	private String title;
	private PullToRefreshListView refreshListView;
	private ListView listView;
	/**
	 * Backing list shared with the adapter and read by position in TopicItemClickListener;
	 * onCreate creates it before initViews, because the adapter and the scroll listener use it.
	 */
	List<SpecialTopicModel> topicModels;
	private View footerView;
	private ProgressBar footerProgressBar;
	private TextView footerTextView;
	private SpecialTopicAdapter adapter;
	private LoadingView loadingView;

	/**
	 * Set true when a background fetch starts and false in its onFinish; while it is true, both
	 * loaders skip new requests.
	 */
	private boolean loading = false;
	/**
	 * Last page merged into the list; loadNextPage asks for currentPage + 1, then stores the page
	 * number the response reports, and a first-page load resets it to 1.
	 */
	private int currentPage = 1;

	private void addPageStatistics() {
		// 添加页面所有的统计
		SkinStatisticController.getInstance().addModel(new StatisticsModel(""));
	}

	/**
	 * 页面控件初始化
	 */
	private void initViews()
	{
		titleBarCommon.setTitle(title);
		loadingView = (LoadingView) findViewById(R.id.loadingView); // 加载等待view
		loadingView.setOnClickListener(new SpecialSkinReloadClickListener(this));

		refreshListView = (PullToRefreshListView) findViewById(R.id.pulltoRefreshListView);
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnPullRefreshListener() {
			@Override
			public void onRefresh() {
				loadTopics(false);
			}
		});
		refreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 加载更多
				if(topicModels.size() == 0){
					return;
				}
				// With 20 adapter rows lastIndex is 19; the footer row sits after the adapter
				// rows, so showing it also meets the position test below.
				int lastIndex = adapter.getCount() - 1;// 数据集最后一项的索引
				// 滚到最后一行且停止滚动
				if(scrollState == SCROLL_STATE_IDLE && !loading
						&& view.getLastVisiblePosition() >= lastIndex ){
					showFooterState(1);
					loadNextPage();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		// Stays off until loadTopics gets a non-empty first page.
		refreshListView.setPullToRefreshEnabled(false);
		listView = refreshListView.getRefreshableView();

		// Needs listView assigned just above, and runs before setAdapter because older ListView
		// versions reject addFooterView once an adapter is set.
		addFooterToList();
		adapter = new SpecialTopicAdapter(activity, topicModels);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new TopicItemClickListener(this));

	}
	/**
	 * footer的状态
	 *
	 * @param state
	 *            -1:加载失败,0加载完成,1:加载中,2没数据
	 */
	private void showFooterState(int state) {
		// States outside -1 to 2 leave the footer unchanged; any exception from the views is
		// printed and swallowed.
		try {
			switch (state) {
				case -1:
					footerView.setVisibility(View.VISIBLE);
					footerProgressBar.setVisibility(View.GONE);
					footerTextView.setText("加载失败！");
					break;
				case 0:
					footerView.setVisibility(View.GONE);
					break;
				case 1:
					footerView.setVisibility(View.VISIBLE);
					footerProgressBar.setVisibility(View.VISIBLE);
					footerTextView.setText("正在加载更多...");
					break;
				case 2:
					footerView.setVisibility(View.VISIBLE);
					footerProgressBar.setVisibility(View.INVISIBLE);
					footerTextView.setText("没有更多数据啦~");
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void enterActivity(Context context, String title) {
		context.startActivity(getIntent(context, title));
	}

	public static Intent getIntent(Context context, String title) {
		Intent intent = new Intent(context,SpecialSkinActivity.class);
		intent.putExtra("title", title);
		// NEW_TASK lets callers start this screen from a Context that is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/**
	 * 获取意图参数
	 */
	private void getIntentData()
	{
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		// A missing or empty extra falls back to the special_topic string resource.
		if(TextUtils.isEmpty(title)){
			title = getResources().getString(R.string.special_topic);
		}

	}

	private void initLogic()
	{
		loadTopics(true); //第一页专题
	}

	/**
	 * 加载下一页的数据
	 */
	private void loadNextPage(){
		if(!NetworkUtils.isNetworkAvailable(activity)) {
			return;
		}
		// 加载下一页
		if(loading){
			return;
		}

		TaskGroupHelper.addTaskForOtherIoMsg(activity, false, "", new TaskGroupHelper.TaskCallback() {
			@Override
			public Object onExcute() {
				loading = true;
				// With currentPage at 1 this fetches page 2.
				return SkinController.getInstance(activity).getSpecialTopicList(currentPage+1); //加载下一页数据;
			}

			@Override
			public void onFinish(Object result) {
				loading = false;
				if (result != null) {
					SpecialTopicListModel listModel = (SpecialTopicListModel) result;
					// An empty page shows the end-of-data footer and leaves currentPage as is.
					if(listModel.items.size() > 0){
						topicModels.addAll(listModel.items);
						adapter.notifyDataSetChanged();
						currentPage = listModel.page;
						showFooterState(0);
					} else {
						showFooterState(2);
					}
				} else{
					// A null result shows the failure footer; the next idle scroll at the bottom
					// asks for the same page again.
					showFooterState(-1);
				}
			}
		});
	}



	/**
	 * 加载首页专题数据
	 */
	final void loadTopics(final boolean clear) {
		// clear is true for the first load, which reports through the full-screen loadingView;
		// pull-to-refresh passes false, so its failures only end the refresh animation.
		if(!NetworkUtils.isNetworkAvailable(activity)) {
			if(clear){
				loadingView.setStatus(activity, 30300001);
			}
			return;
		}
		if(loading){
			return;
		}
		if(clear){
			loadingView.setStatus(activity, 111101);
		}
		TaskGroupHelper.addTaskForOtherIoMsg(activity, false, "", new TaskGroupHelper.TaskCallback() {
			@Override
			public Object onExcute() {
				loading = true;
				return SkinController.getInstance(activity).getSpecialTopicList(1);
			}

			@Override
			public void onFinish(Object result) {
				loading = false;
				// Runs before the result check, so the loading view and refresh indicator close
				// whatever the outcome.
				loadingView.hide();
				refreshListView.onRefreshComplete();
				if (result != null) {
					SpecialTopicListModel listModel = (SpecialTopicListModel) result;
					// A non-empty page replaces the whole list; an empty one on refresh keeps the
					// topics already shown.
					if (listModel.items.size() > 0) {
						topicModels.clear();
						topicModels.addAll(listModel.items);
						adapter.notifyDataSetChanged();
						currentPage = 1;
						refreshListView.setPullToRefreshEnabled(true);
					}else {
						if(clear){
							// 第一页，总数为空。
							loadingView.setStatus(activity, 20200001);
						}
					}
				} else {
					if(clear){
						loadingView.setStatus(activity, 20200001);
					}
				}
				// The footer is hidden after every first-page load.
				showFooterState(0);
			}
		});
	}

	/**
	 * 添加上拉加载更多
	 */
	private void addFooterToList() {
		View footerView = ViewFactory.getInstance(this).getLayoutInflater().inflate(R.layout.listfooter_more, null);
		this.footerView = footerView;

		footerProgressBar = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_progress);
		footerTextView = (TextView) footerView.findViewById(R.id.load_more);
		footerProgressBar.setVisibility(View.GONE);
		// INVISIBLE keeps the footer's space, while showFooterState(0) later removes it with GONE.
		footerView.setVisibility(View.INVISIBLE);
		LinearLayout ll = new LinearLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		ll.addView(footerView, params);
		// Adds the wrapper only when the list has no footer yet, so footers never stack.
		if (listView.getFooterViewsCount() == 0) {
			listView.addFooterView(ll);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_special_topic_list;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// activity, topicModels and the title must be set before initViews, and initLogic runs
		// last because loadTopics uses loadingView.
		activity = this;
		topicModels = new ArrayList<>();
		addPageStatistics();// 增加统计数据
		getIntentData();
		initViews();
		initLogic();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the addModel call made in onCreate.
		SkinStatisticController.getInstance().popModel();
	}

}
