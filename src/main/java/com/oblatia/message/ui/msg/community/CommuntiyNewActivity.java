/*
 * Shows a list of MessageType.YOUZIJIE messages and pages backwards through them. onCreate reads
 * the title, sets up the title bar and list, requests the newest page and installs a scroll
 * listener. Stopping the scroll at the top row requests the page before the oldest row shown.
 * Results arrive as CommunityNewEvent on the main thread and are written into items, the same list
 * the adapter renders; loadingMore and hasMore decide whether another request may start.
 */
package com.oblatia.message.ui.msg.community;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.message.R;
import com.oblatia.message.model.MessageYouzijieItem;
import com.oblatia.period.base.activity.TorneViaActivity;

import java.util.ArrayList;
import java.util.List;

import constants.MessageType;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommuntiyNewActivity extends TorneViaActivity {
	private ListView listView;
	private LoadingView loadingView;

	private CommuntiyNewAdapter adapter;
	/**
	 * Header row used as a loading indicator. initViews and loadMoreUP add it; it is removed when
	 * a result leaves items non-empty or when a load-more result arrives.
	 */
	private View headerView;

	String title;

	/**
	 * Shared by reference with the adapter, so it is only changed in place with clear and addAll,
	 * never reassigned.
	 */
	private List<MessageYouzijieItem> items = new ArrayList<MessageYouzijieItem>();

	/**
	 * Messages requested per load; each message can expand into several rows.
	 */
	private int pageSize = 3;
	/**
	 * First visible list position, header included, kept current by onScroll.
	 */
	private int firstVisiblePosition = 0;
	private boolean loadingMore = false;
	private boolean hasMore = true;


	public static void enterActivity(Context context,String title) {
		Intent intent = new Intent();
		intent.setClass(context, CommuntiyNewActivity.class);
		// NEW_TASK allows starting from a context that is not an Activity, such as the application
		// context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("title",title);
		context.startActivity(intent);
	}

	private void getIntentData(){
		title = getIntent().getStringExtra("title");
	}


	@Override
	protected int getLayoutId() {
		return R.layout.activity_communtiy_new_message;
	}
	
	private void handleNoResult(){
		if(items == null || items.size() == 0){
			loadingView.setContent(this, 20200001, "\u6682\u65f6\u6ca1\u6709\u67da\u5b50\u8857\u6d88\u606f");
		}else{
			loadingView.hide();
			listView.removeHeaderView(headerView);
		}
	}
	
	private void startLoad(){
		loadData();
	}
	
	/**
	 * Reads title, so onCreate calls getIntentData before this.
	 */
	protected void initTitleBar(){
		titleBarCommon.setTitle(title);
		titleBarCommon.setRightIconRes(R.drawable.apk_all_topdata);
		titleBarCommon.setRightClickListener(new YoumaClickListener(this));
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.listview);
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		headerView = ViewFactory.from(this).getLayoutInflater().inflate(R.layout.header_youma, null);
		// The guard stops a second copy of the header from being added.
		if(listView.getHeaderViewsCount()  == 0){
			listView.addHeaderView(headerView);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getIntentData();
		initTitleBar();
		initViews();
		startLoad();
		setLisener();
	}
	
	private void setLisener(){
		listView .setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Older data is requested only when scrolling has stopped, the top row is showing,
				// something is already listed, no load is pending and the last load-more was not
				// empty.
				if (scrollState == SCROLL_STATE_IDLE && !loadingMore 
						&& (firstVisiblePosition == 0) && items.size() > 0 && hasMore) {
					loadMoreUP();
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				firstVisiblePosition = firstVisibleItem;
			}
		});
	}


	public void loadData(){
		// 无数据时显示loading
		if(items.size() == 0){
			loadingView.setStatus(this, 111101);
		}else{
			loadingView.hide();
		}
		// The empty enddate asks for the newest page.
		CommunityNewController.getInstance().loadItems(pageSize,  "",MessageType.YOUZIJIE);
	}
	
	
	public void loadMoreUP() {
		if (loadingMore){ //已经在加载了
			return;
		}
		loadingMore = true;
		if(listView.getHeaderViewsCount()  == 0){
			listView.addHeaderView(headerView);
		}
		//以第一个可见条目的时间作为截止时间加载更早的数据
		MessageYouzijieItem itemEndDate = items.get(firstVisiblePosition);
		// The scroll trigger requires firstVisiblePosition 0, so the item read here is items[0],
		// the oldest row shown. The controller then returns only messages strictly older than its
		// date.
		CommunityNewController.getInstance().loadItems(pageSize, itemEndDate.getUpdated_date(),MessageType.YOUZIJIE);
		
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCommuntiyNewEvent(CommunityNewEvent event) {
		onLoadResult(event);
	}


	public void onLoadResult(CommunityNewEvent event) {
		try {
			// A fresh load replaces everything and scrolls to the last row of the new data.
			if (!event.isLoadMore()) {
				items.clear();
				if (event.getItems() != null && event.getItems().size()!= 0) {
					items.addAll(event.getItems());
					updateAdapter();
					listView.setSelection(event.getItems().size() - 1);
				}else{
					updateAdapter();
				}
			} else {
				listView.removeHeaderView(headerView);
				if (event.getItems() != null && event.getItems().size() != 0) {
					//上拉新加载进来的数据添加到顶部
					items.addAll(0, event.getItems());
					updateAdapter();
					// The header is gone by now, so index size - 1 is the last prepended row,
					// placed 50 px from the top. The rows the user was reading stay just below it.
					listView.setSelectionFromTop(event.getItems().size() - 1, 50);
				}else{
					// An empty load-more result stops later scroll triggers.
					hasMore = false;
				}
			}
			handleNoResult();
			// Cleared last, so another scroll can start a load only after this result is fully
			// applied.
			loadingMore = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The adapter is created once around items; later calls only notify it, because it already
	 * holds the same list.
	 */
	public void updateAdapter() {
		if (null != adapter) {
			adapter.notifyDataSetChanged();
		} else {
			adapter = new CommuntiyNewAdapter(getApplicationContext(), items);
			listView.setAdapter(adapter);
		}

	}

}
