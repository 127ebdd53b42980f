/*
 * Shows a list of reply topics. Pages are fetched through HomePageProtocol, and the results arrive
 * as event bus events on the main thread. topicList is the one list shared with the adapter, so
 * each change to it is followed by notifyDataSetChanged. The first page is requested with an empty
 * date cursor, and each later page with the published_date of the last loaded topic; the result
 * handler tells the two apart by that date. Deleted reply records are removed by topic id, and a
 * list emptied this way triggers a fresh first-page load.
 */
package com.velmefen.seeyou.ui.activity.dynamic.fragment;

import android.os.Bundle;
import android.widget.ImageView;

import com.velmefen.seeyou.protocol.HomePageProtocol;
import com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicModel;
import com.velmefen.seeyou.ui.activity.dynamic.adapter.MyPersonalTopicListAdapter;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import events.DeleteReplyRecordEvent;
import events.LoadMyReplyTopicListEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalContentReplytopicFragment extends PersonalContentFragment {
    /**
     * Backs the adapter directly, so it is cleared and refilled in place rather than replaced, and
     * the adapter keeps seeing the same list.
     */
    private List<MyTopicModel> topicList = new ArrayList<MyTopicModel>();
    MyPersonalTopicListAdapter adapter;

    private void initViews() {
        // The adapter wraps the same topicList that the load handler mutates. If this has not run,
        // onLoadMyReplyTopicListEvent builds an identical adapter when it finds none.
        adapter = new MyPersonalTopicListAdapter(getActivity(), topicList,
                MyPersonalTopicListAdapter.TopicType.TYPE_REPLY, listView,
                new ImageView(getActivity().getApplicationContext()), notFriend);
        adapter.setExposureSource(getTabType());
        adapter.setExposureModule(getUserType());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ReplyTopicItemClickListener(this));
    }

    /**
     * Drops each topic whose topic_id appears in topicIds, using the iterator's remove so the list
     * can shrink while it is walked. For example, ids [5, 9] against topics 3, 5 and 9 leave only
     * topic 3. Null or empty input returns without touching the adapter.
     */
    private void removeTopics(List<Integer> topicIds) {
        if (topicList == null || topicList.size() == 0 || topicIds == null || topicIds.size() == 0) {
            return;
        }
        Iterator<MyTopicModel> it = topicList.iterator();
        while (it.hasNext()) {
            MyTopicModel topic = it.next();
            for (int topicId : topicIds) {
                if (topic.topic_id == topicId) {
                    it.remove();
                    break;
                }
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadData() {
        // Only an empty list triggers a request, so calling this after a partial delete leaves the
        // remaining topics in place.
        if (topicList.size() == 0) {
            if (NetworkUtils.isNetworkConnected(activity)) {
                handleState(LoadState.LOADING_NEW_DATA);
                ProtocolInterpreter.getDefault().create(HomePageProtocol.class).queryMyReplyTopicList(getActivity().getApplicationContext(), "", contentType);
            } else {
                handleState(LoadState.NO_NETWORK);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteReplyRecordEvent(DeleteReplyRecordEvent event) {
        if (event.isSuccess()) {
            List<Integer> ids = new ArrayList<Integer>();
            for (MyTopicModel model : event.getTopics()) {
                ids.add(model.topic_id);
            }
            removeTopics(ids);
            loadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadMyReplyTopicListEvent(LoadMyReplyTopicListEvent event) {
        try {
            // Cleared first so another page can be requested even if applying this result fails
            // below.
            isLoading = false;
            // An empty date means the first page was requested
            if (StringUtils.isEmpty(event.publishedDate)) {
                if (event.topics != null) {
                    topicList.clear();
                    topicList.addAll(event.topics);
                    if (adapter == null) {
                        adapter = new MyPersonalTopicListAdapter(getActivity(), topicList,
                                MyPersonalTopicListAdapter.TopicType.TYPE_REPLY, listView,
                                new ImageView(getActivity().getApplicationContext()), notFriend);
                        adapter.setExposureSource(getTabType());
                        adapter.setExposureModule(getUserType());
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    if (event.topics == null || event.topics.size() == 0) {
                        handleState(LoadState.NO_DATA);
                    } else {
                        handleState(LoadState.LOADING_COMPLETE);
                    }
                }
            } else {
                // A later page is appended. An empty page adds nothing but still ends the footer
                // loading state.
                if (event.topics != null && event.topics.size() > 0) {
                    topicList.addAll(event.topics);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                handleState(LoadState.FOOTER_COMPLETE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestData() {
        int size = topicList.size();
        // The last loaded topic's published_date is the cursor. With 20 topics loaded,
        // topicList.get(19).published_date is sent; an empty list sends nothing.
        if (size > 0) {
            handleState(LoadState.LOADING_MORE);
            ProtocolInterpreter.getDefault().create(HomePageProtocol.class).queryMyReplyTopicList(getActivity().getApplicationContext(), topicList.get(size - 1).published_date, contentType);
        }
    }

}
