/*
 * Shows a pull-to-refresh list of on-sale skins for one skinId, grouped by area, under a
 * banner-and-description header and above a paging footer. onCreate wires it in order: intent
 * data, then views and adapter, then the operation listener, receiver and first loadData, then
 * scroll and refresh listeners. loadData fetches page 1 through TaskGroupHelper and replaces both
 * model lists, while loadMore, triggered when scrolling stops at the end, appends the next page of
 * the last row's area. Both paths feed responses through appendModels into buildModels.
 * onSaleModels holds the adapter's header and two-skin rows, and skinModels holds every skin in
 * one list for the update receiver.
 */
package com.velmefen.seeyou.ui.activity.skin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velmefen.seeyou.skin.R;
import com.velmefen.seeyou.skin.receiver.DecorationUpdateReceiver;
import com.velmefen.seeyou.ui.activity.skin.adapter.SkinOnSaleAdapter;
import com.velmefen.seeyou.ui.activity.skin.controller.SkinController;
import com.velmefen.seeyou.ui.activity.skin.controller.SkinStatisticController;
import com.velmefen.seeyou.ui.activity.skin.model.SkinOnSaleModel;
import com.velmefen.seeyou.ui.activity.skin.model.SkinOnSaleModelWrap;
import com.oblatia.app.common.otherstatistics.StatisticsModel;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.app.common.util.ImageSizeUtils;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.ListFooterUtil;
import com.oblatia.framework.ui.listener.ScrollListenerWrapper;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.period.base.model.SkinModel;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SkinOnSaleActivity extends TorneViaActivity {

    private SkinOnSaleAdapter saleAdapter;
    private LoaderImageView bannerImage;
    private LinearLayout skinLayout;
    private TextView skinSubjectName;
    private TextView descriptionView;
    private LoadingView loadingView;
    private ListView listView;
    private PullToRefreshListView pullRefreshList;

    private List<SkinOnSaleModel> onSaleModels = null;//所有皮肤列表数据，包含覆盖皮肤和分组头
    private List<SkinModel> skinModels = null;//所有皮肤首页去重后的数据列表,不包含覆盖皮肤
    /**
     * Set in the fetch callback and cleared in onFinish; while it is true, loadData ignores new
     * requests.
     */
    private boolean loading = false;
    private String titleText;//title
    private int skinId;
    /**
     * Set to this at the start of onCreate; getActivity, loadData and bindHeader read it, so
     * nothing may use it earlier.
     */
    private SkinOnSaleActivity activity;
    private String className = SkinOnSaleActivity.class.getSimpleName();
    private View footerView;
    /**
     * Registered in initLogic and unregistered in onDestroy.
     */
    private DecorationUpdateReceiver updateReceiver;
    private ExtendOperationListener skinUpdateListener;

    /**
     * This and activeId are only fallbacks in getIntentData, used when the intent carries no
     * usable title or id.
     */
    @ActivityProtocolExtra("title")
    private String protocolTitle;

    @ActivityProtocolExtra("activeId")
    private int activeId;

    /**
     * 数据状态标记
     */
    private boolean initialized;

    /**
     * 加载更多
     */
    private boolean loadingMore = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_skin_onsale;
    }

    /**
     * 清除记录的数据列表,避免重复加载
     */
    private void clearModels() {
        // Clears the lists in place instead of creating new ones, so the list objects handed to
        // the adapter and the update receiver are the ones that get refilled.
        onSaleModels.clear();
        skinModels.clear();
    }

    /**
     * 复制一份model,以便分区信息用到
     *
     * @param preModel 分区的源model
     */
    private SkinOnSaleModel copyModel(SkinOnSaleModel preModel) {
        // Copies only the paging fields (has-more flag, page, area id), leaving type, name and
        // skin list to the caller. As a result, every header and row carries the page and area
        // that the scroll listener reads to request the next page.
        SkinOnSaleModel isModel = new SkinOnSaleModel();
        isModel.setHas_more_skin(preModel.isHas_more_skin());
        isModel.setPage(preModel.getPage());
        isModel.setArea_id(preModel.getArea_id());
        return isModel;
    }

    /**
     * 绑定listview头部
     */
    private void bindHeader(SkinOnSaleModelWrap wrap) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerImage.getLayoutParams();
        params.width = activity.getResources().getDisplayMetrics().widthPixels;
        int[] wh = ImageSizeUtils.getImageSize(wrap.getBanner());
        // Height keeps the banner's aspect ratio at full screen width: a 750x300 banner on a 1080
        // px screen gives 1080 * 300 / 750 = 432 px. Without a two-value size it falls back to 110
        // dp.
        if (wh != null && wh.length == 2) {
            params.height = params.width * wh[1] / wh[0];
        } else {
            params.height = DeviceUtils2.dpToPx(activity, 110);
        }

        // The size is applied even for an empty banner URL, but then the image view is hidden
        // instead of loaded.
        if (!StringUtils.isEmpty(wrap.getBanner())) {
            bannerImage.setVisibility(View.VISIBLE);
            ImageOptions options = new ImageOptions();
            options.width = params.width;
            options.height = params.height;

            options.placeholder = R.drawable.apk_quavolix_two;
            options.failHolder = R.drawable.apk_remind_noimage;
            options.backgroundColor = R.color.black_f;
            ImageLoader.getInstance().displayImage(activity, bannerImage,
                    wrap.getBanner(), options, null);
        } else {
            bannerImage.setVisibility(View.GONE);
        }

        descriptionView.setText(wrap.getDiscription());
        skinSubjectName.setVisibility(View.GONE);
    }

    /**
     * 加载主题列表
     */
    final void loadData(final boolean showView) {
        // Without a network nothing is fetched, and the error page is shown immediately.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            // A request already in flight turns this call into a no-op.
            if (!loading) {
                // showView is true for the first load and for retries from the loading view.
                // Pull-to-refresh and operation -5000 pass false, which skips the loading status
                // and the error page for a null result.
                if (showView) {
                    loadingView.setStatus(activity,
                            111101);
                }
                TaskGroupHelper.addTaskForOtherIoMsg(activity, false, "",
                        new TaskGroupHelper.TaskCallback() {

                            @Override
                            public Object onExcute() {
                                loading = true;
                                return SkinController.getInstance(activity)
                                        .getOnSaleSkins(skinId, 1, -1, "");
                            }

                            @Override
                            public void onFinish(Object result) {
                                // Reset first, so any outcome, including a null or failed
                                // response, allows the next request.
                                loading = false;
                                // The loading view is hidden and the refresh spinner stopped
                                // before the result is inspected, on every outcome.
                                loadingView.hide();
                                pullRefreshList.setVisibility(View.VISIBLE);
                                pullRefreshList.onRefreshComplete();
                                if (result != null) {
                                    SkinOnSaleModelWrap wrap = (SkinOnSaleModelWrap) result;
                                    if (wrap.isOk()) {
                                        // Page 1 replaces what was loaded: both lists are cleared,
                                        // rebuilt from this response, then the header is rebound
                                        // and the adapter refreshed.
                                        clearModels();
                                        appendModels(wrap);
                                        bindHeader(wrap);
                                        notifyDataChanged();
                                        // The footer and description start hidden (see
                                        // addFooterView and addHeaderView) and are revealed only
                                        // after a successful load made with showView.
                                        if (footerView != null && showView) {
                                            footerView.setVisibility(View.VISIBLE);
                                        }
                                        if (descriptionView != null && showView) {
                                            descriptionView.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        wrap.getHttpResult();
                                        // A 400 response shows the server's message in the loading
                                        // view and hides the list; any other failure shows the
                                        // generic error status.
                                        if (wrap.getCode() == 400) {
                                            loadingView
                                                    .setContent(
                                                            20200001,
                                                            wrap.getMsg());
                                            pullRefreshList
                                                    .setVisibility(View.GONE);
                                        } else {
                                            showLoadError(20200001);
                                        }

                                    }
                                } else if (showView) {
                                    showLoadError(20200001);
                                }
                            }
                        });
            }
        } else {
            showLoadError(30300001);
        }
    }

    /**
     * 显示加载错误页面
     */
    private void showLoadError(int error) {
        // Hiding the list leaves the loading view's status visible; tapping that view retries
        // through ReloadClickListener.
        pullRefreshList.setVisibility(View.GONE);
        loadingView.setStatus(error);
    }

    /**
     * 添加listview的footer
     */
    private void addFooterView() {
        // Inflated with the application context's inflater and kept hidden until the first
        // successful load; loadMore and the scroll listener switch its loading, normal and
        // complete states.
        footerView = ListFooterUtil.getInstance().getListFooter(
                ViewFactory.from(getActivity().getApplicationContext())
                        .getLayoutInflater());
        footerView.setVisibility(View.GONE);
        listView.addFooterView(footerView);
    }

    /**
     * 添加listview头布局
     */
    private void addHeaderView() {
        View headView = ViewFactory.from(activity).getLayoutInflater().inflate(
                R.layout.layout_special_topic_detail_header, null);
        bannerImage = (LoaderImageView) headView.findViewById(R.id.ivPicture);
        skinLayout = (LinearLayout) headView.findViewById(R.id.llSkin);
        skinLayout.setVisibility(View.GONE);
        skinSubjectName = (TextView) headView.findViewById(R.id.tvSkinSubjectName);
        descriptionView = (TextView) headView.findViewById(R.id.tvDescription);
        // Stays hidden until loadData succeeds with showView; it is capped at three lines with a
        // trailing ellipsis.
        descriptionView.setVisibility(View.GONE);
        descriptionView.setMaxLines(3);
        descriptionView.setEllipsize(TextUtils.TruncateAt.END);
        // isSelectable is false, so the header row cannot be selected or clicked as a list item.
        listView.addHeaderView(headView, null, false);
    }

    /**
     * 记录统计数据
     */
    private void recordStatistics() {
        // Pushes this screen's statistics model; onDestroy pops it, so the two calls must stay
        // paired.
        StatisticsModel model = new StatisticsModel(
                "00901");
        SkinStatisticController.getInstance().addModel(model);
    }


    /**
     * 组装有分组的皮肤列表
     */
    private void buildModels(List<SkinOnSaleModel> models) {
        // Flattens each area into adapter rows: a type 0 header before the first skin of a page-1
        // area, then type 1 rows of at most two skins, topping up a one-skin row first. Example:
        // page 1 of an area with A, B, C gives header, [A, B], [C]. A following page 2 with D, E
        // adds no header, fills [C, D] and starts [E].
        if (models != null) {
            for (int i = 0; i < models.size(); i++) {
                SkinOnSaleModel model = models.get(i);
                // Null models and models without a skin list are skipped entirely.
                if (model == null || model.getSkin_list() == null) {
                    continue;
                }

                List<SkinModel> list = model.getSkin_list();
                for (int j = 0; j < list.size(); j++) {

                    // 类型0为分组头
                    if (j == 0 && model.getPage() == 1) {
                        SkinOnSaleModel isModel = copyModel(model);
                        isModel.setArea_name(model.getArea_name());
                        isModel.setType(0);
                        onSaleModels.add(isModel);
                    }

                    //类型1为数据行，以两个为一组
                    if (onSaleModels.size() > 0 && onSaleModels.get(onSaleModels.size() - 1) != null) {
                        SkinOnSaleModel lastIsModel = onSaleModels.get(onSaleModels.size() - 1);
                        if (lastIsModel.getType() == 1 && lastIsModel.getSkin_list() != null && lastIsModel.getSkin_list().size() == 1) {
                            lastIsModel.getSkin_list().add(list.get(j));
                        } else {
                            SkinOnSaleModel dataModel = copyModel(model);
                            dataModel.setType(1);
                            List<SkinModel> dataList = new ArrayList<SkinModel>();
                            dataList.add(list.get(j));
                            dataModel.setSkin_list(dataList);
                            onSaleModels.add(dataModel);
                        }
                    }
                    // Each skin also goes into skinModels, whether or not it was placed in a row.
                    if (skinModels != null) {
                        skinModels.add(list.get(j));
                    }
                }
            }
        }
    }

    /**
     * 加载更多
     */

    private void loadMore(final int p, final int areaId, final String mode) {
        // Unlike loadData, this appends without clearing and without checking the loading flag;
        // the scroll listener guards it with loadingMore instead.
        TaskGroupHelper.addTaskForOtherIoMsg(getActivity()
                .getApplicationContext(), false, "", new TaskGroupHelper.TaskCallback() {

            @Override
            public Object onExcute() {
                return SkinController.getInstance(getActivity()).getOnSaleSkins(
                        skinId, p, areaId, mode);
            }

            @Override
            public void onFinish(Object result) {
                // Cleared on every finish, so the next stop at the end of the list can request
                // again.
                loadingMore = false;
                SkinOnSaleModelWrap wrap = (SkinOnSaleModelWrap) result;
                loadingView.hide();
                pullRefreshList.setVisibility(View.VISIBLE);
                pullRefreshList.onRefreshComplete();
                if (wrap != null) {
                    if (wrap.isOk()) {
                        // An ok response with no models means the area has no more skins: the
                        // footer is marked complete and the list is left unchanged.
                        if (wrap.getOnSaleModels() != null && wrap.getOnSaleModels().size() > 0) {
                            appendModels(wrap);
                            ListFooterUtil.getInstance().updateListFooter(footerView, ListFooterUtil.ListViewFooterState.NORMAL, "");
                            notifyDataChanged();
                        } else {
                            // is loadComplete
                            ListFooterUtil.getInstance().updateListFooter(footerView, ListFooterUtil.ListViewFooterState.COMPLETE, "");
                        }
                    } else {
                        wrap.getHttpResult();
                        // Errors swap the list for the loading view, as in loadData, and mark the
                        // footer complete so no further page is shown as loading.
                        if (wrap.getCode() == 400) {
                            loadingView.setContent(20200001, wrap.getMsg());
                            pullRefreshList.setVisibility(View.GONE);
                            // is loadComplete
                            ListFooterUtil.getInstance().updateListFooter(footerView, ListFooterUtil.ListViewFooterState.COMPLETE, "");
                        } else {
                            loadingView.setStatus(20200001);
                            pullRefreshList.setVisibility(View.GONE);
                            // is loadComplete
                            ListFooterUtil.getInstance().updateListFooter(footerView, ListFooterUtil.ListViewFooterState.COMPLETE, "");
                        }
                    }
                } else {
                    // A null result sets the error status but, unlike the branches above, leaves
                    // the list visible.
                    loadingView.setStatus(20200001);
                }
            }

        });
    }

    private void notifyDataChanged() {
        // Notifies through the list view and then the adapter, each only if initUI has already
        // created it.
        if (listView != null) {
            listView.deferNotifyDataSetChanged();
        }
        if (saleAdapter != null) {
            saleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 拼装皮肤列表
     */
    private void appendModels(SkinOnSaleModelWrap wrap) {
        // A null wrapper or a null model list adds nothing.
        if (wrap != null && wrap.getOnSaleModels() != null) {
            buildModels(wrap.getOnSaleModels());
        }
    }

    /**
     * 进入当前界面
     */
    public static void enterActivity(Context context, int id, String title) {
        context.startActivity(getNotifyIntent(context, id, title));
    }

    public static Intent getNotifyIntent(Context context, int id, String title) {
        Intent mIntent = new Intent();
        mIntent.setClass(context, SkinOnSaleActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-Activity context.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // getIntentData reads these back under the same "title" and "id" keys.
        mIntent.putExtra("title", title);
        mIntent.putExtra("id", id);
        return mIntent;
    }

    private void initLogic() {
        skinUpdateListener = new ExtendOperationListener() {
            @Override
            public void excuteExtendOperation(int operationCode, Object paramObject) {
                // Operation -1060003 reapplies the skin through updateSkin; -5000 reloads page 1
                // without showing the loading view.
                switch (operationCode) {
                    case -1060003:
                        updateSkin();
                        break;
                    case -5000:
                        loadData(false);
                        break;
                }
            }


        };

        ExtendOperationDispatcher.getInstance().addListener(skinUpdateListener);

        // The receiver gets the same skinModels list and adapter, so it must be built after initUI
        // has created them.
        updateReceiver = new DecorationUpdateReceiver(skinModels, saleAdapter, "updateSkin");
        IntentFilter filter = new IntentFilter("updateSkin");
        registerReceiver(updateReceiver, filter);
        // First load, with the loading view shown.
        loadData(true);
    }

    private void initUI() {
        // The lists are created once and kept for the activity's life; later loads clear and
        // refill them in place.
        if (onSaleModels == null) {
            onSaleModels = new ArrayList<SkinOnSaleModel>();
        }
        if (skinModels == null) {
            skinModels = new ArrayList<SkinModel>();
        }
        titleBarCommon.setTitle(getTitleString());
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        pullRefreshList = (PullToRefreshListView) findViewById(R.id.ptr_lv_onsale);
        listView = (ListView) pullRefreshList.getRefreshableView();
        // skinId must already be set by getIntentData, which onCreate runs before this.
        saleAdapter = new SkinOnSaleAdapter(onSaleModels, getActivity(), skinId);
        addHeaderView();
        addFooterView();
        listView.setAdapter(saleAdapter);

    }

    private void setListener() {
        pullRefreshList
                .setOnRefreshListener(new PullToRefreshBase.OnPullRefreshListener() {

                    @Override
                    public void onRefresh() {
                        // Only onSaleModels is cleared here; loadData clears both lists again once
                        // a successful response arrives.
                        onSaleModels.clear();
                        loadData(false);
                    }
                });

        // 列表滚动监听,滚到顶部按钮飞入和加载更多
        listView.setOnScrollListener(new ScrollListenerWrapper(getActivity().getApplicationContext(), new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Nothing has been loaded yet, so there is no page to continue.
                if (onSaleModels.size() == 0) {
                    return;
                }
                int lastIndex = saleAdapter.getCount() - 1;
                // Paging starts only when scrolling stops (state 0) with the last adapter position
                // visible and no loadMore pending. The page and area come from the model at that
                // position: a last row from page 2 with more skins requests page 3 for its area.
                if (scrollState == 0 && !loadingMore) {
                    // 到底开始加载更多
                    if (view.getLastVisiblePosition() >= lastIndex) {
                        loadingMore = true;
                        // is loading
                        ListFooterUtil.getInstance().updateListFooter(footerView, ListFooterUtil.ListViewFooterState.LOADING, "");
                        int p = onSaleModels.get(lastIndex).getPage();
                        int areaId = onSaleModels.get(lastIndex).getArea_id();
                        if (p >= 0 && onSaleModels.get(lastIndex).isHas_more_skin()) {
                            loadMore(p + 1, areaId, "008");
                        } else {
                            // is loadComplete
                            ListFooterUtil.getInstance().updateListFooter(footerView, ListFooterUtil.ListViewFooterState.COMPLETE, "");
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        }));

        // Tapping the loading view, such as its error page, reloads page 1.
        loadingView.setOnClickListener(new ReloadClickListener(this));
    }

    public Activity getActivity() {
        return activity;
    }

    public void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            titleText = intent.getStringExtra("title");
            skinId = intent.getIntExtra("id", 0);
            // The intent's id wins; activeId is used only when the id is not positive. Example:
            // with no "id" extra the id is 0, so an activeId of 12 becomes the skinId.
            if (skinId <= 0 && activeId > 0) {
                skinId = activeId;
            }
            if (StringUtils.isEmpty(titleText) && !StringUtils.isEmpty(protocolTitle)) {
                titleText = protocolTitle;
            }
            // Called so the default title is stored in titleText when neither source gave one.
            getTitleString();

        }
    }

    public String getTitleString() {
        // Stores the default into titleText, so later calls return the same string.
        if (StringUtils.isEmpty(titleText)) {
            titleText = "折扣专区";
        }
        return titleText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: activity is set first for the helpers that read it. Intent data comes
        // before initUI, which passes skinId to the adapter. initUI comes before initLogic and
        // setListener, which use the lists, adapter and views it creates.
        activity = this;
        recordStatistics();
        getIntentData();
        initUI();
        initLogic();
        setListener();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pops the model pushed by recordStatistics in onCreate.
        SkinStatisticController.getInstance().popModel();

        if (footerView != null) {
            footerView = null;
        }
        if (skinUpdateListener != null) {
            // Removes the listener added in initLogic so it stops receiving operations after
            // destruction.
            ExtendOperationDispatcher.getInstance().removeListener(skinUpdateListener);
        }
        if (updateReceiver != null) {
            // Unregisters the receiver registered in initLogic.
            unregisterReceiver(updateReceiver);
        }
    }
}
