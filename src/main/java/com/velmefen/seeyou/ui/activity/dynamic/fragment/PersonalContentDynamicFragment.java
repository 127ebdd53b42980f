/*
 * Shows one user's dynamics in a list backed by dynamicList, which is the same list handed to the
 * adapter, so every data change here is a list edit followed by notifyDataSetChanged. Pages are
 * requested through OblatiaAccountsController.requestHomeDynamic, passing null as the cursor for
 * the first page and the last item's createTime afterwards. Results come back as AccountsFeedEvent
 * and are kept only when their instanceId matches this fragment's. Publish results from
 * ExtendOperationDispatcher are moved onto the UI thread and applied through
 * HomeDynamicController. Praise events change counts in place, and a praise failure schedules a
 * delayed cancel through messageHandler. A comment tap opens the reply bar, fills the reply field
 * and scrolls the tapped row just above the bar using cached child positions.
 */
package com.velmefen.seeyou.ui.activity.dynamic.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.velmefen.seeyou.ui.activity.dynamic.adapter.HomeDynamicAdapter;
import com.velmefen.seeyou.ui.activity.dynamic.controller.HomeDynamicController;
import com.velmefen.seeyou.ui.activity.dynamic.model.DynamicCommentModel;
import com.velmefen.seeyou.ui.activity.dynamic.model.HomeDynamicModel;
import com.velmefen.seeyou.ui.activity.dynamic.model.ShuoshuoModel;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.controller.OblatiaAccountsController;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.event.AccountsFeedEvent;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.event.AccountsIntEvent;
import com.velmefen.seeyou.ui.event.DynamicDetailClickCancelPraiseEvent;
import com.velmefen.seeyou.ui.event.DynamicDetailClickPraiseEvent;
import com.quavolix.circle.R;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.app.common.util.ViewUtilController;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.listener.ResultListener;
import com.oblatia.framework.ui.views.CursorWatcherEditText;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;

import app.data.IntPair;
import dynamic.DynamicCommentListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Personal-page tab listing one user's dynamics. Rows update from OblatiaAccountsController load
 * events, ExtendOperationDispatcher publish callbacks and praise events. The fragment is also the
 * adapter's comment listener and list-change callback.
 */
public class PersonalContentDynamicFragment extends PersonalContentFragment implements DynamicCommentListener, HomeDynamicAdapter.OnListChangedListener {
    private static final String TAG = "PersonalContentDynamicFragment";
    private HomeDynamicController dynamicController;
    /**
     * firstPosition and pageIndex are read only by refreshItemPositions, where they are passed to
     * collectChildPositions.
     */
    private int firstPosition;
    private int lastPosition;
    private int pageIndex;
    /**
     * Package-private so DynamicItemClickListener can read it. It stays null until initViews runs
     * in onActivityCreated.
     */
    HomeDynamicAdapter adapter = null;
    private boolean loading = false;
    /**
     * The adapter is built on this exact list, so onDynamicListLoaded edits it in place rather
     * than replacing it.
     */
    private List<HomeDynamicModel> dynamicList = new ArrayList();
    private LinearLayout linearReply;
    private CursorWatcherEditText replyEditText;
    /**
     * Message code and delay used by onPraiseFailed. At most one such message is pending at a
     * time, and it fires cancelPraise 300 ms later.
     */
    private int praiseMessageWhat = 10001;
    private int praiseDelayMillis = 300;
    /**
     * Created without an explicit Looper, so it handles messages on the thread that constructed
     * the fragment. Only messages with praiseMessageWhat are acted on, and arg1 carries the
     * dynamic id.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == PersonalContentDynamicFragment.this.praiseMessageWhat) {
                PersonalContentDynamicFragment.this.cancelPraise(msg.arg1);
            }
        }
    };
    /**
     * Cache of on-screen row geometry, keyed by a row's offset from the first visible position.
     * The scroll methods read start as the row top and end as its height. It is refilled
     * asynchronously by refreshItemPositions.
     */
    private HashMap<Integer, IntPair> itemPositions = new HashMap<>();
    /**
     * Receives publish outcomes keyed by the numeric what code. Each branch posts its work to the
     * activity's UI thread because it touches the adapter. Other codes are ignored.
     */
    ExtendOperationListener extendOperationListener = new ExtendOperationListener() {
        @Override
        public void excuteExtendOperation(int what, final Object data) {
            try {
                // publish succeeded
                if (what == 147852) {
                    PersonalContentDynamicFragment.this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Logger2.infoLegacy("shuoshuo publish sucess");
                            if (data != null) {
                                HomeDynamicController homeDynamicController = PersonalContentDynamicFragment.this.dynamicController;
                                PersonalContentDynamicFragment personalContentDynamicFragment = PersonalContentDynamicFragment.this;
                                // The model rebuilt from the ShuoshuoModel is matched by
                                // updateSentDynamic against the adapter's current list, and the
                                // list is redrawn only once the controller reports a result.
                                homeDynamicController.updateSentDynamic(personalContentDynamicFragment.activity, personalContentDynamicFragment.adapter.getDataList(), new HomeDynamicModel(PersonalContentDynamicFragment.this.activity.getApplicationContext(), (ShuoshuoModel) data), new ResultListener() {
                                    @Override
                                    public void onResult(Object o) {
                                        PersonalContentDynamicFragment.this.adapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                    });
                // published item deleted
                } else if (what == 1478520) {
                    PersonalContentDynamicFragment.this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Logger2.infoLegacy("shuoshuo publish delete");
                            // Removal is skipped when the list is already empty. Otherwise the
                            // item is removed and the cache is rewritten with the remaining list.
                            if (data != null && PersonalContentDynamicFragment.this.adapter.getCount() > 0) {
                                PersonalContentDynamicFragment.this.adapter.removeItem(new HomeDynamicModel(PersonalContentDynamicFragment.this.activity, (ShuoshuoModel) data));
                                HomeDynamicController homeDynamicController = PersonalContentDynamicFragment.this.dynamicController;
                                PersonalContentDynamicFragment personalContentDynamicFragment = PersonalContentDynamicFragment.this;
                                homeDynamicController.saveHomeDynamicCache(personalContentDynamicFragment.activity, personalContentDynamicFragment.adapter.getDataList());
                            }
                        }
                    });
                // publish failed
                } else if (what == 1478523) {
                    PersonalContentDynamicFragment.this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Logger2.infoLegacy("shuoshuo publish faile");
                            if (data != null) {
                                HomeDynamicController homeDynamicController = PersonalContentDynamicFragment.this.dynamicController;
                                PersonalContentDynamicFragment personalContentDynamicFragment = PersonalContentDynamicFragment.this;
                                // Same flow as the success branch, but markSendFail flags the
                                // matching item so the redraw shows it as failed.
                                homeDynamicController.markSendFail(personalContentDynamicFragment.activity, personalContentDynamicFragment.adapter.getDataList(), new HomeDynamicModel(PersonalContentDynamicFragment.this.activity.getApplicationContext(), (ShuoshuoModel) data), new ResultListener() {
                                    @Override
                                    public void onResult(Object o) {
                                        PersonalContentDynamicFragment.this.adapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Scrolls the row for data position so that its bottom edge meets the top of the reply bar.
     * The list row index is position + 1. Worked example: position 3 with first visible row 2
     * gives row 4 and index 2. With top 100, height 200 and linearReply.getY() 800, value is 500
     * and the row is placed at 600, so its bottom lands at 800. If index has no cached entry, the
     * exception is caught and no scroll happens.
     */
    @SuppressLint("NewApi")
    private void scrollToItem(int position) {
        try {
            int firstVisibleItem = this.listView.getFirstVisiblePosition();
            int itemPosition = position + 1;
            int index = itemPosition - firstVisibleItem;
            IntPair pair = this.itemPositions.get(Integer.valueOf(index));
            int top = pair.start;
            int height = pair.end;
            int value = (int) (this.linearReply.getY() - top - height);
            Logger2.info(this.TAG, "\nlinearReply.getY():" + this.linearReply.getY() + "\n--->index:" + index + "\n--->top:" + top + "\n--->height:" + height + "\n--->firstVisibleItem:" + firstVisibleItem + "\n--->position:" + position + "\n--->value:" + value + "\n--->last top:" + top + value);
            this.listView.setSelectionFromTop(itemPosition, top + value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like scrollToItem, but it also shifts by the gap between the cached row bottom and
     * deleteHeight, which onCommentClick passes as the tapped view's bottom. Worked example: top
     * 100, height 200, reply bar at 800 and deleteHeight 250 give value 500, value1 50 and
     * finalValue 650.
     */
    @SuppressLint("NewApi")
    private void scrollToCommentPosition(int position, int deleteHeight) {
        try {
            int firstVisibleItem = this.listView.getFirstVisiblePosition();
            int itemPosition = position + 1;
            int index = itemPosition - firstVisibleItem;
            IntPair pair = this.itemPositions.get(Integer.valueOf(index));
            int top = pair.start;
            int height = pair.end;
            int value = (int) (this.linearReply.getY() - top - height);
            int value1 = (top + height) - deleteHeight;
            int finalValue = top + value + value1;
            Logger2.info(this.TAG, "\nlinearReply.getY():" + this.linearReply.getY() + "\n--->index:" + index + "\n--->top:" + top + "\n--->height:" + height + "\n--->firstVisibleItem:" + firstVisibleItem + "\n--->position:" + position + "\n--->value:" + value + "\n--->value1:" + value1 + "\n--->finalValue :" + finalValue);
            this.listView.setSelectionFromTop(itemPosition, finalValue);
            // The scroll moves rows, so the position cache is rebuilt 100 ms later, once the list
            // has laid out again.
            refreshItemPositions(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null list means NO_DATA. When hasMore is false the whole list is replaced with the event's
     * items and the state becomes NO_DATA or LOADING_COMPLETE depending on size. When hasMore is
     * true the items are appended and the state becomes FOOTER_COMPLETE.
     */
    private void onDynamicListLoaded(AccountsFeedEvent event) {
        List<HomeDynamicModel> dynamicList = event.dynamicList;
        if (dynamicList == null) {
            handleState(PersonalContentFragment.LoadState.NO_DATA);
        } else if (!event.hasMore) {
            this.dynamicList.clear();
            this.dynamicList.addAll(event.dynamicList);
            this.adapter.notifyDataSetChanged();
            if (event.dynamicList.size() == 0) {
                handleState(PersonalContentFragment.LoadState.NO_DATA);
            } else {
                handleState(PersonalContentFragment.LoadState.LOADING_COMPLETE);
            }
        } else {
            this.dynamicList.addAll(dynamicList);
            this.adapter.notifyDataSetChanged();
            handleState(PersonalContentFragment.LoadState.FOOTER_COMPLETE);
        }
    }

    /**
     * Must run before any load event arrives, because onDynamicListLoaded calls
     * notifyDataSetChanged on this adapter. Rows are read-only, clicks are disabled when notFriend
     * is set, and this fragment receives comment actions and list-change callbacks.
     */
    private void initViews() {
        this.adapter = new HomeDynamicAdapter(this.activity, this.dynamicList);
        this.adapter.setStatPage(getTabType());
        this.adapter.setSourceType(getUserType());
        this.adapter.setData(this.dynamicList, 0);
        this.adapter.setClickDisabled(this.notFriend);
        this.adapter.setReadOnly(true);
        this.adapter.setActionListener(this);
        this.adapter.setCallback(this);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new DynamicItemClickListener(this));
    }

    /**
     * A new Handler is bound to the calling thread's looper. The map is cleared and refilled
     * inside the posted runnable, so readers see the old cache until it runs.
     */
    private void refreshItemPositions(final boolean delay) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PersonalContentDynamicFragment.this.itemPositions.clear();
                PersonalContentDynamicFragment.this.itemPositions.putAll(ViewUtilController.getInstance().collectChildPositions(PersonalContentDynamicFragment.this.firstPosition, PersonalContentDynamicFragment.this.pageIndex, PersonalContentDynamicFragment.this.listView));
            }
        }, delay ? 100L : 0L);
    }

    /**
     * Every row whose id matches is cleared and decremented, so duplicate rows are each changed.
     * The redraw is posted through the list view so it runs on the view's thread.
     */
    public void cancelPraise(int dynamicId) {
        HomeDynamicAdapter homeDynamicAdapter = this.adapter;
        if (homeDynamicAdapter != null) {
            int size = homeDynamicAdapter.getCount();
            for (int i = 0; i < size; i++) {
                HomeDynamicModel homeDynamicModel = this.adapter.getModelAt(i);
                if (dynamicId == homeDynamicModel.id) {
                    homeDynamicModel.isPraise = 0;
                    homeDynamicModel.praiseNum--;
                }
            }
            this.listView.post(new Runnable() {
                @Override
                public void run() {
                    PersonalContentDynamicFragment.this.adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Mirror of cancelPraise that sets isPraise to 1 and increments praiseNum on each matching
     * row.
     */
    public void addPraise(int dynamicId) {
        HomeDynamicAdapter homeDynamicAdapter = this.adapter;
        if (homeDynamicAdapter != null) {
            int size = homeDynamicAdapter.getCount();
            for (int i = 0; i < size; i++) {
                HomeDynamicModel homeDynamicModel = this.adapter.getModelAt(i);
                if (dynamicId == homeDynamicModel.id) {
                    homeDynamicModel.isPraise = 1;
                    homeDynamicModel.praiseNum++;
                }
            }
        }
    }

    /**
     * Any pending cancel is dropped before the new one is queued, so failures close together
     * collapse into one. For example, failures for ids 5 and then 7 within 300 ms cancel only 7.
     */
    public void onPraiseFailed(int dynamicId) {
        Message message = this.messageHandler.obtainMessage();
        message.what = this.praiseMessageWhat;
        message.arg1 = dynamicId;
        if (this.messageHandler.hasMessages(this.praiseMessageWhat)) {
            this.messageHandler.removeMessages(this.praiseMessageWhat);
        }
        this.messageHandler.sendMessageDelayed(message, this.praiseDelayMillis);
    }

    /**
     * Re-requests the first page with a null cursor. When offline it does nothing and leaves the
     * load state unchanged.
     */
    public void reloadData() {
        if (NetworkUtils.isNetworkAvailable(this.activity)) {
            OblatiaAccountsController.getInstance().requestHomeDynamic(this.instanceId, getActivity().getApplicationContext(), this.personUserId, null);
        }
    }

    /**
     * Shows the reply bar (visibility 0) and measures the tapped view's bottom below the status
     * bar plus a 48 dp title bar. Worked example: with a screen y of 900, a status bar of 60 px,
     * 48 dp equal to 144 px and a view height of 100, value is 796. The field set-up and scroll
     * run 100 ms later, after the focus and soft-input calls at the end of this method.
     */
    @Override
    public void onCommentClick(final View v, final HomeDynamicModel dynamicModel, final int pos, final int commentPos, final DynamicCommentModel commentModel, final boolean replyToSomeOne) {
        this.linearReply.setVisibility(0);
        this.linearReply.bringToFront();
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        Rect rect = new Rect();
        this.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        int titleBarHeight = DeviceUtils2.dpToPx(this.activity.getApplicationContext(), 48.0f) + statusBarHeight;
        int value = (location[1] - titleBarHeight) + v.getHeight();
        Logger2.info(this.TAG, "-->onReplyShuoshuoComment  view.location(1):" + location[1] + DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalContentDynamicFragment_string_1) + value + DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalContentDynamicFragment_string_2) + v.getHeight());
        this.replyEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // The text and hint are reset only when the target comment or dynamic differs
                    // from the one last stored in the field, so a draft survives re-tapping the
                    // same target.
                    if (replyToSomeOne && commentModel != null) {
                        if (commentModel.id != PersonalContentDynamicFragment.this.replyEditText.getOldCommentId()) {
                            PersonalContentDynamicFragment.this.replyEditText.setText("");
                            PersonalContentDynamicFragment.this.replyEditText.setHint(DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalContentDynamicFragment_string_3) + commentModel.screenName + ":");
                        }
                    } else if (dynamicModel.id != PersonalContentDynamicFragment.this.replyEditText.getOldDynamicId()) {
                        PersonalContentDynamicFragment.this.replyEditText.setText("");
                        PersonalContentDynamicFragment.this.replyEditText.setHint(DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalContentDynamicFragment_string_4));
                    }
                    PersonalContentDynamicFragment.this.replyEditText.dynamicModel = dynamicModel;
                    PersonalContentDynamicFragment.this.replyEditText.commentModel = commentModel;
                    PersonalContentDynamicFragment.this.replyEditText.dynamicId = dynamicModel.id;
                    PersonalContentDynamicFragment.this.replyEditText.commentId = commentModel.id;
                    PersonalContentDynamicFragment.this.replyEditText.setmReplyToSomeOne(replyToSomeOne);
                    PersonalContentDynamicFragment.this.replyEditText.anchorView = v;
                    // value is passed as deleteHeight, which scrollToCommentPosition subtracts
                    // from the cached row bottom.
                    PersonalContentDynamicFragment.this.scrollToCommentPosition(pos, value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 100L);
        // Places the cursor at the end of any kept draft before focusing and opening the keyboard.
        this.replyEditText.setSelection(this.replyEditText.getText().toString().length());
        this.replyEditText.requestFocus();
        DeviceUtils2.showSoftInput3(this.activity, this.replyEditText);
    }

    /**
     * Fetches only when nothing is loaded yet. It shows LOADING_NEW_DATA and requests the first
     * page, or shows NO_NETWORK when offline. A non-empty list is left as is.
     */
    @Override
    public void loadData() {
        if (this.dynamicList.size() == 0) {
            if (NetworkUtils.isNetworkAvailable(this.activity)) {
                handleState(PersonalContentFragment.LoadState.LOADING_NEW_DATA);
                OblatiaAccountsController.getInstance().requestHomeDynamic(this.instanceId, getActivity().getApplicationContext(), this.personUserId, null);
                return;
            }
            handleState(PersonalContentFragment.LoadState.NO_NETWORK);
        }
    }

    /**
     * Order matters: the controller must be set before publish callbacks use it, and initViews
     * must create the adapter before loadData can trigger a load event.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger2.debugLegacy("=====PersonalDynamicFragment onActivityCreated");
        this.dynamicController = HomeDynamicController.getInstance();
        initViews();
        loadData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Registered here and removed in onDestroy, so publish callbacks arrive for the whole fragment
     * lifetime, not just while it is visible.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExtendOperationDispatcher.getInstance().addListener(this.extendOperationListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ExtendOperationDispatcher.getInstance().removeListener(this.extendOperationListener);
        if (this.messageHandler != null) {
            // Passing null removes every pending message, including a queued praise cancel, so
            // cancelPraise cannot run after destroy.
            this.messageHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared because onAttach set it. Code using activity after this point would receive
        // null.
        this.activity = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicDetailClickPraiseEvent(DynamicDetailClickPraiseEvent event) {
        if (event == null) {
            return;
        }
        addPraise(event.dynamicId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicPraiseFailEvent(AccountsIntEvent event) {
        if (event == null) {
            return;
        }
        onPraiseFailed(event.value);
    }

    /**
     * isLoading is reset for every event, including ones for other instances. Type 0 carries data,
     * 1 means network error, 2 no network and 3 PULL_BLACK. Any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOblatiaAccountsEvent(AccountsFeedEvent event) {
        this.isLoading = false;
        if (event != null && this.instanceId == event.instanceId) {
            int i = event.type;
            if (i != 0) {
                if (i != 1) {
                    if (i != 2) {
                        if (i == 3) {
                            handleState(PersonalContentFragment.LoadState.PULL_BLACK);
                            return;
                        }
                        return;
                    }
                    handleState(PersonalContentFragment.LoadState.NO_NETWORK);
                    return;
                }
                handleState(PersonalContentFragment.LoadState.NETWORK_ERROR);
                return;
            }
            onDynamicListLoaded(event);
        }
    }

    @Override
    public void onPause() {
        Logger2.debugLegacy("=====PersonalDynamicFragment onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.debugLegacy("=====PersonalDynamicFragment onResume");
    }

    /**
     * Same method name as the praise handler but with a cancel event type. It undoes the praise on
     * matching rows right away, without the delay used on failure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicDetailClickPraiseEvent(DynamicDetailClickCancelPraiseEvent event) {
        if (event == null) {
            return;
        }
        cancelPraise(event.dynamicId);
    }

    /**
     * Requests the next page using the last item's createTime as the cursor. An empty list returns
     * early, because the first page goes through loadData instead.
     */
    @Override
    public void requestData() {
        List<HomeDynamicModel> list;
        try {
            if ((list = this.dynamicList) == null || list.size() <= 0) {
                return;
            }
            handleState(PersonalContentFragment.LoadState.LOADING_MORE);
            Logger2.debugLegacy("======dynamic subclassLoadmore");
            Logger2.debugLegacy("====sort=" + this.dynamicList.get(this.dynamicList.size() - 1).sort + "userId=" + this.personUserId + "list.size()=" + this.dynamicList.size());
            OblatiaAccountsController.getInstance().requestHomeDynamic(this.instanceId, this.activity.getApplicationContext(), this.personUserId, this.dynamicList.get(this.dynamicList.size() - 1).createTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the dynamic at the head of the adapter's list, saves the whole list to the home cache,
     * and marks loading complete.
     */
    public void insertDynamic(HomeDynamicModel dynamic) {
        try {
            this.adapter.addFirst(dynamic);
            HomeDynamicController.getInstance().saveHomeDynamicCache(getActivity().getApplicationContext(), this.adapter.getDataList());
            handleState(PersonalContentFragment.LoadState.LOADING_COMPLETE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live list the adapter renders, so callers' edits appear after the next
     * notifyDataSetChanged.
     */
    public List<HomeDynamicModel> getDynamicList() {
        return this.dynamicList;
    }

    /**
     * Fewer than two items, including none, triggers loadMore. An empty list additionally shows
     * NO_DATA, and a null list does nothing.
     */
    @Override
    public void onListChanged(List<HomeDynamicModel> list) {
        if (list != null && list.size() < 2) {
            loadMore();
        }
        if (list == null || list.size() > 0) {
            return;
        }
        handleState(PersonalContentFragment.LoadState.NO_DATA);
    }
}
