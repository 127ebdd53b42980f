/*
 * Shows the topics a person has published as a paged list. loadData requests the first page
 * through HomePageProtocol with an empty cursor, and requestData asks for the next page with the
 * last topic's published_date. Both tag the request with instanceId. Replies arrive as
 * LoadMyPublishTopicListEvent on the main thread, and only events carrying this fragment's
 * instanceId are used. topicList is shared with topicAdapter, so changes are followed by
 * notifyDataSetChanged, and other handlers show toasts for collect and delete results and drop
 * deleted topics from the list.
 */
package com.velmefen.seeyou.ui.activity.dynamic.fragment;

import android.os.Bundle;
import android.widget.ImageView;

import com.velmefen.seeyou.protocol.HomePageProtocol;
import com.velmefen.seeyou.ui.activity.community.event.DeleteTopicRecordsEvent;
import com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicModel;
import com.velmefen.seeyou.ui.activity.dynamic.adapter.MyPersonalTopicListAdapter;
import com.quavolix.circle.R;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.period.base.controller.FirstFavoriteController;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import topicevent.CollectTopicEvent;
import topicevent.DeleteTopicEvent;
import topicevent.LoadMyPublishTopicListEvent;

/**
 * 发布话题tab
 */

public class PersonalContentPublishtopicFragment extends PersonalContentFragment {


    private boolean isLoading2;

    // 我的话题列表
    private List<MyTopicModel> topicList = new ArrayList<MyTopicModel>();

    /**
     * Package-private so ItemClickListener can read the tapped item. It is created in initViews,
     * and built again if it is still null when a page arrives on the replace path.
     */
    MyPersonalTopicListAdapter topicAdapter;

    private void initViews() {
        topicAdapter = new MyPersonalTopicListAdapter(getActivity(), topicList, MyPersonalTopicListAdapter.TopicType.TYPE_PUBLISH, listView,
                new ImageView(getActivity().getApplicationContext()), notFriend);
        topicAdapter.setExposureSource(getTabType());
        topicAdapter.setExposureModule(getUserType());
        listView.setAdapter(topicAdapter);
        // Every tap goes through ItemClickListener, which records statistics and opens the topic's
        // uri.
        listView.setOnItemClickListener(new ItemClickListener(this));//统计日志
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger2.debugLegacy("=====PersonalContentPublishtopicFragment onActivityCreated");
        initViews();
        loadData();
    }

    @Override
    public void loadData() {
        // This always refetches the first page, even when topics are already shown;
        // onDeleteTopicsEvent relies on this to refresh.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            // 加载菊花
            handleState(LoadState.LOADING_NEW_DATA);
            // 拉取数据
            ProtocolInterpreter.getDefault().create(HomePageProtocol.class).queryMyPublishTopicList("", contentType, personUserId, instanceId);
        } else {
            // 显示网络异常
            handleState(LoadState.NO_NETWORK);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadMyPublishTopicListEvent(LoadMyPublishTopicListEvent event) {
        try {
            // 只处理属于当前实例的事件
            if (instanceId != event.instanceId) {
                return;
            }
            isLoading = false;
            // The branch depends on event.msg. A non-empty msg replaces topicList with the page,
            // and an empty one appends to it. A non-empty msg with a null list returns and leaves
            // the state unchanged.
            if (StringUtils.isNotEmpty(event.msg)) {

                if (event.topicList == null) {
                    return;
                }

                topicList.clear();
                topicList.addAll(event.topicList);

                // initViews has normally built the adapter already; this builds it with the same
                // settings if it has not.
                if (topicAdapter == null) {
                    topicAdapter = new MyPersonalTopicListAdapter(getActivity(), topicList, MyPersonalTopicListAdapter.TopicType.TYPE_PUBLISH, listView,
                            new ImageView(getActivity().getApplicationContext()), notFriend);

                    topicAdapter.setExposureSource(getTabType());
                    topicAdapter.setExposureModule(getUserType());
                    listView.setAdapter(topicAdapter);
                } else {
                    topicAdapter.notifyDataSetChanged();
                }

                if (event.topicList == null || event.topicList.size() == 0) {
                    handleState(LoadState.NO_DATA);
                } else {
                    handleState(LoadState.LOADING_COMPLETE);
                }

            } else {
                // On the append path, an empty or null page adds nothing but still marks the
                // footer complete, e.g. 20 topics plus an empty page stay at 20.
                if (event.topicList != null && event.topicList.size() > 0) {
                    topicList.addAll(event.topicList);
                    if (topicAdapter != null) {
                        topicAdapter.notifyDataSetChanged();
                    }
                }
                handleState(LoadState.FOOTER_COMPLETE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectTopicEvent(CollectTopicEvent event) {
        try {

            // On success, a toast is shown only when FirstFavoriteController.showTip returns
            // false; on failure, only when the result carries a non-empty error message. This
            // handler does not check instanceId.
            if (event.result != null && event.result.isSuccess()) {
                if (!FirstFavoriteController.getInstance().showTip(activity)) {
                    ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalContentPublishtopicFragment_string_11));
                }
            } else {
                if (event.result != null && StringUtils.isNotEmpty(event.result.getErrorMsg())) {
                    ToastUtils2.showToastSafe(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalContentPublishtopicFragment_string_12));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteTopicRecordsEvent(DeleteTopicRecordsEvent event) {
        // Only deletions of published topics concern this tab.
        if (event.topicType != DeleteTopicRecordsEvent.TopicType.TYPE_PUBLISH) {
            return;
        }
        if (event.result != null && event.result.isSuccess()) {
            ToastUtils2.showToastSafe(getActivity().getApplicationContext(),
                    DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalContentPublishtopicFragment_string_9));
            String ids = event.ids;
            // ids is a comma-separated list, e.g. "a,b" becomes {"a","b"}, and each part is
            // compared with generateDeleteString of every topic.
            String[] ids_arr = ids.split(",");
            removeDeletedTopics(ids_arr);
            // After removal, the protocol's blacklist-id handler is called with the application
            // context.
            ProtocolInterpreter.getDefault().create(HomePageProtocol.class).handleGetTopicPushBlacklistId(getActivity().getApplicationContext());
            refreshAdapter();
        } else {
            if (event.result != null && StringUtils.isNotEmpty(event.result.getErrorMsg())) {
                ToastUtils2.showToastSafe(getActivity().getApplicationContext(),
                        DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalContentPublishtopicFragment_string_10));
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteTopicsEvent(DeleteTopicEvent event) {
        String ids = event.deleteKey;
        // Removes the single deleted key locally, then loadData refetches the first page from the
        // server.
        removeDeletedTopics(new String[]{ids});
        loadData();//刷新
    }


    // 根据传过来的删除标识删除帖子，然后刷新listview
    private void removeDeletedTopics(String[] ids) {
        // Returns early when there is nothing to remove or nothing to match.
        if (topicList == null || topicList.size() == 0 || ids == null || ids.length == 0) {
            return;
        }
        // An explicit Iterator is used because removing from the list during a for-each loop would
        // throw ConcurrentModificationException. A topic is removed once its delete string equals
        // any given id, and break skips the remaining ids for that topic.
        for (Iterator<MyTopicModel> it = topicList.iterator(); it.hasNext(); ) {
            MyTopicModel model = it.next();
            for (String id : ids) {
                if (id.equals(model.generateDeleteString())) {
                    it.remove();
                    break;
                }
            }
        }
        if (topicAdapter != null) {
            topicAdapter.notifyDataSetChanged();
        }
    }

    private void refreshAdapter() {
        if (topicAdapter != null) {
            topicAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void requestData() {
        // When the list is empty there is nothing to page from, so no request is made and the
        // state is left as is. Example: with 15 topics, the cursor is the published_date at index
        // 14.
        int topicSize = topicList.size();
        if (topicSize > 0) {
            handleState(LoadState.LOADING_MORE);
            String published_date = topicList.get(topicSize - 1).published_date;
            // 拉取更多的数据
            ProtocolInterpreter.getDefault().create(HomePageProtocol.class).queryMyPublishTopicList(published_date, contentType, personUserId, instanceId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.debugLegacy("=====PersonalContentPublishtopicFragment onResume");

    }

    @Override
    public void onPause() {
        Logger2.debugLegacy("=====PersonalContentPublishtopicFragment onPause");
        super.onPause();
    }
}
