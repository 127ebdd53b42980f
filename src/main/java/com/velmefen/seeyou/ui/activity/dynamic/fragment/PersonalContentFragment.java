/*
 * Abstract base for the content tabs of a personal page. The static newInstance factory maps a
 * classify type to a concrete subclass and stores the page arguments in a Bundle.
 * onActivityCreated reads those arguments back, takes the viewed user and friend status from a
 * PersonInfoProvider, and builds the list, footers and loading view. Subclasses supply loadData
 * and requestData, and report progress through handleState, which turns each LoadState into a
 * LoadingView status and footer state. The shared isLoading flag gates loadFirstData, loadMore and
 * the scroll trigger, and nothing in this class sets it back to false.
 */
package com.velmefen.seeyou.ui.activity.dynamic.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.velmefen.seeyou.protocol.HomePageProtocol;
import com.velmefen.seeyou.ui.activity.base.ScrollAbleFragment;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.circle.R;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.ListFooterUtil;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.core.Logger2;

import java.util.List;

import personal.PersonInfoProvider;

/**
 * 个人页【内容】部分的Fragment基类
 */
public abstract class PersonalContentFragment extends ScrollAbleFragment {

    /**
     * Assigned from getActivity() in init, so it is null until onActivityCreated has run; used for
     * inflating views and as the context for toasts and the empty message.
     */
    protected Activity activity;
    protected int instanceId;
    /**
     * Filled by loadPersonInfo from the provider; without a provider it stays 0.
     */
    protected long personUserId;
    protected ListView listView;
    protected LoadingView loadingView;
    protected View footerView;
    protected Arguments arguments;
    /**
     * Set by createFragment for each classify type, for example -1 gives 1, 0 gives 5, 3 gives 6,
     * 4 gives 7, 7 gives 2 and 8 gives 3; types 6 and 11 never set it, so it keeps 0.
     */
    private int tabType;
    private int userType;
    /**
     * Without a provider this stays false, so the page is treated as a friend's page: it gets the
     * empty-space footer and the friend wording in the empty message.
     */
    public boolean notFriend = false;      //是否非好友
    public int contentType;
    /**
     * Load guard: while true, loadFirstData, loadMore and the scroll-to-bottom trigger all return
     * without starting a request.
     */
    public boolean isLoading = false;
    private ImageView backgroundImage;
    private View placeholderView;

    /**
     * 页面有不同的状态， 不同的状态有不同的UI
     */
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

    /**
     * 根据 classifyType 创建对应的Fragment，9 时返回 null
     */
    private static PersonalContentFragment createFragment(int classifyType) {
        PersonalContentFragment fragment;
        // Types 0, 3 and 4 share the opus subclass and differ only in tabType and contentType; -1
        // and any unlisted value build the dynamic subclass.
        switch (classifyType) {

            // 动态
            case -1:
                fragment = new PersonalContentDynamicFragment();
                fragment.setTabType(1);
                fragment.contentType = -1;
                break;

            case 0:
                fragment = new PersonalContentOpusFragment();
                fragment.setTabType(5);
                fragment.contentType = 0;
                break;

            case 3:
                fragment = new PersonalContentOpusFragment();
                fragment.setTabType(6);
                fragment.contentType = 3;
                break;

            case 4:
                fragment = new PersonalContentOpusFragment();
                fragment.setTabType(7);
                fragment.contentType = 4;
                break;

            // 栏目文章
            case 11:
                fragment = new PersonalContentColumnistFragment();
                fragment.contentType = 11;
                break;

            // 网页
            case 6:
                fragment = new PersonalContentWebViewFragment();
                break;

            // 我发布的话题
            case 7:
                fragment = new PersonalContentPublishtopicFragment();
                fragment.setTabType(2);
                fragment.contentType = 7;
                break;

            case 8:
                fragment = new PersonalContentReplytopicFragment();
                fragment.setTabType(3);
                fragment.contentType = 8;
                break;

            case 9:
                fragment = null;
                break;

            // Unlisted types, for example 2 or 5, fall back to the dynamic list with tabType 1.
            default:
                fragment = new PersonalContentDynamicFragment();
                fragment.setTabType(1);
                break;
        }
        return fragment;
    }

    // 初始化 Arguments
    private void initArguments() {
        // Requires the Bundle written by newInstance; the Arguments constructor reads every key
        // from it.
        arguments = new Arguments(getArguments());
    }

    private void hideTitleBar(){
        // titleBarCommon is inherited from ScrollAbleFragment; hiding it leaves only the list area
        // of this fragment.
        titleBarCommon.setVisibility(View.GONE);
    }
    /**
     * 加载用户信息
     */
    private void loadPersonInfo() {
        // If neither the activity nor the nested fragment implements the provider interface, both
        // fields keep their earlier values.
        PersonInfoProvider provider = getPersonInfoProvider();
        if (provider != null) {
            this.personUserId = provider.getPersonUserId();
            this.notFriend = !provider.isFriend();
        }
    }

    private void initViews() {
        listView = getRootView().findViewById(R.id.news_home_listview);
        footerView = ListFooterUtil.getInstance().createFooterView(ViewFactory.from(activity.getApplicationContext()).getLayoutInflater());
        // Looked up in the host activity's layout rather than in this fragment's root view.
        backgroundImage = getActivity().findViewById(R.id.ivPersonalBg);

        // The web-page tab (type 6) gets no footers; every other tab gets the loading footer, and
        // friends' pages also get an empty-space footer below it.
        if (6 != arguments.classifyType) {
            listView.addFooterView(footerView);
            if (!notFriend) {
                // The view is inflated with a null parent, so no layout params from a parent are
                // applied to it.
                View view = activity.getLayoutInflater().inflate(R.layout.layout_personal_fragment_empty_space, null);
                view.setVisibility(View.VISIBLE);
                listView.addFooterView(view);
            }
        }
        // The footer starts hidden; handleState shows it only for LOADING_MORE and
        // FOOTER_COMPLETE.
        ListFooterUtil.getInstance().hideFooter(footerView);

        loadingView = getRootView().findViewById(R.id.news_home_loadingView);
        // A tap on the loading view calls loadData directly, without the isLoading check that
        // loadFirstData applies.
        loadingView.setOnClickListener(new RetryClickListener(this));

        // Copied into a final local so the anonymous scroll listener can read it.
        final boolean isWebContent = arguments.classifyType == 6;

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount includes footers. With 10 items and 2 footers the count is 12, so more
                // data loads once position 11 is visible. The "!= 0" check stops a load when the
                // only visible row is position 0.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // 上拉加载更多
                    if (!isWebContent && !isLoading &&
                            view.getLastVisiblePosition() != 0 && (view.getLastVisiblePosition() == view.getCount() - 1)) {
                        loadMore();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * 加载第一页数据
     */
    private void loadFirstData() {
        // A second call while a load is running is dropped, so at most one first-page request is
        // in flight.
        if (isLoading) {
            return;
        }
        isLoading = true;
        Logger2.debugLegacy("====PersonalContent load first data");
        loadData();
    }

    /**
     * 初始化数据
     */
    private void init() {
        activity = getActivity();
        // Identity hash of this fragment, which gives each instance its own id.
        instanceId = hashCode();
        // A HomePageProtocol instance is created and handed this fragment through inject.
        HomePageProtocol api = ProtocolInterpreter.getDefault().create(HomePageProtocol.class);
        api.inject(this);
        initArguments();
        // Must run before initViews, which reads notFriend to decide whether to add the
        // empty-space footer.
        loadPersonInfo();
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_personal_content_fragment;
    }

    public int getTabType() {
        return tabType;
    }

    public int getUserType() {
        return userType;
    }

    /**
     * 获取该页的 Fragment 实例
     */
    public static Fragment newInstance(int classifyId, int classifyType,
                                       String classifyName, int position, int currentSelectedPage,
                                       String url, int user_type) {
        // For type 9 createFragment returns null.
        PersonalContentFragment fragment = PersonalContentFragment.createFragment(classifyType);
        Bundle bundle = new Bundle();
        bundle.putInt("classifyId", classifyId);
        bundle.putInt("classifyType", classifyType);
        bundle.putString("classifyName", classifyName);
        bundle.putInt("position", position);
        bundle.putInt("currentSelectedPage", currentSelectedPage);
        bundle.putString("url", url);
        bundle.putInt("userType", user_type);
        fragment.setArguments(bundle);
        // userType goes both into the Bundle and into the field; Arguments does not read it back,
        // so getUserType reads only the field.
        fragment.setUserType(user_type);
        return fragment;
    }

    /**
     * 显示空态提示
     */
    private void showEmptyMessage() {
        if (notFriend) {
            DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalContentFragment_string_5);
        } else {
            DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalContentFragment_string_6);
        }
        // 各分类的提示语只取出，未拼入最终文案
        switch (arguments.classifyType) {
            case -1:
                DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalContentFragment_string_7);
                break;
            case 0:
                DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalContentFragment_string_10);
                break;
            case 3:
                DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalContentFragment_string_11);
                break;
            case 4:
                DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalContentFragment_string_12);
                break;
            case 6:
                DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalContentFragment_string_13);
                break;
            case 7:
                DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalContentFragment_string_8);
                break;
            case 8:
                DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalContentFragment_string_9);
                break;
            default:
                DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalContentFragment_string_7);
                break;
        }
        // A non-friend's page starts the message with string_5 and a friend's page starts it with
        // "TA"; string_14 is appended in both cases. The strings fetched above are not used in
        // this text.
        String yourMsg = (notFriend ? DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalContentFragment_string_5) : "TA")
                + DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalContentFragment_string_14);
        // Same status code that handleState uses for PULL_BLACK; the content is then replaced with
        // yourMsg.
        loadingView.setStatus(20200001);
        loadingView.setContent(activity, 20200001, yourMsg);
    }

    /**
     * 返回当前Fragment的ListView
     */
    @Override
    public View getScrollableView() {
        return listView;
    }

    /**
     * 获取用户信息提供者：当前 Activity，或 CommunityDispatchFragment 中的子 Fragment
     */
    public PersonInfoProvider getPersonInfoProvider() {
        PersonInfoProvider provider = null;
        FragmentActivity activity = getActivity();
        // If the activity implements the interface it is used directly, and the fragment search
        // below is skipped.
        if (activity != null && activity instanceof PersonInfoProvider) {
            provider = (PersonInfoProvider) activity;
        } else if (activity != null) {
            try {
                List<Fragment> fragmentList = getActivity().getSupportFragmentManager().getFragments();

                // Host fragments are matched by their simple class name, so renaming
                // CommunityDispatchFragment would stop this match. If several match, the last one
                // found wins.
                for (Fragment fragment : fragmentList) {
                    if (fragment != null &&
                            fragment.getClass().getSimpleName().equals("CommunityDispatchFragment")) {
                        String FRAGMENT_TAG = "TAG_MINI_VIDEO_UP_DOWN";
                        Fragment frag = fragment.getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG);
                        if (frag != null && (frag instanceof PersonInfoProvider)) {
                            provider = (PersonInfoProvider) frag;
                            continue;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return provider;
    }


    /**
     * 加载数据，子类调用实现
     */
    abstract void loadData();

    /**
     * 加载更多，子类调用实现
     */
    protected void loadMore() {
        // Same guard as loadFirstData; while a request is running, scroll triggers do nothing.
        if (isLoading) {
            return;
        }
        isLoading = true;
        requestData();
    }

    /**
     * 请求数据，子类调用实现
     */
    abstract void requestData();

    public void setTabType(int type) {
        tabType = type;
    }

    public void setUserType(int type) {
        userType = type;
    }

    /**
     * Subclasses call this on each load transition. NETWORK_ERROR only shows a toast and leaves
     * the loading view and footer as they are.
     */
    protected void handleState(LoadState state) {
        switch (state) {
            // 刷新中
            case LOADING_NEW_DATA:
                loadingView.setStatus(111101);
                ListFooterUtil.getInstance().hideFooter(footerView);
                break;

            // 加载更多中
            case LOADING_MORE:
                // Status 0 clears the full-page loading view, so while more data loads the list
                // stays visible with a loading footer.
                loadingView.setStatus(0);
                ListFooterUtil.getInstance().updateFooter(footerView, ListFooterUtil.ListViewFooterState.LOADING, DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalContentFragment_string_1));
                break;

            // 无数据
            case NO_DATA:
                showEmptyMessage();
                ListFooterUtil.getInstance().hideFooter(footerView);
                break;

            // 刷新成功
            case LOADING_COMPLETE:
                loadingView.setStatus(0);
                break;

            // 加载更多完成
            case FOOTER_COMPLETE:
                loadingView.setStatus(0);
                ListFooterUtil.getInstance().updateFooter(footerView, ListFooterUtil.ListViewFooterState.COMPLETE, DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalContentFragment_string_2));
                break;

            // 网络错误
            case NETWORK_ERROR:
                Toast.makeText(activity, DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalContentFragment_string_3), Toast.LENGTH_SHORT).show();
                break;

            // 无网络
            case NO_NETWORK:
                loadingView.setStatus(30300001);
                ListFooterUtil.getInstance().hideFooter(footerView);
                break;

            case PULL_BLACK:
                loadingView.setStatus(20200001);
                loadingView.setContent(activity, 20200001, DynamicLangController.getPluginString(R.string.Seeyou_Mine_PersonalContentFragment_string_4));
                ListFooterUtil.getInstance().hideFooter(footerView);
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters: init fills activity, arguments and notFriend, and initViews uses all
        // three.
        super.onActivityCreated(savedInstanceState);
        init();
        hideTitleBar();
        initViews();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Calls pauseRequestsAlt with the activity field, which init assigns.
        if (isVisibleToUser)
        {
            ImageLoader.getInstance().pauseRequestsAlt(activity, null);
        }

    }

    /**
     * Arguments
     */
    class Arguments {

        int classifyId;
        int classifyType;
        String classifyName;
        int position;
        int currentSelectedPage;                // 标记当前被选中的 Page
        String url;

        /**
         * Each key mirrors a putInt or putString call in newInstance.
         */
        Arguments(Bundle bundle) {
            this.classifyId = bundle.getInt("classifyId");
            this.classifyType = bundle.getInt("classifyType");
            this.classifyName = bundle.getString("classifyName");
            this.position = bundle.getInt("position");
            this.currentSelectedPage = bundle.getInt("currentSelectedPage");
            this.url = bundle.getString("url");
        }
    }

    /**
     * 重试Listener
     */
    static class RetryClickListener implements View.OnClickListener {

        /**
         * Static join-point descriptor for onClick, built once when the class is initialised.
         */
        private static org.aspectj.lang.JoinPoint.StaticPart ajc$tjp_1;

        final PersonalContentFragment fragment;

        static {
            ajc$preClinit();
        }

        RetryClickListener(PersonalContentFragment fragment) {
            this.fragment = fragment;
        }

        private static void ajc$preClinit() {
            org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("PersonalContentFragment.java", RetryClickListener.class);
            // Describes the execution of a public void onClick(View v) method.
            ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.velmefen.seeyou.ui.activity.dynamic.fragment.PersonalContentFragment$1", "android.view.View", "v", "", "void"), 215);
        }

        // 重试代码
        static final void onClickAdvice(RetryClickListener retryClickListener, View view, org.aspectj.lang.JoinPoint joinPoint) {
            // Retry body: it reloads through the subclass's loadData with no isLoading check.
            retryClickListener.fragment.loadData();
        }

        @Override
        public void onClick(View view) {
            try {
                // onClick does not run onClickAdvice itself. It packs the listener, view and join
                // point into a FragmentClickClosure and passes that to AspectJFix.aroundOnClick.
                org.aspectj.lang.JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(ajc$tjp_1, this, this, view);
                AspectJFix aspect = AspectJFix.getInstance();
                Object[] args = {this, view, joinPoint};
                aspect.aroundOnClick(new FragmentClickClosure(args).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }

        /**
         * Generic type erasure lets a checked Throwable from the around call be rethrown without
         * declaring it; the RuntimeException return type lets callers write "throw
         * sneakyThrow(...)".
         */
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
