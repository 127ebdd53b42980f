/*
 * Shows a paged list of messages of one type, and asks FuliController for further pages when
 * scrolling stops at the top; those pages are inserted above the existing rows. onFuliEvent, an
 * EventBus main-thread subscriber, passes each FuliLoadEvent to loadResult, which fills items, the
 * list WelfareAdapter reads. The loading flag, hasMore and the cached firstVisibleItem together
 * decide when another page is requested. A JSON setting may fill one or two bottom buttons that
 * open web pages.
 */
package com.oblatia.message.ui.msg.fuli;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavolix.crsdk.util.MessageCRTool;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.message.R;
import com.oblatia.message.model.MessageAdapterModel;
import com.oblatia.message.summer.IAppMessage;
import com.oblatia.message.ui.msg.bi.BiTracker;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.core.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import constants.MessageType;
import events.MessageTypeEvent;

public class FuliActivity extends TorneViaActivity implements FuliView{
	
	TextView leftButton;
	TextView rightButton;
	
	int type;
	private int updates;
	String title;
	private LoadingView loadingView;
	private ListView listView;
	private View headerView;
	/**
	 * Set by loadMoreUP and cleared by loadResult; blocks overlapping page requests.
	 */
	private boolean loading = false;
	/**
	 * WelfareAdapter reads this list by reference, so it is changed in place and never reassigned.
	 */
	private List<MessageAdapterModel> items = new ArrayList<MessageAdapterModel>();
	private WelfareAdapter adapter;
	/**
	 * Turns false when a paged load returns an empty list, which ends further page requests.
	 */
	private boolean hasMore = true;
	private LinearLayout bottomLayout;
	private View divider;
	/**
	 * Cached from onScroll, since onScrollStateChanged does not receive it.
	 */
	private int firstVisibleItem;
	private static final String TAG = "ExampleWelfareActivity";
	
	public static void enterActivity(Context context, int type, int updates, String title){
		Intent intent = new Intent();
		intent.setClass(context, FuliActivity.class);
		// Needed when context is not an Activity, such as an application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("type", type);
		intent.putExtra("updates", updates);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	@Override
	protected int getLayoutId() {
		return com.oblatia.message.R.layout.activity_fuli;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: type and title must be read before the title bar and the first load use
		// them, and initUI binds the views that later steps touch.
		getIntentData();
		initTitle();
		initUI();
		initBottomViewLogic();
		initLogic();
		setListener();
	}
	
	private void getIntentData() {
		type = getIntent().getIntExtra("type", 0);
		updates = getIntent().getIntExtra("updates", 0);
		title = getIntent().getStringExtra("title");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().post(new MessageTypeEvent(type));
	}
	
	private void initTitle() {
		titleBarCommon.setTitle(title);
		titleBarCommon.setLeftAndRightClickListeners(new FinishClickListener(this),null);
		titleBarCommon.setRightIconRes(R.drawable.apk_all_topdata);
		titleBarCommon.setRightClickListener(new YoumaClickListener(this));
	}
	
	private void initUI() {
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		
		listView = (ListView) findViewById(R.id.pulllistview);
		headerView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.header_fuli, null);
		// handleNoResult removes this header once rows exist, and loadMoreUP re-adds it.
		if(listView.getHeaderViewsCount() == 0){
			listView.addHeaderView(headerView);
		}
		bottomLayout = (LinearLayout)findViewById(R.id.linearBottom);
		leftButton = (TextView) findViewById(R.id.leftBtn);
		rightButton = (TextView) findViewById(R.id.rightBtn);
		divider = findViewById(R.id.fuliLineV);
		bottomLayout.setVisibility(View.GONE);
	}
	
	@Override
	public void initBottomViewLogic(){
	    String fuliButton  = ProtocolInterpreter.getDefault().create(IAppMessage.class).getFuliButton();
	    try {
            JSONObject jsonObject = new JSONObject(fuliButton);
            // A false status, a missing data or welfare_1, or an empty array leaves the bar hidden
            // as initUI set it; parse errors are only printed.
            if(jsonObject.optBoolean("status")){
                JSONObject job = jsonObject.getJSONObject("data");
                JSONArray jsonArray = job.getJSONArray("welfare_1");
                int length = jsonArray.length();
                if(length> 0){
                    bottomLayout.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.GONE);
                    rightButton.setVisibility(View.GONE);
                    for (int i = 0 ; i < length; i++) {
                        JSONObject itemObj = jsonArray.getJSONObject(i);
                        final String name = itemObj.getString("name");
                        String url = itemObj.getString("url");
                        // Entry 0 fills the left button and each later entry overwrites the right
                        // one, so with three entries the right button shows the third.
                        if(i==0){
                            leftButton.setText(name);
                            leftButton.setTag(url);
                        }else{
                            divider.setVisibility(View.VISIBLE);
                            rightButton.setVisibility(View.VISIBLE);
                            rightButton.setText(name);
                            rightButton.setTag(url);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	private void initLogic() {
		if (type == MessageType.ONLYOU) {
			MessageCRTool.onlyouMessageShow();
		}
		loadFirstData(true);
	}
	
	@Override
	public void loadFirstData(boolean showLoading) {
		// An empty list shows the loading state, while a non-empty one hides it so that a retry
		// keeps the rows visible.
		if (showLoading) {
			if(items.size()==0)
				loadingView.setStatus(this, 111101);
			else
				loadingView.hide();
		}
		FuliController.getInstance().loadMessages(type);
	}
	
	@Override
	public void loadMoreUP() {
		if(loading) return;
		loading = true;
		if(listView.getHeaderViewsCount() == 0){
			listView.addHeaderView(headerView);	
		}
		// Needs items to be non-empty, because the first row's updated date is the paging key; the
		// scroll listener checks the size before calling.
		String updated_date = items.get(0).getUpdated_date();
		FuliController.getInstance().loadMoreMessages(type, updated_date);
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onFuliEvent(FuliLoadEvent event) {
		loadResult(event);
	}
	
	@Override
	public void loadResult(FuliLoadEvent event) {
		try {
			// A null list shows the empty or offline state and unlocks paging.
			if(event.getList()==null){
				handleNoResult();
				loading = false;
				return;
			}
			if (!event.isAppend()) {
				items.clear();
				items.addAll(event.getList());
				updateAdapter();
				// A fresh load replaces all rows and selects position items.size()-1, e.g. 19 for
				// 20 rows.
				listView.setSelection(items.size()-1);
			} else {
				// An empty batch ends paging.
				if(event.getList()==null||event.getList().size() == 0){
					hasMore = false;
				}
				listView.removeHeaderView(headerView);
				items.addAll(0, event.getList());
				updateAdapter();
				// The batch goes before the existing rows; with 10 new rows, position 9 sits 50
				// pixels from the top and the former first row follows it.
				listView.setSelectionFromTop(event.getList().size()-1, 50);
			}
			loading = false;
			handleNoResult();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void handleNoResult() {
		// With no rows, the offline state is shown when there is no network, otherwise the
		// empty-message content, and the list is hidden.
		if(items.size()==0){
			if(!NetworkUtils.isNetworkAvailable(this))
				loadingView.setStatus(this, 30300001);
			else
				loadingView.setContent(this, 20200001, "暂无通知哦~");
			listView.setVisibility(View.GONE);
		}else{
			loadingView.hide();
			listView.setVisibility(View.VISIBLE);
			listView.removeHeaderView(headerView);
		}
		
	}
	
	private void updateAdapter() {
		if (adapter == null) {
			// Created once around items; later calls only notify it.
			adapter = new WelfareAdapter(getApplicationContext(), items);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	
	private void setListener() {
		listView.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					// Requests a page only when scrolling stops at the top row, nothing is
					// loading, rows exist and hasMore still holds.
					if((!loading)&&(firstVisibleItem == 0)&&items.size()>0&&hasMore){
						loadMoreUP();
					}
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				FuliActivity.this.firstVisibleItem = firstVisibleItem;
			}
		});
		
		loadingView.setOnClickListener(new RetryClickListener(this));
		
		listView.setOnItemClickListener(new ItemClickListener(this));
		
		leftButton.setOnClickListener(new LeftButtonClickListener(this));
		
		rightButton.setOnClickListener(new RightButtonClickListener(this));
	}
	
	@Override
	public void handleItemClick(int position) {
		try {
			// position comes from the ListView as is; an out-of-range index throws, and the catch
			// below ignores the click.
			MessageAdapterModel msg = items.get(position);
			if (msg == null) {
				return;
			}
			FuliController.getInstance().openMessage(getApplicationContext(),
					msg);
			BiTracker.INSTANCE.trackMessageClick("2", msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
