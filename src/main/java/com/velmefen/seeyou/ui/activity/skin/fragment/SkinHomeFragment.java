/*
 * Shows a skin storefront as a pull-to-refresh grid, with a header holding a banner carousel, a
 * grid of entrance shortcuts, up to four activity images, an on-sale image and a recommended grid,
 * and the paged list of all skins below it. onActivityCreated builds the views, shows what
 * loadLocalBoutique returns, then requests page 0; each result is copied into the shared model
 * lists by refreshSkinLists and drawn by refreshHeader. Scrolling to the end requests the next
 * page and appends it. Download progress arrives as "updateSkin" broadcasts, and status changes
 * come back through callbacks from the screens this page opens; both are written into matching
 * SkinModel entries before the adapters are notified.
 */
package com.velmefen.seeyou.ui.activity.skin.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import banner.OnBannerItemClickListener;

import com.velmefen.seeyou.skin.R;
import com.velmefen.seeyou.ui.activity.skin.ClassifyActivity;
import com.velmefen.seeyou.ui.activity.skin.SkinActivity;
import com.velmefen.seeyou.ui.activity.skin.SkinOnSaleActivity;
import com.velmefen.seeyou.ui.activity.skin.SkinRankActivity;
import com.velmefen.seeyou.ui.activity.skin.SpecialSkinActivity;
import com.velmefen.seeyou.ui.activity.skin.SpecialSkinDetailActivity;
import com.velmefen.seeyou.ui.activity.skin.adapter.AutoScrollViewPagerAdapter;
import com.velmefen.seeyou.ui.activity.skin.controller.SkinController;
import com.velmefen.seeyou.ui.activity.skin.controller.SkinStatisticController;
import com.velmefen.seeyou.ui.activity.skin.detail.SkinDetailActivity;
import com.velmefen.seeyou.ui.activity.skin.fragment.adapter.BoutiqueAdapter;
import com.velmefen.seeyou.ui.activity.skin.fragment.adapter.SkinEntranceAdapter;
import com.velmefen.seeyou.ui.activity.skin.fragment.model.BoutiqueSkinModel;
import com.velmefen.seeyou.ui.activity.skin.fragment.model.SkinEntranceModel;
import com.velmefen.seeyou.ui.activity.skin.model.TopBannerModel;
import com.velmefen.seeyou.ui.activity.skin.view.AutoScrollViewPager;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.app.common.skin.SkinCallback;
import com.oblatia.app.common.util.ExtendOperationDispatcher;
import com.oblatia.app.common.util.ExtendOperationListener;
import com.oblatia.app.common.util.ImageSizeUtils;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.app.common.util.UiDateHelper;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.StatisticsManager;
import com.oblatia.framework.ui.listener.ActivityFinishListener;
import com.oblatia.framework.ui.listener.CallBackListener;
import com.oblatia.framework.ui.listener.ScrollListenerWrapper;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.views.GridViewEx;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.views.ViewClickTracker;
import com.oblatia.framework.ui.webview.WebViewActivity;
import com.oblatia.framework.ui.webview.WebViewParams;
import com.oblatia.framework.ui.widgets.ListFooterUtil;
import com.oblatia.framework.ui.widgets.pulltorefreshview.GridViewWithHeaderAndFooter;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshGridviewSkin;
import com.oblatia.period.base.activity.TorneViaFragment;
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

/**
 * Views are looked up through the hosting activity rather than a fragment root, so the layout from
 * getLayout must already be in the activity's hierarchy when onActivityCreated runs.
 */
public class SkinHomeFragment extends TorneViaFragment {
    /**
     * Backing list of recommendAdapter. refreshSkinLists clears and refills it in place, so the
     * adapter keeps the same list instance and only needs a notify.
     */
    List<SkinModel> recommendSkins = new ArrayList<>();
    /**
     * Backing list of allSkinAdapter in the main grid. It is replaced on page 0, grows with each
     * later page, and appendPlaceholderSkin pads it to an even length.
     */
    List<SkinModel> allSkins = new ArrayList<>();

    /**
     * Only indexes 0 to 3 are ever shown or clicked, one per activity image; any further entries
     * are kept but never used.
     */
    List<BoutiqueSkinModel.ActivityModel> activityModels = new ArrayList<>();
    /**
     * 整个页面的入口
     */
    private List<SkinEntranceModel> entranceModels = new ArrayList<>();
    /**
     * Set when a next-page request starts and cleared first thing in loadMoreSkins.onFinish, so a
     * second page request cannot start while one is in flight.
     */
    private boolean loadingMore = false;
    ImageButton toTopButton;
    private ViewClickTracker viewClickTracker;

    /** The tracker of the back-to-top button, made on first use (after initView found the button). */
    ViewClickTracker getViewClickTracker() {
        // The tracker is created once, around whatever toTopButton holds at that moment, so the
        // first call must come after initViews has found the button.
        if (viewClickTracker == null) {
            viewClickTracker = new ViewClickTracker(toTopButton);
        }
        return viewClickTracker;
    }
    private View headView;
    private PullToRefreshGridviewSkin refreshView;

    private View recommendLine;
    private View secondLine;
    BoutiqueSkinModel boutiqueModel;
    GridViewWithHeaderAndFooter gridView;
    private View footerView;
    private LoaderImageView activityImageOne;
    private LoaderImageView activityImageTwo;
    private LoadingView loadingView;
    private ActivityFinishListener fragmentListener;
    private TextView recommendTitle;
    private TextView allTitle;
    private GridViewEx recommendGrid;
    private LoaderImageView onSaleImage;
    /**
     * Starting value only; initViews replaces it with a width computed from the screen before any
     * image is loaded.
     */
    private int activityImageWidth = 250;
    private GridViewEx entranceGrid;
    private SkinEntranceAdapter entranceAdapter;
    private int itemSideWidth;
    private int itemHeight;
    private LinearLayout activityLayout;
    private LinearLayout activityLayoutTwo;

    /**
     * Passed as the "from" value of the first page-0 request. loadBoutiqueSkin overwrites it with
     * an intent extra, which is null when that extra is absent.
     */
    private String fromSource = "0";
    /**
     * 顶部轮播图
     */
    private AutoScrollViewPager topBanner;
    private AutoScrollViewPagerAdapter bannerAdapter;
    /**
     * Shared with bannerAdapter. bindTopBanner fills it only once, when the banner is first built,
     * so later responses don't change the banner's items.
     */
    private ArrayList<TopBannerModel> topBannerModels = new ArrayList<>();
    private LoaderImageView activityImageThree;
    private LoaderImageView activityImageFour;


    BoutiqueAdapter recommendAdapter;
    private BoutiqueAdapter allSkinAdapter;
    private SkinUpdateReceiver skinReceiver;
    /**
     * Makes the category event 43 in onScroll be reported only once for each instance of this
     * fragment.
     */
    private boolean scrollReported;
    /**
     * Raw Y of the last touch event, compared on each move to work out the scroll direction for
     * the tracker.
     */
    private float lastTouchY;
    /**
     * Added to the global dispatcher in onActivityCreated and removed in onDestroy, so it only
     * fires while this fragment exists.
     */
    private ExtendOperationListener extendOperationListener = new ExtendOperationListener() {
        @Override
        public void excuteExtendOperation(int operationCode, Object obj) {
            // Acts on this one operation code only; every other code is ignored.
            if (operationCode == -1060003) {
                try {
                    // fragmentListener is set in onAttach only when the host implements
                    // ActivityFinishListener, so it may be null here.
                    if (fragmentListener != null) {
                        fragmentListener.onActivityFinish();
                    }

                    if (recommendAdapter != null) {
                        recommendAdapter.notifyDataSetChanged();
                    }
                    allSkinAdapter.notifyDataSetChanged();


                } catch (Exception ex) {
                    // Any exception from the notify calls is printed and swallowed, so a failed
                    // refresh does not reach the dispatcher.
                    ex.printStackTrace();
                }
            }
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.layout_boutique_skin;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        loadBoutiqueSkin();
        setListener();
        skinReceiver = new SkinUpdateReceiver();
        skinReceiver.registerAction("updateSkin");

        ExtendOperationDispatcher.getInstance().addListener(extendOperationListener);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            if (activity instanceof ActivityFinishListener) {
                fragmentListener = (ActivityFinishListener) activity;
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            ExtendOperationDispatcher.getInstance().removeListener(extendOperationListener);
            getActivity().unregisterReceiver(skinReceiver);
            activityImageOne = null;
            activityImageTwo = null;
            activityImageThree = null;
            activityImageFour = null;
            fragmentListener = null;
            if (footerView != null) {
                footerView = null;
            }
            if (allSkinAdapter != null) {
                allSkinAdapter.onRelease();
                allSkinAdapter = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (topBanner != null) {
            topBanner.startAutoScroll();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (topBanner != null) {
            topBanner.stopAutoScroll();
        }
    }

    private final class SkinItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position2, long id) {
            // The grid numbers every cell a header row would occupy, and at two columns each
            // header takes two positions. With one header, a tap at position 5 gives index 3 in
            // allSkins.
            int position = position2 - gridView.getHeaderViewCount() * 2;

            if (allSkins == null) {
                return;
            }
            // Taps on the footer row, or on the header's padding cells, give indexes outside
            // allSkins and are ignored.
            if (position >= allSkins.size() || position < 0) {//已全部展示 或负数时
                return;
            }
            final SkinModel model = allSkins.get(position);
            // Entries with skinId -1 are the padding items from appendPlaceholderSkin and have no
            // detail page.
            if (model.skinId == -1) {
                return;
            }
            SkinStatisticController.getInstance().setAction("00000", "isdetail", model.skinId);
            StatisticsManager.onEvent(getActivity().getApplicationContext(), "gxzt-ztxq");
            // The detail screen calls back with the new status, which is cast to int, so the
            // callback object must be an Integer. The status is written into the tapped model
            // before the adapter is notified.
            SkinDetailActivity.doIntent(getActivity(), model, false, 0, 0, 0, new SkinCallback() {

                @Override
                public void onNitifation(Object obj) {
                    int status = (int) obj;
                    model.updateStastus = status;
                    recommendAdapter.notifyDataSetChanged();
                }
            });

        }

    }

    /**
     * 分类入口
     */
    private final class EntranceItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            onEntranceClick(position);
        }
    }

    /**
     * Dispatches on uri_type. Types 6 and 7 both open the ranking page, and any type without a
     * case does nothing. The position indexes entranceModels directly because entranceGrid has no
     * header.
     */
    final void onEntranceClick(int position) {
        SkinEntranceModel model = entranceModels.get(position);

        switch (model.uri_type) {

            case 2://进入分类页
                SkinStatisticController.getInstance().setAction("00300");
                EventReporter.getInstance().recordStatistic(getActivity().getApplicationContext(), "gxzt-fl", -334, null);
                ClassifyActivity.enterActivity(getActivity(), model.name);
                break;
            case 3://进入专题
                SkinStatisticController.getInstance().setAction("00400");
                EventReporter.getInstance().recordStatistic(getActivity().getApplicationContext(), "gxzt-zt", -334, null);
                SpecialSkinActivity.enterActivity(getActivity(), model.name);
                break;
            case 4://进入单个专题页
                // Opens the single topic by jump_id, with no statistics recorded for this type.
                SpecialSkinDetailActivity.enterActivity(getActivity(), model.jump_id);
                break;
            case 5://进入单个皮肤详情页
                EventReporter.getInstance().recordStatistic(getActivity().getApplicationContext(), "gxzt-ztxq", -334, null);

                // A null model and true are passed, so the detail page is opened by the id in
                // jump_id alone.
                SkinDetailActivity.doIntent(getActivity(), null, true, model.jump_id, 0, 0, null);
                break;
            case 6://进入皮肤排行榜页
            case 7:
                EventReporter.getInstance().recordStatistic(getActivity().getApplicationContext(), "gxzt-ph", -334, null);

                UiDateHelper.startActivityNewTask(getActivity(), SkinRankActivity.class);
                break;
            case 8://外链

                // Only links containing "luck_draw_egg" record the extra action. When
                // StringUtils.isNull reports jump_url as null, the contains call is skipped, but
                // the web view is still opened with that value.
                if (!StringUtils.isNull(model.jump_url) && model.jump_url.contains("luck_draw_egg")) {
                    SkinStatisticController.getInstance().setAction("01000");
                }
                WebViewParams params = WebViewParams.newBuilder()
                        .withUrl(model.jump_url)
                        .withTitle("")
                        .withUseWebTitle(true)
                        .withIgnoreNight(false)
                        .withRefresh(false)
                        .build();
                WebViewActivity.enterActivity(getActivity(), params);
                break;
        }
    }

    /**
     * 推荐皮肤点击
     */
    private final class RecommendItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes recommendSkins directly because recommendGrid has no header
            // rows.
            final SkinModel model = recommendSkins.get(position);
            SkinStatisticController.getInstance().setAction("00600", "isdetail", model.skinId);
            StatisticsManager.onEvent(getActivity().getApplicationContext(), "gxzt-ztxq");
            StatisticsManager.onEvent(getActivity().getApplicationContext(), "gxzt-tj");
            // Same round trip as the main grid: the returned int status is stored in the tapped
            // model and the recommend grid is redrawn.
            SkinDetailActivity.enterActivityFromRecommend(getActivity(), model, new SkinCallback() {
                @Override
                public void onNitifation(Object obj) {
                    int status = (int) obj;
                    model.updateStastus = status;
                    recommendAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    private final class ToTopClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // setSelection jumps at once, with no animation, unlike the tracker path through
            // scrollToTop. The button is hidden straight away instead of waiting for the next
            // scroll check.
            gridView.setSelection(0);
            toTopButton.setVisibility(View.GONE);
        }
    }

    /**
     * 活动1
     */
    private final class ActivityOneClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Does nothing when no model has loaded for this slot. Type 0 opens the activity's
            // skin list, whose callback carries a SkinModel that goes to updateSkinStatus. Type 1
            // opens one skin's detail page by the id parsed from skin_ids; the status from that
            // callback is read and then dropped. Other types are ignored.
            if (activityModels.size() > 0) {

                EventReporter.getInstance().recordStatistic(getActivity().getApplicationContext(), "gxzt-hd1", -334, null);
                BoutiqueSkinModel.ActivityModel model = activityModels.get(0);
                // The second argument is the slot index, 0 to 3, and tells the four activity
                // images apart in the statistics.
                SkinStatisticController.getInstance().setAction("00500", 0, "activity_id", model.id);
                switch (model.type) {
                    case 0:
                        SkinActivity.doIntent(getActivity().getApplicationContext(), 0, model.id, model.name, new SkinCallback() {

                            @Override
                            public void onNitifation(Object obj) {
                                SkinModel model = (SkinModel) obj;
                                updateSkinStatus(model);
                            }
                        });
                        break;
                    case 1:
                        StatisticsManager.onEvent(getActivity().getApplicationContext(), "gxzt-ztxq");
                        // skin_ids is parsed as a single integer through StringUtils.toInt, so
                        // only one id is used even if the field holds more.
                        SkinDetailActivity.doIntent(getActivity().getApplicationContext(), null, true, StringUtils.toInt(model.skin_ids), 0, 0, new SkinCallback() {

                            @Override
                            public void onNitifation(Object obj) {
                                int status = (int) obj;

                            }
                        });
                        break;
                }
            }
        }

    }

    /**
     * 活动2
     */
    private final class ActivityTwoClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Same flow as ActivityOneClickListener, for the model at index 1 and reported as slot
            // 1.
            if (activityModels.size() > 1) {
                EventReporter.getInstance().recordStatistic(getActivity().getApplicationContext(), "gxzt-hd2", -334, null);
                BoutiqueSkinModel.ActivityModel model = activityModels.get(1);
                SkinStatisticController.getInstance().setAction("00500", 1, "activity_id", model.id);
                switch (model.type) {
                    case 0:
                        SkinActivity.doIntent(getActivity().getApplicationContext(), 0, model.id, model.name, new SkinCallback() {

                            @Override
                            public void onNitifation(Object obj) {
                                SkinModel model = (SkinModel) obj;
                                updateSkinStatus(model);
                            }
                        });
                        break;
                    case 1:
                        StatisticsManager.onEvent(getActivity().getApplicationContext(), "gxzt-ztxq");
                        SkinDetailActivity.doIntent(getActivity().getApplicationContext(), null, true, StringUtils.toInt(model.skin_ids), 0, 0, new SkinCallback() {

                            @Override
                            public void onNitifation(Object obj) {
                                int status = (int) obj;
                            }
                        });
                        break;
                }
            }
        }
    }


    /**
     * 活动3
     */
    private final class ActivityThreeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Same flow as ActivityOneClickListener, for the model at index 2 and reported as slot
            // 2.
            if (activityModels.size() > 2) {
                EventReporter.getInstance().recordStatistic(getActivity().getApplicationContext(), "gxzt-hd3", -334, null);
                BoutiqueSkinModel.ActivityModel model = activityModels.get(2);
                SkinStatisticController.getInstance().setAction("00500", 2, "activity_id", model.id);
                switch (model.type) {
                    case 0:
                        SkinActivity.doIntent(getActivity().getApplicationContext(), 0, model.id, model.name, new SkinCallback() {

                            @Override
                            public void onNitifation(Object obj) {
                                SkinModel model = (SkinModel) obj;
                                updateSkinStatus(model);
                            }
                        });
                        break;
                    case 1:
                        StatisticsManager.onEvent(getActivity().getApplicationContext(), "gxzt-ztxq");
                        SkinDetailActivity.doIntent(getActivity().getApplicationContext(), null, true, StringUtils.toInt(model.skin_ids), 0, 0, new SkinCallback() {
                            @Override
                            public void onNitifation(Object obj) {
                                int status = (int) obj;
                            }
                        });
                        break;
                }
            }
        }
    }

    /**
     * 活动4
     */
    private final class ActivityFourClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Same flow as ActivityOneClickListener, for the model at index 3 and reported as slot
            // 3.
            if (activityModels.size() > 3) {
                EventReporter.getInstance().recordStatistic(getActivity().getApplicationContext(), "gxzt-hd4", -334, null);
                BoutiqueSkinModel.ActivityModel model = activityModels.get(3);
                SkinStatisticController.getInstance().setAction("00500", 3, "activity_id", model.id);
                switch (model.type) {
                    case 0:
                        SkinActivity.doIntent(getActivity().getApplicationContext(), 0, model.id, model.name, new SkinCallback() {

                            @Override
                            public void onNitifation(Object obj) {
                                SkinModel model = (SkinModel) obj;
                                updateSkinStatus(model);
                            }
                        });
                        break;
                    case 1:
                        StatisticsManager.onEvent(getActivity().getApplicationContext(), "gxzt-ztxq");
                        SkinDetailActivity.doIntent(getActivity().getApplicationContext(), null, true, StringUtils.toInt(model.skin_ids), 0, 0, new SkinCallback() {

                            @Override
                            public void onNitifation(Object obj) {
                                int status = (int) obj;
                            }
                        });
                        break;
                }
            }
        }
    }

    /**
     * 重试
     */
    private final class RetryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Reloads page 0 with the loading view allowed, using the fixed source "001" rather
            // than fromSource.
            loadSkins(true, "001");
        }
    }


    /**
     * 抢先购
     */
    private final class OnSaleClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // boutiqueModel.onSale is read without a check. refreshHeader attaches this listener
            // only when onSale is non-null.
            StatisticsManager.onEvent(getActivity(), "gxzt-zkhdq");
            SkinStatisticController.getInstance().setAction("", "discount_id", boutiqueModel.onSale.id);
            SkinOnSaleActivity.enterActivity(getActivity(), boutiqueModel.onSale.id, boutiqueModel.onSale.name);
        }
    }

    /**
     * 查看更新皮肤状态
     */
    public void updateSkinStatus(SkinModel model) {
        // Each list is scanned for the first entry with the same skinId, and only that entry gets
        // the new status. The adapter is notified only when a match is found, and a skin that
        // appears in both lists is updated in both.
        for (int i = 0, len = allSkins.size(); i < len; i++) {
            SkinModel m = allSkins.get(i);
            if (m.skinId == model.skinId) {
                m.updateStastus = model.updateStastus;
                if (allSkinAdapter != null) {
                    allSkinAdapter.notifyDataSetChanged();
                }
                break;
            }
        }
        for (int i = 0, len = recommendSkins.size(); i < len; i++) {
            SkinModel m = recommendSkins.get(i);
            if (m.skinId == model.skinId) {
                m.updateStastus = model.updateStastus;
                if (recommendAdapter != null) {
                    recommendAdapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    /**
     * 根据广播更新下载进度
     */
    public void onSkinUpdate(Intent intent) {
        // Missing extras fall back to the defaults given, so a broadcast without skinId matches
        // only a model whose skinId is 0.
        int skinId = intent.getIntExtra("skinId", 0);
        boolean flag = intent.getBooleanExtra("flag", false);
        int completeSize = intent.getIntExtra("completeSize", 0);
        boolean isNetPause = intent.getBooleanExtra("pause", false);
        boolean isInitPause = intent.getBooleanExtra("int_pause", false);

        // When flag is true, status 3 and the progress are stored. Otherwise a network pause sets
        // 6 and an init pause sets 7, each with a toast, and anything else just stores the
        // progress. A skin found in both lists shows its toast twice.
        for (int i = 0; i < recommendSkins.size(); i++) {
            SkinModel m = recommendSkins.get(i);
            if (m.skinId == skinId) {
                if (flag) {
                    m.updateStastus = 3;
                    m.completeSize = completeSize;
                } else {
                    if (isNetPause) {
                        m.updateStastus = 6;
                        ToastUtils2.showToast(getActivity(), "咦？网络不见了，请检查网络连接");
                    } else if (isInitPause) {
                        m.updateStastus = 7;
                        ToastUtils2.showToast(getActivity(), "初始化网络文件大小失败，请检查网络连接~");
                    } else {
                        m.completeSize = completeSize;
                    }
                }
                if (recommendAdapter != null) {
                    recommendAdapter.notifyDataSetChanged();
                }
                break;
            }
        }
        for (int i = 0; i < allSkins.size(); i++) {
            SkinModel m = allSkins.get(i);
            if (m.skinId == skinId) {
                if (flag) {
                    m.updateStastus = 3;
                    m.completeSize = completeSize;
                } else {
                    if (isNetPause) {
                        m.updateStastus = 6;
                        ToastUtils2.showToast(getActivity(), "咦？网络不见了，请检查网络连接");
                    } else if (isInitPause) {
                        m.updateStastus = 7;
                        ToastUtils2.showToast(getActivity(), "初始化网络文件大小失败，请检查网络连接~");
                    } else {
                        m.completeSize = completeSize;
                    }
                }
                if (allSkinAdapter != null) {
                    allSkinAdapter.notifyDataSetChanged();
                }
                break;
            }
        }

    }

    /**
     * registerAction registers on the hosting activity, so it must be called while the fragment is
     * attached. The matching unregister is in onDestroy.
     */
    class SkinUpdateReceiver extends BroadcastReceiver {
        public void registerAction(String action) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(action);
            getActivity().registerReceiver(this, intentFilter);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver is only registered for this action, but the action is checked again
            // before the extras are read.
            if (intent.getAction().equals("updateSkin")) {
                onSkinUpdate(intent);
            }

        }
    }


    /**
     * Pads an odd-length list with one dummy entry so the last row of the two-column grid is full.
     * The dummy copies page and img_url from the last real entry, so the page lookup in
     * onScrollStateChanged still finds the right page number. For example, 9 skins become 10, and
     * the tenth has skinId -1. An empty list has length 0 and gets no padding.
     */
    private void appendPlaceholderSkin(List<SkinModel> models) {
        //保证最后一行有两个元素
        int len = models.size();
        if (len % 2 > 0) {
            SkinModel m = new SkinModel();
            m.skinId = -1;
            m.page = models.get(len - 1).page;
            m.img_url = models.get(len - 1).img_url;
            models.add(m);
        }
    }

    /**
     * With no model loaded, the error status shown depends on whether the network is connected;
     * once a model is present, the loading view is hidden.
     */
    private void updateLoadingStatus() {
        if (boutiqueModel == null) {
            if (!NetworkUtils.isNetworkConnected(getActivity())) {
                loadingView.setStatus(getActivity(), 30300001);
            } else {
                loadingView.setStatus(getActivity(), 20200001);
            }
        } else {
            loadingView.hide();
        }

    }

    /**
     * Smooth-scrolls to the first item, then after 200 ms snaps there with setSelectionFromTop, so
     * the header ends flush at the top even when the animation stops short. An empty grid is left
     * as it is.
     */
    private void scrollToTop() {
        try {
            if (gridView.getCount() > 0) {
                gridView.smoothScrollToPosition(0);
                new Handler().postDelayed(new Runnable() {

                    @SuppressLint("NewApi")
                    @Override
                    public void run() {
                        // 滚动到顶部
                        gridView.setSelectionFromTop(0, 0);
                    }
                }, 200);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The check is delayed by 200 ms so the last visible position reflects the settled layout.
     * onScroll calls this on every scroll callback while the grid's window Y is above 0, so
     * several of these runnables can be queued at once.
     */
    private void updateToTopButton() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    // Once the fragment is detached, getActivity() returns null; the resulting
                    // exception is caught and printed below.
                    if (getActivity().isFinishing()) {
                        return;
                    }

                    int lastVisiblePostion = gridView.getLastVisiblePosition();

                    // The button shows once the last visible position passes 4. Below that it is
                    // hidden and the tracker is reset.
                    if (lastVisiblePostion > 4) { // 当数量大于一页可见item 数才显示ToTopButton
                        getViewClickTracker().show();
                    } else {
                        getViewClickTracker().hide();
                        getViewClickTracker().reset();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, 200);
    }

    /**
     * Needs gridView, so it runs at the end of initViews, after the header is added. The footer's
     * state is later switched between NORMAL, LOADING and COMPLETE by the paging code.
     */
    private void initFooter() {
        footerView = ListFooterUtil.getInstance().createFooterView(ViewFactory.from(getActivity().getApplicationContext()).getLayoutInflater());
        ListFooterUtil.getInstance().setupFooter(footerView);
        gridView.addFooterView(footerView);
    }


    /**
     * 加载精品接口
     */
    private void loadBoutiqueSkin() {
        // The loading status is set before anything is loaded, so the page shows progress until
        // the first callback arrives.
        loadingView.setStatus(getActivity(), 111101);
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // fromSource becomes null when the intent has no such extra, and is then passed on as
            // the request's "from".
            fromSource = intent.getStringExtra("zhuangbanfrom");
        }
        // The callback stores the local model, fills the lists, then asks for a fresh page 0. When
        // a local model is present, boutiqueModel is already set, so loadSkins hides the loading
        // view instead of showing it again.
        SkinController.getInstance(getActivity()).loadLocalBoutique(getActivity(), new CallBackListener() {

            @Override
            public void OnCallBack(Object obj) {
                boutiqueModel = (BoutiqueSkinModel) obj;
                refreshSkinLists();
                loadSkins(true, fromSource);
            }
        });
    }

    /**
     * The banner is built only while topBanner is null and the response carries at least one item.
     * Later refreshes leave an existing banner and its items unchanged.
     */
    private void bindTopBanner(BoutiqueSkinModel boutiqueSkinModel) {
        if (boutiqueSkinModel != null) {
            List<TopBannerModel> topBannerModel = boutiqueSkinModel.topBanner;
            if (topBannerModel != null && topBannerModel.size() > 0 && topBanner == null) {
                topBannerModels.addAll(boutiqueSkinModel.topBanner);
                setupTopBanner(headView, boutiqueSkinModel);
                bannerAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * A ViewStub can be inflated only once, which is why bindTopBanner calls this only while
     * topBanner is null. Any exception during setup is printed and leaves the banner partly set
     * up.
     */
    private void setupTopBanner(final View headView, BoutiqueSkinModel boutiqueSkinModel) {
        try {

            ViewStub vsDayTopBanner = (ViewStub) headView.findViewById(R.id.vs_top_banner);
            View topbannerView = vsDayTopBanner.inflate();
            topBanner = (AutoScrollViewPager) topbannerView.findViewById(R.id.asvp_top_banner);
            topBanner.getIndicatior().setPointColors(SkinManager2.getInstance().getColor(R.color.white_a),
                    SkinManager2.getInstance().getColor(R.color.red_b));
            ViewGroup.LayoutParams layoutParams = topBanner.getLayoutParams();
            layoutParams.width = DeviceUtils2.getDisplayWidth(getActivity());
            // The banner height follows the first item's image ratio at full display width. A 750
            // by 300 image on a 1080 px display gives 1080 * 300 / 750 = 432. A result over 2500
            // falls back to a third of the display height, and with no size the height is 130 dp.
            int[] sizes = ImageSizeUtils.getImageSize(boutiqueSkinModel.topBanner.get(0).picture);
            if (sizes != null && sizes.length == 2) {
                layoutParams.height = layoutParams.width * sizes[1] / sizes[0];
                if (layoutParams.height > 2500) {
                    layoutParams.height = DeviceUtils2.getDisplayHeight(getActivity().getApplicationContext()) / 3;
                }
            } else {
                layoutParams.height = DeviceUtils2.dpToPx(getActivity().getApplicationContext(), 130);
            }
            topBanner.requestLayout();

            // The adapter shares topBannerModels, which bindTopBanner filled just before this
            // call.
            bannerAdapter = new AutoScrollViewPagerAdapter(getContext(), topBannerModels);
            topBanner.setData(bannerAdapter, topBannerModels.size(), layoutParams.width, layoutParams.height);
            topBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // Whatever its prefix, the tapped item's redirect_url is passed to Router.open. A null
            // item is ignored.
            bannerAdapter.setItemClickListener(new OnBannerItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    TopBannerModel model = (TopBannerModel) bannerAdapter.getItem(position);
                    if (model != null) {
                        String url = model.redirect_url;
                        if (!StringUtil.isBlank(url) && url.startsWith("oblatia:///web")) {
                            Router router = Router.getInstance();
                            router.open(url);
                        } else {
                            Router router = Router.getInstance();
                            router.open(url);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sizes are derived from the screen width. With a 1080 px screen and space_s at 12 px,
     * activityImageWidth is (1080 - 36) / 2 = 522. The header is inflated with no parent and added
     * to gridView as its only header.
     */
    private void initViews() {
        titleBarCommon.setCustomTitleBar(0xffffffff);
        int screenWidth = DeviceUtils2.getDisplayWidth(getActivity().getApplicationContext());
        itemSideWidth = (screenWidth - DeviceUtils2.dpToPx(getActivity(), 16)) / 2;
        activityImageWidth = (screenWidth - (int) getActivity().getResources().getDimension(R.dimen.space_s) * 3) / 2;

        refreshView = (PullToRefreshGridviewSkin) getActivity().findViewById(R.id.gridView);
        gridView = (GridViewWithHeaderAndFooter) refreshView.getRefreshableView();
        gridView.setOnItemClickListener(new SkinItemClickListener());
        loadingView = (LoadingView) getActivity().findViewById(R.id.loadingView);
        toTopButton = (ImageButton) getActivity().findViewById(R.id.eco_ibToTop);
        // Hidden at the start; updateToTopButton and the tracker show it after the user scrolls.
        toTopButton.setVisibility(View.GONE);

        ViewFactory viewFactory = ViewFactory.from(getActivity().getApplicationContext());

        LayoutInflater headerInflater = viewFactory.getLayoutInflater();

        headView = headerInflater.inflate(R.layout.layout_boutique_head, null);
        recommendTitle = (TextView) headView.findViewById(R.id.tvTuijian);
        recommendLine = headView.findViewById(R.id.line);
        secondLine = headView.findViewById(R.id.line2);
        allTitle = (TextView) headView.findViewById(R.id.tvAll);
        entranceGrid = (GridViewEx) headView.findViewById(R.id.gvEntrance);
        entranceAdapter = new SkinEntranceAdapter(getActivity(), entranceModels);

        entranceGrid.setAdapter(entranceAdapter);
        entranceGrid.setOnItemClickListener(new EntranceItemClickListener());

        activityLayout = (LinearLayout) headView.findViewById(R.id.llActivity);
        activityImageOne = (LoaderImageView) headView.findViewById(R.id.ivActivityOne);
        activityImageTwo = (LoaderImageView) headView.findViewById(R.id.ivActivityTwo);
        activityLayoutTwo = (LinearLayout) headView.findViewById(R.id.llActivityTwo);
        activityImageThree = (LoaderImageView) headView.findViewById(R.id.ivActivityThree);
        activityImageFour = (LoaderImageView) headView.findViewById(R.id.ivActivityFour);

        // The cast requires each activity image to sit directly inside a LinearLayout in the
        // header layout; loadImage relies on this too.
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) activityImageOne.getLayoutParams();
        layoutParams1.width = activityImageWidth;
        activityImageOne.requestLayout();

        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) activityImageTwo.getLayoutParams();
        layoutParams2.width = activityImageWidth;
        activityImageTwo.requestLayout();

        LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) activityImageThree.getLayoutParams();
        layoutParams3.width = activityImageWidth;
        activityImageThree.requestLayout();

        LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) activityImageFour.getLayoutParams();
        layoutParams4.width = activityImageWidth;
        activityImageFour.requestLayout();

        onSaleImage = (LoaderImageView) headView.findViewById(R.id.ivActivityFive);
        recommendGrid = (GridViewEx) headView.findViewById(R.id.gvGridViewEx);
        recommendGrid.setOnItemClickListener(new RecommendItemClickListener());
        // The header is added here, before any adapter is set on gridView by refreshSkinLists or
        // loadMoreSkins.
        gridView.addHeaderView(headView);
        initFooter();
    }


    /**
     * 下拉 刷新皮肤列表
     */
    final void loadSkins(boolean showLoading, final String from) {
        if (showLoading) {
            if (boutiqueModel == null) {
                loadingView.setStatus(getActivity(), 111101);
            } else {
                loadingView.hide();
            }
        } else {
            loadingView.hide();
        }
        TaskGroupHelper.addTaskForOtherIoMsg(getActivity().getApplicationContext(), false, "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                // The request runs inside onExcute, and its return value is handed to onFinish as
                // the model.
                return SkinController.getInstance(getActivity()).requestBoutique(0, from);
            }

            @Override
            public void onFinish(Object type) {
                boutiqueModel = (BoutiqueSkinModel) type;
                refreshSkinLists();
                bindTopBanner(boutiqueModel);
                refreshView.onRefreshComplete();
                loadingView.hide();
                // Runs after the unconditional hide, so it decides the final state: hidden when
                // data arrived, an error status when the result was null.
                updateLoadingStatus();

            }
        });
    }

    /**
     * The requested page is appended to allSkins and then padded again. A null or empty result
     * sets the footer to COMPLETE, and loadingMore is cleared first, so the next scroll to the end
     * can ask again. The adapter is created here if no earlier load made it.
     */
    private void loadMoreSkins(final int page, final String from) {
        TaskGroupHelper.addTaskForOtherIoMsg(getActivity().getApplicationContext(), false, "", new TaskGroupHelper.TaskCallback() {
            @Override
            public Object onExcute() {
                return SkinController.getInstance(getActivity()).requestBoutique(page, from);
            }

            @Override
            public void onFinish(Object type) {
                loadingMore = false;
                BoutiqueSkinModel model = (BoutiqueSkinModel) type;
                if (model != null && model.allSkinModels.size() > 0) {
                    allSkins.addAll(model.allSkinModels);
                    appendPlaceholderSkin(allSkins);

                    if (allSkinAdapter == null) {
                        allSkinAdapter = new BoutiqueAdapter(getActivity(), allSkins, 0, 0, 0, 1);
                        gridView.setAdapter(allSkinAdapter);
                    } else {
                        allSkinAdapter.notifyDataSetChanged();
                    }
                    ListFooterUtil.getInstance().updateFooter(footerView, ListFooterUtil.ListViewFooterState.NORMAL, "");
                } else {
                    ListFooterUtil.getInstance().updateFooter(footerView, ListFooterUtil.ListViewFooterState.COMPLETE, "");
                }
                refreshView.onRefreshComplete();
            }
        });
    }

    /**
     * The four lists are refilled in place so adapters already holding them see the new data. The
     * header is refreshed before the padding is added, and a null model does nothing. The model's
     * list fields are used without null checks.
     */
    private void refreshSkinLists() {
        if (boutiqueModel != null) {
            allSkins.clear();
            allSkins.addAll(boutiqueModel.allSkinModels);

            recommendSkins.clear();
            recommendSkins.addAll(boutiqueModel.recommendSkinModels);

            activityModels.clear();
            activityModels.addAll(boutiqueModel.activityModels);

            entranceModels.clear();
            entranceModels.addAll(boutiqueModel.entranceModels);
            refreshHeader();
            appendPlaceholderSkin(allSkins);
            if (allSkinAdapter == null) {
                allSkinAdapter = new BoutiqueAdapter(getActivity(), allSkins, 0, 0, 0, 1);
                gridView.setAdapter(allSkinAdapter);
            } else {
                allSkinAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Must run after initViews, since every view it wires up is found there.
     */
    private void setListener() {
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnPullRefreshListener() {
            @Override
            public void onRefresh() {

                // A pull refresh reloads page 0 with the source "009" and without the loading
                // view.
                loadSkins(false, "009");
            }
        });

        loadingView.setOnClickListener(new RetryClickListener());
        activityImageOne.setOnClickListener(new ActivityOneClickListener());
        activityImageTwo.setOnClickListener(new ActivityTwoClickListener());
        activityImageThree.setOnClickListener(new ActivityThreeClickListener());
        activityImageFour.setOnClickListener(new ActivityFourClickListener());

        gridView.setOnScrollListener(new ScrollListenerWrapper(getActivity().getApplicationContext(), new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // The to-top check runs only while the grid's top sits below the window's top
                // edge.
                int[] location = new int[2];
                gridView.getLocationInWindow(location);
                if (!scrollReported) {
                    EventReporter.getInstance().reportCategoryEvent(getActivity().getApplicationContext(), 43);
                    scrollReported = true;
                }
                if (location[1] > 0) {
                    updateToTopButton();
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Without data there is nothing to page, and allSkinAdapter may not exist yet.
                if (allSkins.size() == 0) {
                    return;
                }

                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    getViewClickTracker().setScrollStopped(true);
                }

                // The next page is requested when scrolling has stopped, no request is in flight,
                // and the last visible position has reached the adapter's last index. That same
                // index is used to read allSkins, so the adapter's count must match the list's
                // size.
                int itemsLastIndex = allSkinAdapter.getCount() - 1; // 数据集最后一项的索引
                if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !loadingMore) && (view.getLastVisiblePosition() >= itemsLastIndex)) {
                    loadingMore = true;
                    ListFooterUtil.getInstance().updateFooter(footerView, ListFooterUtil.ListViewFooterState.LOADING, "");
                    // The page number comes from the last entry, which a placeholder copies from
                    // the entry before it. A last entry on page 2 requests page 3, and a negative
                    // page marks the end, so the footer shows COMPLETE.
                    int page = allSkins.get(itemsLastIndex).page;
                    if (page >= 0) {
                        loadMoreSkins(page + 1, "008");
                    } else {
                        ListFooterUtil.getInstance().updateFooter(footerView, ListFooterUtil.ListViewFooterState.COMPLETE, "");
                    }
                }
            }
        }));
        gridView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A finger moving up gives a positive offset, which is passed as true to
                // setScrollDirection. Returning false leaves the event to the grid so it still
                // scrolls.
                float y = event.getRawY();
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouchY = y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int offsetY = (int) (lastTouchY - y);
                        if (offsetY != 0) {
                            if (offsetY < 0) {
                                getViewClickTracker().setScrollDirection(false);
                            } else {
                                getViewClickTracker().setScrollDirection(true);
                            }

                        }
                        lastTouchY = y;
                        break;
                }
                return false;
            }
        });

        // The tracker's to-top action uses the animated scrollToTop, while a direct tap on the
        // button goes through ToTopClickListener.
        getViewClickTracker().setOnToTopListener(new ViewClickTracker.OnToTopListener() {

            @Override
            public void onToTop() {
                scrollToTop();
            }
        });

        toTopButton.setOnClickListener(new ToTopClickListener());
    }


    /**
     * Slots 1 and 2 share the first row and slots 3 and 4 the second. A missing second slot is
     * made INVISIBLE so it keeps its space, and a row without models is GONE. With 3 models, the
     * first row shows both images and the second shows image three, with image four invisible.
     */
    public void refreshHeader() {

        if (activityModels.size() > 0) {
            activityLayout.setVisibility(View.VISIBLE);
            activityImageOne.setScaleType(ImageView.ScaleType.FIT_CENTER);
            loadActivityImage(activityModels.get(0).images, activityImageOne);
            if (activityModels.size() > 1) {
                activityImageTwo.setVisibility(View.VISIBLE);
                activityImageTwo.setScaleType(ImageView.ScaleType.FIT_CENTER);
                loadActivityImage(activityModels.get(1).images, activityImageTwo);
            } else {
                activityImageTwo.setVisibility(View.INVISIBLE);
            }
            if (activityModels.size() > 2) {
                activityLayoutTwo.setVisibility(View.VISIBLE);
                activityImageThree.setVisibility(View.VISIBLE);
                activityImageThree.setScaleType(ImageView.ScaleType.FIT_CENTER);
                loadActivityImage(activityModels.get(2).images, activityImageThree);

                if (activityModels.size() > 3) {
                    activityImageFour.setVisibility(View.VISIBLE);
                    activityImageFour.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    loadActivityImage(activityModels.get(3).images, activityImageFour);
                } else {
                    activityImageFour.setVisibility(View.INVISIBLE);
                }
            } else {
                activityLayoutTwo.setVisibility(View.GONE);
            }

        } else {
            activityLayout.setVisibility(View.GONE);
            activityLayoutTwo.setVisibility(View.GONE);
        }

        if (boutiqueModel != null && boutiqueModel.onSale != null) {
            onSaleImage.setVisibility(View.VISIBLE);
            // The on-sale image spans the display minus 16 dp on each side. At 1080 px and a
            // density of 3, that is 1080 - 96 = 984.
            int imageWidth = DeviceUtils2.getDisplayWidth(getActivity().getApplicationContext()) - DeviceUtils2.dpToPx(getActivity(), 16) * 2;
            loadImage(boutiqueModel.onSale.icon, onSaleImage, imageWidth);
            onSaleImage.setOnClickListener(new OnSaleClickListener());
        } else {
            onSaleImage.setVisibility(View.GONE);
        }
        if (recommendSkins.size() > 0) {
            recommendTitle.setVisibility(View.VISIBLE);
            recommendLine.setVisibility(View.VISIBLE);
            // recommendAdapter is created once and notified on later refreshes, since it holds
            // recommendSkins itself.
            if (recommendAdapter == null) {
                recommendAdapter = new BoutiqueAdapter(getActivity(), recommendSkins, 1, 0, 0, 2);
                recommendGrid.setAdapter(recommendAdapter);
            } else {
                recommendAdapter.notifyDataSetChanged();
            }
        } else {
            recommendTitle.setVisibility(View.GONE);
            recommendLine.setVisibility(View.GONE);
        }
        // Up to 5 entries use one column each; 6 to 8 use 4 columns; more use 5. With 7 entries,
        // that gives two rows of 4 and 3.
        int entranceSize = entranceModels.size();
        if (entranceSize > 0) {
            int numColumn;
            if (entranceSize <= 5) {
                numColumn = entranceModels.size();
            } else if (entranceSize <= 8) {
                numColumn = 4;
            } else {
                numColumn = 5;
            }
            entranceGrid.setNumColumns(numColumn);
            entranceGrid.setVisibility(View.VISIBLE);
            entranceAdapter.notifyDataSetChanged();
        } else {
            entranceGrid.setVisibility(View.GONE);
        }
    }

    /**
     * Activity images share the width computed in initViews, so all four slots are scaled alike.
     */
    public void loadActivityImage(String url, LoaderImageView imageView) {
        loadImage(url, imageView, activityImageWidth);
    }

    /**
     * The height scales the image size derived from the URL to defaultWidth. A 300 by 150 image at
     * a width of 522 gets 150 * 522 / 300 = 261. Over 2500 falls back to a third of the display
     * height. With no size, the height is 355 px and the image is centred. The layout params must
     * be LinearLayout.LayoutParams.
     */
    public void loadImage(String url, LoaderImageView imageView, int defaultWidth) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        int[] sizes = ImageSizeUtils.getImageSize(url);
        if (sizes != null && sizes.length == 2) {
            layoutParams.height = sizes[1] * defaultWidth / sizes[0];
            if (layoutParams.height > 2500) {
                layoutParams.height = DeviceUtils2.getDisplayHeight(getActivity().getApplicationContext()) / 3;
            }
        } else {
            layoutParams.height = 355;
            imageView.setScaleType(ImageView.ScaleType.CENTER);//未配置大小时图片居中加载
        }
        ImageOptions imageOptions = new ImageOptions();
        imageOptions.placeholderRes = R.color.black_f;
        imageOptions.failHolder = 0;
        imageOptions.retryHolder = 0;
        imageOptions.bgHolder = 0;
        // The loader gets the same width and height as the slot, so the image is sized to the
        // space it fills.
        imageOptions.width = defaultWidth;
        imageOptions.height = layoutParams.height;
        imageOptions.radius = 10;

        ImageLoader.getInstance().displayImage(getActivity().getApplicationContext(), imageView, url, imageOptions, null);

    }

}
