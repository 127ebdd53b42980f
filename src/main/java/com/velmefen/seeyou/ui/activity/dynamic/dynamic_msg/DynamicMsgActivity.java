/*
 * Shows a paged list of DynamicModel messages with per-row delete and a clear-all option.
 * enterActivity stores its arguments in static fields that onCreate reads. initUI wires the list,
 * footer and listeners, and then initLogic either loads everything through
 * DynamicMsgController.loadAllModels or pages with loadPage. All data work goes through
 * TaskGroupHelper callbacks: onExcute makes the controller call, and onFinish updates the shared
 * dynamicList, notifies the adapter, and refreshes the footer and empty state through
 * updateFooterState and handleNoResult.
 */
package com.velmefen.seeyou.ui.activity.dynamic.dynamic_msg;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.dynamic.DynamicDetailActivity;
import com.velmefen.seeyou.ui.activity.dynamic.PersonalActivity;
import com.velmefen.seeyou.ui.activity.dynamic.dynamic_msg.DynamicMsgAdapter.OnItemActionListener;
import com.velmefen.seeyou.ui.activity.dynamic.model.DynamicCommentModel;
import com.velmefen.seeyou.ui.activity.dynamic.model.DynamicModel;
import com.quavolix.circle.R;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialog;
import com.oblatia.framework.ui.widgets.dialog.bottomdialog.BottomDialogItem;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.common.taskold.TaskGroupHelper.TaskCallback;
import com.oblatia.sdk.core.Logger2;

import java.util.ArrayList;
import java.util.List;

public class DynamicMsgActivity extends TorneViaActivity {

    private final static String TAG = "DynamicMsgActivity";
    /**
     * Static so enterActivity can set them before the activity exists; each call overwrites the
     * values that the next instance reads in initLogic and initListView.
     */
    public static boolean bFromHome;
    public static int fromID;
    /**
     * Start index for the next loadPage call; loadMore resets it to the current list size before
     * each request.
     */
    int offset = 0;
    /**
     * Page size; a page with fewer rows than this is treated as the end of the data.
     */
    int pageSize = 20;
    List<DynamicModel> dynamicList;
    ListView listView;
    DynamicMsgAdapter adapter;
    DynamicMsgController dynamicManager;
    LoadingView loadingView;
    private View footerView;
    private TextView mTvLoadmore;
    private ProgressBar mPb;
    private boolean loading = false;
    /**
     * Adapter position of the last visible row, refreshed in onScroll and compared with
     * adapter.getCount() to trigger paging.
     */
    private int lastVisibleIndex = 0;

	public static void enterActivity(Context mContext, boolean bFromHome, int fromID) {
        DynamicMsgActivity.bFromHome = bFromHome;
        DynamicMsgActivity.fromID = fromID;
        UiDateHelper.startActivityNewTask(mContext, DynamicMsgActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_dynamic;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUI must run first, because both load paths use the dynamicList, adapter, loadingView
        // and footerView that it creates.
        initUI();
        initLogic();
    }

    private void initLogic() {
        dynamicManager = new DynamicMsgController(getApplicationContext());
        // From home, everything loadAllModels returns is shown at once; otherwise the list starts
        // with the first page.
        if (bFromHome) {
            loadCachedMessages();
        } else {
            loadMore();
        }
    }

	/**
	 * Appends the next page after the rows already shown. Example: with 20 rows loaded, offset
	 * becomes 20 and loadPage(20, 20) is requested; a reply of 7 rows leaves 27 rows and sets
	 * footer state 0, while a full 20 sets state 2 so another page can be requested.
	 */
	final void loadMore() {
		// The full-screen loading status is used only for the first page; later pages show
		// progress in the footer (state 1) instead.
		if (dynamicList.size() == 0) {
			loadingView.setStatus(this, 111101);
		}

		offset = dynamicList.size();
		updateFooterState(1);
		TaskGroupHelper.addTaskForDynamicIoMsg(this, true, "", new TaskCallback() {

			public Object onExcute() {
				try {
					return dynamicManager.loadPage(offset, pageSize);
				} catch (Exception e) {
					e.printStackTrace();
					return new ArrayList<DynamicModel>();
				}
			}

			@SuppressWarnings("unchecked")
			public void onFinish(Object o) {
				try {
					List<DynamicModel> tempList = (List<DynamicModel>) o;
					dynamicList.addAll(tempList);
					adapter.notifyDataSetChanged();
					if (tempList != null && tempList.size() > 0) {
						if (tempList.size() < pageSize) {
							updateFooterState(0);
						} else {
							updateFooterState(2);
						}
						loadingView.hide();
					} else {
						// No new rows: the loading view takes status 20200001 and the footer goes
						// to state 0.
						loadingView.setStatus(DynamicMsgActivity.this, 20200001);
						updateFooterState(0);
					}
                    // Runs on both branches, so an empty list hides the list view and a non-empty
                    // list shows it.
                    handleNoResult();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Replaces the list with everything loadAllModels returns, and falls back to a page read when
	 * that returns nothing.
	 */
	private void loadCachedMessages() {
		loadingView.setStatus(this, 111101);
		TaskGroupHelper.addTaskForDynamicIoMsg(this, true, "", new TaskCallback() {
			
			List<DynamicModel> regionList;
			public Object onExcute() {
				
				try {
					regionList = dynamicManager.loadAllModels();
					if (regionList == null || regionList.size()==0) {
						Logger2.info(TAG, "未读数目为0，进行按顺序存取");
						// offset is still 0 on this first load, so this reads the first page.
						regionList = dynamicManager.loadPage(offset, pageSize);
					}
					return regionList;
				} catch (Exception e) {
					e.printStackTrace();
					return new ArrayList<DynamicModel>();
				}

			}
			
			@SuppressWarnings("unchecked")
			public void onFinish(Object o) {

				try {
					List<DynamicModel> tempList = (List<DynamicModel>) o;
					if (tempList != null && tempList.size()>0) {
						Logger2.info(TAG, "加载数量为："+tempList.size());
						dynamicList.clear();
						dynamicList.addAll(tempList);
						adapter.notifyDataSetChanged();
						loadingView.hide();
						updateFooterState(2);
					} else {
						Logger2.info(TAG, "无数据");
						// Nothing came back: retry through loadMore, which recomputes offset from
						// the list size.
						loadMore();
					}
					// loadMore above is only queued at this point, so with no data the empty
					// screen appears now and is checked again when loadMore finishes.
					handleNoResult();
					// Runs after every result, empty or not, so dynamicManager.clearAll follows
					// each load on this path.
					markAllRead();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void markAllRead() {
		// clearAll runs in the background and its outcome is not used.
		TaskGroupHelper.addTaskForDynamicIoMsg(DynamicMsgActivity.this, true, "",new TaskCallback() {
			@Override
			public Object onExcute() {
				dynamicManager.clearAll();
				return null;
			}
			@Override
			public void onFinish(Object o) {
			}
		});
		
	}

	/**
	 * Chooses between the empty screen and the list from dynamicList.size() alone, so callers must
	 * update the list before calling it.
	 */
	private void handleNoResult() {
		if (dynamicList.size() == 0) {
            // When the list is empty, this changes the title bar's right text that setListener
            // set.
            titleBarCommon.setRightText(-1);
            loadingView.setContent(this, 20200001, DynamicLangController.getPluginString(R.string.Seeyou_Mine_DynamicMsgActivity_string_7));
			listView.setVisibility(View.GONE);
		} else {
			loadingView.hide();
			listView.setVisibility(View.VISIBLE);
		}
	}

	private void initUI() {

        titleBarCommon.setTitle(getResources().getString((R.string.message)));
        loadingView= (LoadingView) findViewById(R.id.loadingView);
		loadingView.hide();
		initListView();
		setListener();

	}

	private void initListView() {
        footerView = ViewFactory.from(this).getLayoutInflater().inflate(R.layout.listfooter_more, null);
		mPb =(ProgressBar) footerView.findViewById(R.id.pull_to_refresh_progress);
		mTvLoadmore = (TextView) footerView.findViewById(R.id.load_more);
		mPb.setVisibility(View.GONE);
        // Hidden until the first updateFooterState call makes it visible.
        footerView.setVisibility(View.GONE);

        listView = (ListView)findViewById(R.id.listview);
        // The footer is added before setAdapter, as older ListView versions require.
        listView .addFooterView(footerView);
		dynamicList = new ArrayList<DynamicModel>();
		// The adapter holds this same dynamicList, so later edits show up after
		// notifyDataSetChanged.
		adapter = new  DynamicMsgAdapter(this, listView, dynamicList, fromID);
        listView .setAdapter(adapter);
		
	}

	private void setListener() {
		
		loadingView.setOnClickListener(new ReloadClickListener(this));
		footerView.setOnClickListener(new LoadMoreClickListener(this));
		
		adapter.setListener(new OnItemActionListener() {
			
			@Override
			public void onActionViewClick(int position) {
				// 删除操作
				deleteItem(position);
			}
			
			@Override
			public void onContentViewClick(int position) {
				try {
					DynamicModel dynamicModel = dynamicList.get(position);
					// Type 26 opens the personal page for usrId; every other type opens the detail
					// page with this comment ready to reply to.
					if(dynamicModel.type==26){
						PersonalActivity.toPersonalIntent(getApplicationContext(), dynamicModel.usrId, fromID,null);
					}else{
						// 跳转详情，带着回复 
						Logger2.info(TAG, "comment_id:"+dynamicModel.comment_id+"\nid:"+dynamicModel.id+"\nusrId:"+dynamicModel.usrId+"\nscreenName:"+dynamicModel.screenName
								+"\nf_userid:"+dynamicModel.f_userid+"\nf_screen_name:"+dynamicModel.f_screen_name+"\ncontent:"+dynamicModel.content+"\nparent_id:"+dynamicModel.parent_id
								+"\nisvip:" +dynamicModel.isvip+"\n");
						DynamicCommentModel comment = new DynamicCommentModel(dynamicModel.comment_id, dynamicModel.id, dynamicModel.usrId, dynamicModel.screenName, dynamicModel.f_userid, dynamicModel.f_screen_name, dynamicModel.content, dynamicModel.publishTime, dynamicModel.parent_id, dynamicModel.isvip);
						DynamicDetailActivity.enterActivityNReply(getApplicationContext(), dynamicModel.id, comment);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});
        titleBarCommon.setRightText(R.string.clear_empty);
		// Tapping the right text reaches showOptionsDialog through ClearClickListener.
		titleBarCommon.setRightClickListener(new ClearClickListener(this));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Paging starts once scrolling stops and the last visible position equals
				// adapter.getCount(). Example: first visible 12 with 9 rows visible gives 12 + 9 -
				// 1 = 20, which matches a count of 20.
				int itemsLastIndex = adapter.getCount();
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& !loading && lastVisibleIndex == itemsLastIndex) {
					loadMore();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
                lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
			}
		});
		
	}
	
	/**
	 * Builds a one-item bottom dialog; only position 0 exists, and choosing it runs deleteAll.
	 */
	final void showOptionsDialog() {
		List<BottomDialogItem> items = new ArrayList<>();
		BottomDialogItem policy = new BottomDialogItem();
		policy.title = DynamicLangController.getPluginString(R.string.Seeyou_Mine_DynamicMsgActivity_string_5);
		items.add(policy);
		BottomDialog dialog = new BottomDialog(this, items);
		dialog.setItemListener(new BottomDialog.BottomDialogItemListener() {
			@Override
			public void onItemClick(int position, String item) {
				if(position == 0){
					deleteAll();
				}
			}
		});
		dialog.setTitle(DynamicLangController.getPluginString(R.string.Seeyou_Mine_DynamicMsgActivity_string_6));
		dialog.show();
	}
	 
	/**
	 * The boolean from dynamicManager.hasMessages() decides the outcome: true shows a success
	 * toast, clears the list, refreshes the empty state and dispatches -350, while false only
	 * shows the failure toast.
	 */
	private void deleteAll() {
		TaskGroupHelper.addTaskForDynamicIoMsg(this, true, 
				getResources().getString(R.string.deleting), new TaskCallback() {
					public Object onExcute() {
						return dynamicManager.hasMessages();
					}

					public void onFinish(Object o) {
						if ((boolean) o) {
							ToastUtils2.showToastSafe(getApplicationContext(), getResources().getString(R.string.delete_success));
							dynamicList.clear();
							adapter.notifyDataSetChanged();
							handleNoResult();
							ExtendOperationDispatcher.getInstance().dispatch(-350, "");
                            
						} else {
							ToastUtils2.showToastSafe(getApplicationContext(), getResources().getString(R.string.delete_fail));
						}
					}
				});
		
		
	}
	
	/**
	 * Deletes one row: the model is read now, dynamicManager.insertModel runs in the background,
	 * and its boolean result decides whether the row is removed.
	 */
	private void deleteItem(final int position) {
		try {
			// Read before the task starts so the background call gets the model shown at tap time;
			// an invalid position is caught below.
			final DynamicModel dynamicModel = dynamicList.get(position);
			TaskGroupHelper.addTaskForDynamicIoMsg(
                    DynamicMsgActivity.this,true,getResources().getString(R.string.deleting),new TaskCallback() {
                        @Override
                        public Object onExcute() {
                            return dynamicManager.insertModel(dynamicModel);
                        }
                        @Override
                        public void onFinish(Object result) {
                            if ((boolean) result) {
                                ToastUtils2.showToastSafe(
                                        getApplicationContext(), getResources()
                                                .getString(R.string.delete_success));
                                dynamicList.remove(position);
                                adapter.notifyDataSetChanged();
                                // Switches to the empty screen when this was the last row.
                                handleNoResult();
                                ExtendOperationDispatcher.getInstance().dispatch(-350, "");
                            } else {
                                ToastUtils2.showToastSafe(
                                        getApplicationContext(), getResources()
                                                .getString(R.string.delete_fail));
                            }
                        }
                    });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sets the footer's look by state: 1 shows the progress bar, while 0, 2 and -1 show text only,
	 * each with its own string. Each handled state makes the footer visible, and any other value
	 * changes nothing.
	 */
	private void updateFooterState(int state) {
		switch (state) {
		case -1:
			footerView.setVisibility(View.VISIBLE);
			mPb.setVisibility(View.GONE);
			mTvLoadmore.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_DynamicMsgActivity_string_1));
			break;
		case 0:
			footerView.setVisibility(View.VISIBLE);
			mPb.setVisibility(View.GONE);
			mTvLoadmore.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_DynamicMsgActivity_string_4));
			break;
		case 1:
			footerView.setVisibility(View.VISIBLE);
			mPb.setVisibility(View.VISIBLE);
			mTvLoadmore.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_DynamicMsgActivity_string_2));
			break;
		case 2:
			footerView.setVisibility(View.VISIBLE);
			mPb.setVisibility(View.GONE);
			mTvLoadmore.setText(DynamicLangController.getPluginString(R.string.Seeyou_Mine_DynamicMsgActivity_string_3));
			break;
		default:
			break;
		}
	}

}
