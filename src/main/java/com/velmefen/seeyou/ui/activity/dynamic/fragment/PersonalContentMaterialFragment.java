/*
 * Shows a list of TopicUser entries for a viewed user. onActivityCreated sets up the protocol, a
 * title bar with a back button and a list backed by PersonalMaterialAdapter, then asks
 * OblatiaAccountsController for data tagged with this fragment's instanceId. The answer arrives as
 * an AccountsFeedEvent on the main thread. Only events with the same instanceId are handled, and
 * their type selects filling the list, an error toast or the no-network view. setViewedUserId has
 * to be called before onActivityCreated, because both isMe and the request use that id.
 */
package com.velmefen.seeyou.ui.activity.dynamic.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import app.AppContextHolder;
import com.velmefen.seeyou.protocol.HomePageProtocol;
import com.velmefen.seeyou.ui.activity.dynamic.adapter.PersonalMaterialAdapter;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.controller.OblatiaAccountsController;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.event.AccountsFeedEvent;
import com.quavolix.circle.R;
import com.oblatia.app.common.support.AccountSupport;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.ListFooterUtil;
import com.oblatia.period.base.activity.TorneViaFragment;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;

import community.topic.TopicUser;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalContentMaterialFragment extends TorneViaFragment {

    /**
     * Sent with the request and checked against each event's instanceId, so responses meant for
     * other instances are ignored.
     */
    protected int instanceId;
    protected ListView listView;
    protected LoadingView loadingView;
    protected View footerView;
    private PersonalMaterialAdapter adapter;
    /**
     * The adapter holds this same list; it is cleared and refilled in place so that
     * notifyDataSetChanged picks up the new rows.
     */
    List<TopicUser> items = new ArrayList<>();

    /**
     * Stays 0 unless setViewedUserId is called; the int is widened to long when compared with
     * currentUserId.
     */
    protected int viewedUserId;//被访问用户id
    protected long currentUserId;//当前用户id
    private Context context;
    public boolean isMe;
    public int dataType;

    enum LoadState {
        LOADING_NEW_DATA,           // 加载刷新数据中
        LOADING_MORE,               // 加载更多数据中
        NO_DATA,                    // 无数据
        LOADING_COMPLETE,           // 加载完成
        NO_NETWORK,                 // 无网络
        FOOTER_COMPLETE,            // 加载更多完成
        NETWORK_ERROR,              // 网络异常
        PULL_BLACK                  // 被拉入黑名单
    }

    private void initTitleBar() {
        titleBarCommon.setTitle(R.string.personal_info);
        titleBarCommon.setLeftClickListener(new BackClickListener(this));
    }

    private void initViews() {
        listView = getRootView().findViewById(R.id.news_home_listview);
        loadingView = getRootView().findViewById(R.id.news_home_loadingView);
        loadingView.setOnClickListener(new RetryClickListener(this));
        // context comes from init, so init must run before this method.
        currentUserId = AccountSupport.getInstance().getUserId(context);
        // Computed once here; a later setViewedUserId call does not update isMe or the adapter.
        if (currentUserId == viewedUserId) {
            isMe = true;
        } else {
            isMe = false;
        }
        Logger2.debugLegacy("====isMe=" + isMe);
        adapter = new PersonalMaterialAdapter(getActivity(), items, 0, isMe);
        adapter.setPersonalMode(true);
        listView.setAdapter(adapter);
    }

    private void showEmptyView() {
        String yourMsg = DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalContentMaterialFragment_string_5);
        loadingView.setStatus(20200001);
        // Status code shared with PULL_BLACK; only the message text differs.
        loadingView.setContent(20200001, yourMsg);
    }

    private void handleAccountsData(AccountsFeedEvent event) {
        // A null or empty list shows the empty view and leaves the rows already shown in place. A
        // list of 3 users replaces items with those 3 and clears the loading view.
        List<TopicUser> topicUsers = event.recommendList;
        if (topicUsers != null) {
            if (topicUsers.size() == 0) {
                updateState(LoadState.NO_DATA);
            } else {
                items.clear();
                items.addAll(event.recommendList);
                adapter.notifyDataSetChanged();
                updateState(LoadState.LOADING_COMPLETE);
            }
        } else {
            updateState(LoadState.NO_DATA);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_personal_content_fragment;
    }

    private void init() {
        // The application context is used for account lookup, the network check, the request and
        // toasts.
        context = AppContextHolder.getApplication();
        instanceId = hashCode();
        HomePageProtocol api = ProtocolInterpreter.getDefault().create(HomePageProtocol.class);
        api.inject(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: init sets context and instanceId, initViews builds loadingView and the
        // adapter, and only then can loadData update state and send the request.
        init();
        initTitleBar();
        initViews();
        loadData();
    }

    public void loadData() {
        // Requests only while the list is empty, so once rows are shown, retry taps do nothing.
        if (items.size() == 0) {
            // When offline no request is sent; the no-network view appears, and a tap on it
            // retries.
            if (NetworkUtils.isNetworkAvailable(context)) {
                updateState(LoadState.LOADING_NEW_DATA);
                // The instanceId passed here is what onOblatiaAccountsEvent later matches.
                OblatiaAccountsController.getInstance().requestPersonalInfo(instanceId, getActivity().getApplicationContext(), viewedUserId);
            } else {
                updateState(LoadState.NO_NETWORK);
            }
        }
    }

    public void setViewedUserId(int viewedUserId) {
        this.viewedUserId = viewedUserId;
    }

    /**
     * 更新页面状态
     *
     * @param state
     */
    protected void updateState(LoadState state) {
        // Same state-to-view mapping as the base content fragment's handleState, except that the
        // message calls pass no activity.
        switch (state) {
            // 刷新中
            case LOADING_NEW_DATA:
                loadingView.setStatus(111101);
                ListFooterUtil.getInstance().hideFooter(footerView);
                break;

            // 加载更多中
            case LOADING_MORE:
                loadingView.setStatus(0);
                ListFooterUtil.getInstance().updateFooter(footerView, ListFooterUtil.ListViewFooterState.LOADING, DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalContentMaterialFragment_string_1));
                break;

            // 无数据
            case NO_DATA:
                showEmptyView();
                ListFooterUtil.getInstance().hideFooter(footerView);
                break;

            // 刷新成功
            case LOADING_COMPLETE:
                loadingView.setStatus(0);
                break;

            // 加载更多完成
            case FOOTER_COMPLETE:
                loadingView.setStatus(0);
                ListFooterUtil.getInstance().updateFooter(footerView, ListFooterUtil.ListViewFooterState.COMPLETE, DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalContentMaterialFragment_string_2));
                break;

            // 网络错误
            case NETWORK_ERROR:
                Toast.makeText(context, DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalContentMaterialFragment_string_3), Toast.LENGTH_SHORT).show();
                break;

            // 无网络
            case NO_NETWORK:
                loadingView.setStatus(30300001);
                ListFooterUtil.getInstance().hideFooter(footerView);
                break;

            case PULL_BLACK:
                loadingView.setStatus(20200001);
                loadingView.setContent(20200001, DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalContentMaterialFragment_string_4));
                ListFooterUtil.getInstance().hideFooter(footerView);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOblatiaAccountsEvent(AccountsFeedEvent event) {
        if (event != null && instanceId == event.instanceId) {
            switch (event.type) {
                case 0:
                    handleAccountsData(event);
                    break;
                case 1:
                    updateState(LoadState.NETWORK_ERROR);//网络错误状态
                    break;
                case 2:
                    updateState(LoadState.NO_NETWORK);//无网络状态
                    break;
            }
        }
    }

    /**
     * Title的返回Listener
     */
    static class BackClickListener implements View.OnClickListener {

        /**
         * Static join-point descriptor for the back button's onClick, built once when the class is
         * initialised.
         */
        private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_0;

        final PersonalContentMaterialFragment fragment;

        static {
            ajc$preClinit();
        }

        BackClickListener(PersonalContentMaterialFragment fragment) {
            this.fragment = fragment;
        }

        private static void ajc$preClinit() {
            org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("PersonalContentMaterialFragment.java", BackClickListener.class);
            ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.dynamic.fragment.PersonalContentMaterialFragment$1", "android.view.View", "v", "", "void"), 76);
        }

        // 关闭页面
        static final void onClickAdvice(BackClickListener backClickListener, View view, org.aspectj.lang.JoinPoint joinPoint) {
            // getActivity() is null once the fragment is detached, and this check skips finish in
            // that case.
            if (backClickListener.fragment.getActivity() != null) {
                backClickListener.fragment.getActivity().finish();
            }
        }

        @Override
        public void onClick(View view) {
            try {
                // The join point and arguments go to a MaterialItemClickClosure and then to
                // AspectJFix.aroundOnClick; onClickAdvice holds the close action.
                org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_0, this, this, view);
                AspectJFix aspect = AspectJFix.getInstance();
                Object[] args = {this, view, joinPoint};
                aspect.aroundOnClick(new MaterialItemClickClosure(args).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        /**
         * Rethrows any Throwable from the around call unchecked through generic erasure.
         */
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * 重试Listener
     */
    static class RetryClickListener implements View.OnClickListener {

        /**
         * Static join-point descriptor for the retry listener's onClick.
         */
        private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_1;

        final PersonalContentMaterialFragment fragment;

        static {
            ajc$preClinit();
        }

        RetryClickListener(PersonalContentMaterialFragment fragment) {
            this.fragment = fragment;
        }

        private static void ajc$preClinit() {
            org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("PersonalContentMaterialFragment.java", RetryClickListener.class);
            ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.dynamic.fragment.PersonalContentMaterialFragment$2", "android.view.View", "v", "", "void"), 119);
        }

        // 重试代码
        static final void onClickAdvice(RetryClickListener retryClickListener, View view, org.aspectj.lang.JoinPoint joinPoint) {
            // loadData sends a request only while items is empty and the network is available.
            retryClickListener.fragment.loadData();
        }

        @Override
        public void onClick(View view) {
            try {
                // Same hand-off as the back listener, but the closure type is
                // MaterialItemLongClickClosure.
                org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_1, this, this, view);
                AspectJFix aspect = AspectJFix.getInstance();
                Object[] args = {this, view, joinPoint};
                aspect.aroundOnClick(new MaterialItemLongClickClosure(args).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
