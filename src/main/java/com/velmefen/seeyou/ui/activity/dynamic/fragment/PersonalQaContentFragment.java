/*
 * Shows one paged list of a user's Q&A content, chosen by the qa_page_type argument, in a
 * RecyclerView wrapped by LoadMoreWrapper, with a LoadingView for the loading, empty and offline
 * states. onAttach reads the arguments, initView builds the presenter, adapter and listeners, and
 * loadData sends each request to the QaPresenter method for the page type. Results come back
 * through the callback methods, which fill the adapter through showQaList and update hasMore. Page
 * types 0 to 2 wait until the fragment is both visible and has a view before their first load,
 * while type 3 loads as soon as its view is built.
 */
package com.velmefen.seeyou.ui.activity.dynamic.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmefen.seeyou.ui.activity.dynamic.adapter.PersonalQaAdapter;
import com.velmefen.seeyou.ui.activity.dynamic.fragment.api.QaPresenter;
import com.velmefen.seeyou.ui.activity.dynamic.fragment.entities.QaAnswerEntity;
import com.velmefen.seeyou.ui.activity.dynamic.fragment.entities.QaReviewEntity;
import com.velmefen.seeyou.ui.view.loadmore.EndlessRecyclerOnScrollListener;
import com.velmefen.seeyou.ui.view.loadmore.LoadMoreWrapper;
import com.quavolix.circle.R;
import com.oblatia.framework.ui.base.VelmefenFragment;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.DensityUtilsKt;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.period.base.net.NetResponse;
import com.oblatia.sdk.core.NetworkUtils;

import dynamic.qa.QaAnswerCallback;

import java.util.List;

public class PersonalQaContentFragment extends VelmefenFragment implements QaAnswerCallback {

    private RecyclerView recyclerView;
    LoadingView loadingView;
    Activity activity;
    /**
     * Set true by a refresh or any non-empty page, and false by an empty or null page; onLoadMore
     * reads it before requesting.
     */
    boolean hasMore = true;
    boolean visibleToUser = false;
    boolean viewReady = false;
    /**
     * Marks that the first refresh was issued for the current view; onDestroyView clears it so a
     * recreated view loads again.
     */
    boolean dataRequested = false;

    /**
     * Created in initView, so loadData can only run after initView.
     */
    private QaPresenter api;
    private LoadMoreWrapper loadMoreWrapper;
    private PersonalQaAdapter adapter;
    /**
     * Value 3 is also used: loadData then requests another user's reviews with uid, initView adds
     * a 50 dp bottom margin and loads at once, and setUserVisibleHint skips it.
     */
    private int pageType; // 0话题，1评论，2关注
    /**
     * Read only by scrollToTarget, where 1 pairs with page type 0 and 2 pairs with page type 1.
     */
    private int qaType;   // 0默认，1问题，2答案
    private long uid;
    private int topicId;
    private int answerId; // 评论的id


    /**
     * With more pages expected, it sets footer state 1 and requests the next page without refresh;
     * otherwise it only sets footer state 3.
     */
    private EndlessRecyclerOnScrollListener endlessScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadMore() {
            if (hasMore) {
                loadMoreWrapper.setState(1);
                loadData(false);
            } else {
                loadMoreWrapper.setState(3);
            }
        }
    };

    // 展示加载到的问答列表，并更新加载更多的状态
    private void showQaList(boolean refresh, List<QaAnswerEntity> qaAnswerEntities) {
        // Null and empty results both show the empty state, but only while the loading view is
        // still visible; a null list never reaches the adapter.
        if (qaAnswerEntities != null) {
            if (qaAnswerEntities.size() > 0) {
                loadingView.setStatus(0);
            } else {
                if (loadingView.getVisibility() == View.VISIBLE) {
                    showEmptyState();
                }
            }
            adapter.setItems(qaAnswerEntities, refresh);
        } else {
            if (loadingView.getVisibility() == View.VISIBLE) {
                showEmptyState();
            }
        }

        // Example: pages of 10, 10 and then 0 items leave hasMore true, true and then false, and
        // from then on scrolling sets footer state 3 with no request.
        if (qaAnswerEntities != null && qaAnswerEntities.size() > 0) {
            hasMore = true;
            // Only a refresh that returns items looks for the target; later pages never do.
            if(refresh && !targetScrolled) {
                scrollToTarget();
            }
        } else {
            hasMore = false;
            loadMoreWrapper.setState(3);
        }
    }

    // 按参数中的问题或答案 id 找到对应条目并处理
    boolean targetScrolled = false;
    /**
     * Only two combinations act: qaType 1 on page type 0 looks up topicId among questions, and
     * qaType 2 on page type 1 looks up answerId among answers. A negative position means not
     * found, so nothing happens; otherwise the adapter's delete dialog opens for that row.
     */
    private void scrollToTarget() {
        if (qaType == 1 && pageType == 0) { //问题
            if (adapter != null) {
                int position = adapter.findQuestionPosition(topicId);
                if(position >= 0) {
                    adapter.showDeleteDialog(position, adapter.buildDialogText(position), false, true);
                }
            }
        }

        if (qaType == 2 && pageType == 1) { //答案
            if (adapter != null) {
                int position = adapter.findAnswerPosition(answerId);
                if(position >= 0) {
                    adapter.showDeleteDialog(position, adapter.buildDialogText(position), false, true);
                }
            }
        }
    }

    /**
     * 开始加载数据
     *
     * @param refresh 是否刷新
     */
    final void loadData(boolean refresh) {
        // A refresh resets hasMore before its request so that a list that ran out can page again.
        // Offline, no request is made: status 30300001 goes to the loading view if it is visible,
        // otherwise footer state 4 is set.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            if (refresh) {
                hasMore = true;
            }
            if (pageType == 1) { // 请求评论信息
                api.loadReviewList(refresh);
            } else if (pageType == 2) { // 请求关注的信息
                api.loadFollowList(refresh);
            } else if (pageType == 3) { // 请求别人的评论
                api.loadUserReviewList(refresh, uid);
            } else {// 请求我的话题
                // Page type 0 and any value outside 1 to 3 request the topic list.
                api.loadTopicList(refresh);
            }
        } else {
            if (loadingView.getVisibility() == View.VISIBLE) {
                loadingView.setStatus(30300001);
            } else {
                loadMoreWrapper.setState(4);
            }
        }
    }

    /**
     * Needs loadingView, the adapter and loadMoreWrapper to exist, so initView calls it after
     * setupRecyclerView.
     */
    private void bindListeners() {
        loadingView.setOnClickListener(new LoadingViewClickListener(this));

        loadingView.getButton().setOnClickListener(new AskButtonClickListener(this));

        recyclerView.addOnScrollListener(endlessScrollListener);
        // Unlike onLoadMore, a footer tap requests the next page even when hasMore is false;
        // offline it shows a toast and footer state 4.
        loadMoreWrapper.setOnFooterClickListener(new LoadMoreWrapper.OnFooterClickListener() {
            @Override
            public void onClick() {
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    loadMoreWrapper.setState(1);
                    loadData(false);
                } else {
                    ToastUtils2.showToastSafe(activity, DynamicLangController.getString(R.string.Seeyou_Mine_PersonalQaContentFragment_string_1));
                    loadMoreWrapper.setState(4);
                }
            }
        });

        adapter.setListener(new PersonalQaAdapter.OnQaActionListener() {
            @Override
            public void onItemDeleted(int position) {
                Log.e("adapter", "onDelete position:" + position);
                if (pageType == 0) {
                    long topicId = adapter.getQuestionId(position);
                    long reasonId = adapter.getReasonId(position);
                    String reason = adapter.getQuestionReason(position);
                    api.reportTopic(topicId, reasonId, reason, position);
                } else if (pageType == 1) {
                    long topicId = adapter.getQuestionId(position);
                    long reviewId = adapter.getAnswerId(position);
                    api.deleteReview(topicId, reviewId, position);
                } else if (pageType == 2) {
                    long topicId = adapter.getQuestionId(position);
                    api.followTopic(topicId, 2, position);
                }
            }

            @Override
            public void onFollowChanged(int position, int followStatus) {
                long topicId = adapter.getQuestionId(position);
                // Example: a current status of 0 sends 1, and any other value sends 2.
                int followStatus2 = (followStatus == 0) ? 1 : 2; // 状态反转
                api.followTopic(topicId, followStatus2, position);
            }
        });
    }

    /**
     * The adapter needs pageType and uid, so this must run after onAttach has read them; the
     * adapter also gets a reference to the wrapper that wraps it.
     */
    private void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new PersonalQaAdapter(activity, pageType, uid);
        loadMoreWrapper = new LoadMoreWrapper(adapter);
        adapter.setLoadMoreWrapper(loadMoreWrapper);
        recyclerView.setAdapter(loadMoreWrapper);
    }

    private void loadDataIfVisible() {
        // setUserVisibleHint can arrive before or after initView, so all three flags are checked;
        // dataRequested limits it to one first refresh per view.
        if (visibleToUser && !dataRequested && viewReady) {
            loadData(true);
            dataRequested = true;
        }
    }

    /**
     * 初始化参数。设置请求请求哪个数据
     *
     * @param pageType 0 话题，1 评论，2 关注
     */
    public static PersonalQaContentFragment newInstance(final int pageType) {
        // Uses uid 0 and no target item.
        return newInstance(pageType, 0);
    }

    /**
     * @param pageType 0 话题，1 评论，2 关注
     * @param uid      意为谁的评论
     */
    public static PersonalQaContentFragment newInstance(final int pageType, long uid) {
        return newInstanceWithArgs(pageType, uid, 0, 0, 0);
    }

    /**
     * These keys must match the ones onAttach reads.
     */
    public static PersonalQaContentFragment newInstanceWithArgs(final int pageType, long uid, final int qaType, final int topicId, final int answerId) {
        Bundle args = new Bundle();
        args.putInt("qa_type", qaType);
        args.putInt("qa_page_type", pageType);
        args.putLong("qa_uid", uid);
        args.putInt("qa_topic_id", topicId);
        args.putInt("qa_answer_id", answerId);
        PersonalQaContentFragment fragment = new PersonalQaContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Status 30300001, the one loadData sets offline, replaces 111101 after 500 ms through the
     * view's message queue.
     */
    final void showLoadingBriefly() {
        loadingView.setStatus(111101);
        loadingView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingView.setStatus(30300001);
            }
        }, 500L);
    }

    /**
     * Text depends on the page type; type 3 and any value outside 0 to 2 get the fourth string.
     */
    private void showEmptyState() {
        loadingView.setStatus(20200001);
        if (pageType == 0) {
            loadingView.setContent(20200001, DynamicLangController.getString(R.string.Seeyou_Mine_PersonalQaContentFragment_string_3));
        } else if (pageType == 1) {
            loadingView.setContent(20200001, DynamicLangController.getString(R.string.Seeyou_Mine_PersonalQaContentFragment_string_4));
        } else if (pageType == 2) {
            loadingView.setContent(20200001, DynamicLangController.getString(R.string.Seeyou_Mine_PersonalQaContentFragment_string_5));
        } else {
            loadingView.setContent(20200001, DynamicLangController.getString(R.string.Seeyou_Mine_PersonalQaContentFragment_string_6));
        }
    }

    @Override
    public void onAnswerSubmitted(NetResponse<QaAnswerEntity> httpResult, QaAnswerEntity answer, int position, int askType) {
        // httpResult may be null; a code of 0 on page types below 3 counts as success.
        if (httpResult != null && httpResult.getCode() == 0 && pageType < 3) {
            adapter.removeItem(position);
            List<QaAnswerEntity> items = adapter.getAnswers();
            if (items == null || items.size() == 0) {
                showEmptyState();
            }
        }

        if (pageType == 1 || pageType == 0) {
            adapter.removeItem(position);
            List<QaAnswerEntity> items = adapter.getAnswers();
            if (items == null || items.size() == 0) {
                showEmptyState();
            }
        }
    }

    @Override
    public void onAnswersLoaded(boolean refresh, List<QaAnswerEntity> qaAnswerEntities) {
        showQaList(refresh, qaAnswerEntities); // 展示
    }

    @Override
    public void onReviewLoaded(boolean refresh, QaReviewEntity qaReviewEntity) {
        if (qaReviewEntity != null) {
            if (refresh) {
                adapter.setQaInfo(qaReviewEntity.getStat());
            }
            showQaList(refresh, qaReviewEntity.getQa());
        } else {
            hasMore = false;
            loadMoreWrapper.setState(3);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_personal_qa_content;
    }

    @Override
    protected void initView(View rootView) {
        // Set before the first load so that loadDataIfVisible, called at the end, can pass.
        viewReady = true;
        api = new QaPresenter(this, pageType);
        titleBarCommon.setCustomTitleBar(-1);
        recyclerView = rootView.findViewById(R.id.qa_recycler_view);
        if (pageType == 3) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // The 50 dp margin is converted to pixels and replaces the RecyclerView's layout
            // params with match-parent in both directions.
            params.setMargins(0, 0, 0, DensityUtilsKt.dp2px(50.0F));
            recyclerView.setLayoutParams(params);
        }
        loadingView = rootView.findViewById(R.id.qa_loading_view);
        setupRecyclerView();
        // 先显示正在请求的状态
        loadingView.setStatus(111101);
        bindListeners();
        // 请求一次评论
        if(pageType == 3) {
            // Type 3 loads without the visibility check and without setting dataRequested.
            loadData(true);
        } else {
            loadDataIfVisible();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Runs before initView, so pageType, uid and the target ids are ready when views are
        // built; the fragment must have been created through the newInstance methods, because
        // otherwise getArguments() returns null.
        super.onAttach(activity);
        this.activity = activity;
        qaType = getArguments().getInt("qa_type");
        pageType = getArguments().getInt("qa_page_type");
        uid = getArguments().getLong("qa_uid");
        topicId = getArguments().getInt("qa_topic_id");
        answerId = getArguments().getInt("qa_answer_id");
    }

    @Override
    public void onDestroyView() {
        // Resetting both flags means that if the fragment is still visible when its view is
        // rebuilt, initView requests a fresh first page.
        super.onDestroyView();
        viewReady = false;
        dataRequested = false;
    }

    @Override
    public void onFailure(int requestCode) {
        // Only request code 3 shows a toast; any failure while the loading view is visible
        // switches to the empty state.
        Log.e("adapter", "onFailure type:" + requestCode);
        if (requestCode == 3) {
            ToastUtils2.showToastSafe(getActivity(), DynamicLangController.getString(R.string.Seeyou_Mine_PersonalQaContentFragment_string_2));
        }
        if (loadingView.getVisibility() == View.VISIBLE) {
            showEmptyState();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A ViewPager adapter may call this before the view exists; viewReady is then false and
        // initView makes the load.
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        if (pageType < 3) {
            loadDataIfVisible();
        }
    }


}
