/*
 * Renders the home-list card for today's symptom forecast. convert stores the view holder, wires
 * the card and record-button clicks, and then starts loadPredictData and exposure tracking.
 * loadPredictData first checks the locally stored period cycles and today's built report. If there
 * is no recent real period, or only demo data, it draws placeholders through showEmptyState;
 * otherwise it calls the forecast API and fills up to two symptom slots and one discharge slot.
 * The holder field is shared by convert, the async callback and showEmptyState, and dataLoaded
 * decides whether refreshIfVisible reloads.
 */
package com.oblatia.minimal;

import app.net.MinimalApi;
import app.AppContextHolder;
import analytics.exposure.ExposureListener;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.velmefen.seeyou.controller.PeriodHomeStatisticsController;
import com.velmefen.seeyou.ui.activity.period.model.HomeIntlTodayForecastData;
import com.velmefen.seeyou.ui.activity.period.toolsdelegate.HomeBaseDelegate;
import com.quavolix.calendar.controller.CalendarProviderController;
import com.quavolix.calendar.model.PeriodCycleOutsidePregnancyModel;
import com.quavolix.calendar.periodreport.utils.PeriodIconUtils;
import com.quavolix.calendar.todayreport.adapter.v3.controller.TodayReportV3Controller;
import com.quavolix.calendar.todayreport.model.BaseIntelTodayReportModel;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.util.PeriodRecordHelper;
import com.quavolix.intl.R;
import com.quavolix.wukong.analytics.AnalyticsAgent;
import com.quavolix.wukong.analytics.entity.BiEntity;
import com.quavolix.wukong.analytics.entity.ExposureEntityBuilder;
import com.oblatia.dilutions.Router;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.http.HostConfig;
import com.oblatia.minimal.model.Condition;
import com.oblatia.minimal.model.HomeModulModel;
import com.oblatia.minimal.model.MinimalPredictConditionData;
import com.oblatia.minimal.model.NewIcon;
import com.oblatia.sdk.common.http.mountain.Mountain;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.ImageOptions;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.NetworkUtils;
import com.melnerix.callbacks.NetResultCallBack;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 首页今日症状预测
 */
public class TodayForecastDelegate extends HomeBaseDelegate {
    /**
     * Used to scope exposure tracking to the hosting fragment.
     */
    private Fragment fragment;
    /**
     * Each delegate instance creates its own service against the CMS host.
     */
    private MinimalApi forecastApi = Mountain.getInstance(HostConfig.getCmsHost()).createService(MinimalApi.class);
    /**
     * Configured once in the constructor and shared by all three forecast icons.
     */
    private ImageOptions imageOptions = new ImageOptions();
    /**
     * Set to true only in onSuccess and never reset, so after one successful load refreshIfVisible
     * always reloads when the network is available.
     */
    private boolean dataLoaded = false;
    /**
     * Holds the most recently bound holder; it is null until the first convert call, and both
     * showEmptyState and onSuccess check for that.
     */
    private BaseViewHolder holder;

    public TodayForecastDelegate(Fragment fragment, RecyclerView.Adapter adapter) {
        super(adapter);
        this.fragment = fragment;
        imageOptions.placeholder = R.color.black_f;
        imageOptions.scaleType = ImageView.ScaleType.CENTER_CROP;
        // A 24 dp corner radius, converted to pixels for the current display.
        imageOptions.radius = DeviceUtils2.dpToPx(AppContextHolder.getContext(), 24.0F);
    }

    @Override
    public int getItemType() {
        return 73;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_delegate_today_forecast;
    }

    @Override
    public void convert(BaseViewHolder holder, MultiItemEntity item) {
        this.holder = holder;
        // Only a HomeIntlTodayForecastData item is accepted; any other item, or null, shows the
        // placeholder state and sets no click handlers.
        HomeModulModel todayForecastData = (item instanceof HomeIntlTodayForecastData) ? (HomeIntlTodayForecastData) item : null;
        if (todayForecastData == null) {
            showEmptyState();
            return;
        }

        // An empty name leaves the layout's default title in place.
        if (!TextUtils.isEmpty(todayForecastData.getName())) {
            holder.setText(com.appsflyer.R.id.title, todayForecastData.getName());
        }
        // These extras travel with the navigation so the report screen receives the sub-label and
        // the scroll-to-symptom flag.
        HashMap args = new HashMap<>();
        args.put("subLabel", "症状预测");
        args.put("scrollToSymptom", true);
        // This default route is used when the module gives no more_uri.
        String url = "oblatia:///intel/today/report_v2";
        if (!TextUtils.isEmpty(todayForecastData.getMore_uri())) {
            url = todayForecastData.getMore_uri();
        }
        // A final copy is needed because the lambda below captures it.
        final String finalUrl = url;
        holder.getView(R.id.rl_item_view).setOnClickListener(v -> {
            PeriodHomeStatisticsController.getInstance().reportClick(PeriodHomeStatisticsController.HomeModule.TYPE_TODAY_FORECAST);
            Router.getInstance().navigate(finalUrl, args);
        });
        holder.getView(R.id.tv_record).setOnClickListener(v -> {
            PeriodHomeStatisticsController.getInstance().reportClick(PeriodHomeStatisticsController.HomeModule.TYPE_TODAY_FORECAST);
            Activity activity = WatcherManager2.getInstance().getActivityWatcher().getTopActivity();
            // The picker callback is empty, so a record made here does not reload this card.
            PeriodRecordHelper.getInstance().showPeriodRecordPicker(activity, bookmodel -> {
            });
        });
        // A forecast load starts on every bind, so each rebind can issue a new request.
        loadPredictData();
        View mEmptyContent = holder.getView(com.oblatia.home.R.id.ll_content);
        trackExposure(mEmptyContent);
    }

    private void trackExposure(View mEmptyContent) {
        try {
            // An exposure ratio of 1 means the content view must be fully visible before exposure
            // completes.
            AnalyticsAgent.trackClick(mEmptyContent, ExposureEntityBuilder.newBuilder()
                    .setFragment(fragment)
                    .setExposureKey("TodayForecastDelegate")
                    .setExposureRatio(1f)
                    .setExposureListener(new ExposureListener() {
                        @Override
                        public boolean onInterpectExposure(String tag, BiEntity biEntity) {
                            // Returns false for every tag.
                            return false;
                        }

                        @Override
                        public void onExposureCompelete(boolean b, String s, BiEntity biEntity) {
                            // Each completed exposure reports the module as shown to the home
                            // statistics controller.
                            PeriodHomeStatisticsController.getInstance().showModule(PeriodHomeStatisticsController.HomeModule.TYPE_TODAY_FORECAST);
                        }
                    })
                    .build());
        } catch (Exception e) {
            // Errors while registering exposure are only printed; binding continues.
            e.printStackTrace();
        }
    }

    /**
     * Reloads only when the network is up and at least one earlier request succeeded; before that
     * it does nothing.
     */
    public void refreshIfVisible() {
        if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext()) && dataLoaded) {
            loadPredictData();
        }
    }

    public void loadPredictData() {

        List<PeriodCycleOutsidePregnancyModel> lastCycles = CalendarProviderController.getInstance().getOutsidePregnancyCycles(false);
        if (lastCycles.size() == 0) {
            // 未添加过经期
            showEmptyState();
            return;
        } else if (lastCycles.size() > 0) {
            // 找到足够的经期周期数（跳过180天前的数据）
            PeriodCycleOutsidePregnancyModel firstLastCycle = null;
            PeriodCycleOutsidePregnancyModel secondLastCycle = null;
            PeriodCycleOutsidePregnancyModel thirdLastCycle = null;
            // Walks from the last cycle backwards. The first non-virtual cycle found becomes
            // firstLastCycle if its start is within 181 days counting today: a start 180 days ago
            // gives 180 + 1 = 181 and is accepted, while 181 days ago gives 182 and stops the
            // loop. Virtual cycles met before it are skipped. The checks run third, then second,
            // then first, so a cycle fills only one slot per pass, and the next two elements,
            // virtual or not, become second and third.
            for (int i = lastCycles.size() - 1; i >= 0; i--) {
                PeriodCycleOutsidePregnancyModel cycle = lastCycles.get(i);
                if (firstLastCycle != null && secondLastCycle != null && thirdLastCycle == null) {
                    thirdLastCycle = cycle;
                }
                if (firstLastCycle != null && secondLastCycle == null) {
                    secondLastCycle = cycle;
                }
                if (firstLastCycle == null && !cycle.isVirtualPeriod()) {
                    long daysBetween = CalendarHelper.daysBetween(cycle.getStartCalendar(), Calendar.getInstance());
                    if (daysBetween + 1 <= 181) {
                        firstLastCycle = cycle;
                    } else {
                        break;
                    }
                }
                // The loop stops once three cycles have been collected.
                if (thirdLastCycle != null) break;
            }
            // With no real cycle inside the window, the placeholders are shown.
            if (firstLastCycle == null) {
                // 没有足够的经期记录
                showEmptyState();
                return;
            }
        }

        // 考虑模拟数据问题
        ArrayList<MultiItemEntity> list = TodayReportV3Controller.Companion.getInstance3().buildReportList(1, Calendar.getInstance());
        if (list == null || list.size() == 0) {
            showEmptyState();
            return;
        }
        BaseIntelTodayReportModel daily = (BaseIntelTodayReportModel) list.get(0);
        // Demo data is treated like missing data, and the placeholders are shown.
        if (daily == null || daily.isDemoData()) {
            showEmptyState();
            return;
        }
        // The request sends the cycle range as "start,end" and the cycle day as text, for example
        // "14".
        String date = daily.getCircleDataModel().getStartDate() + "," + daily.getCircleDataModel().getEndDate();
        String type = String.valueOf(daily.getCircleDataModel().getCycleDay());
        forecastApi.getPredictCondition(type, date).enqueue(new NetResultCallBack<MinimalPredictConditionData>() {
            @Override
            public void onSuccess(@NonNull MinimalPredictConditionData result) {
                // dataLoaded is set before the result is inspected, so even an empty condition
                // list enables later refreshes.
                dataLoaded = true;
                if (result.getCondition().size() > 0) {
                    // Returns before touching any view if no holder has been bound yet.
                    if (holder == null) return;
                    Condition condition = result.getCondition().get(0);
                    holder.setText(R.id.tv_zhengzhuang_title, condition.getMod_title());
                    List<NewIcon> newIcon = condition.getNew_icon();
                    // The first condition fills up to two symptom slots, taken from its first two
                    // icons.
                    if (!newIcon.isEmpty()) {
                        holder.setText(R.id.tv_zhengzhuang1, newIcon.get(0).getText());
                        LoaderImageView iv = (LoaderImageView) holder.getView(R.id.iv_zhengzhuang1);
                        if (iv != null) {
                            ImageLoader.getInstance().displayImage(AppContextHolder.getContext(), iv, newIcon.get(0).getImg(), imageOptions, null);
                        }
                    }
                    if (newIcon.size() > 1) {
                        holder.setText(R.id.tv_zhengzhuang2, newIcon.get(1).getText());
                        LoaderImageView iv = (LoaderImageView) holder.getView(R.id.iv_zhengzhuang2);
                        if (iv != null) {
                            ImageLoader.getInstance().displayImage(AppContextHolder.getContext(), iv, newIcon.get(1).getImg(), imageOptions, null);
                        }
                    }
                }
                // The second condition, if present, fills the single discharge slot.
                if (result.getCondition().size() > 1) {
                    Condition condition = result.getCondition().get(1);
                    holder.setText(R.id.tv_baidai_xueliang_title, condition.getMod_title());
                    List<NewIcon> newIcon = condition.getNew_icon();
                    if (newIcon != null && newIcon.size() > 0) {
                        holder.setText(R.id.tv_baidai, newIcon.get(0).getText());
                        LoaderImageView iv = (LoaderImageView) holder.getView(R.id.iv_baidai);
                        if (iv != null) {
                            ImageLoader.getInstance().displayImage(AppContextHolder.getContext(), iv, newIcon.get(0).getImg(), imageOptions, null);
                        }
                    }
                }
                // Every success hides the no-period hint, whatever the number of conditions.
                holder.getView(R.id.ll_no_period).setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
    }

    /**
     * 显示预测为空的状态
     */
    private void showEmptyState() {
        // Does nothing before the first bind.
        if (holder == null) return;
        holder.setText(R.id.tv_zhengzhuang_title, DynamicLangController.getPluginString(com.oblatia.home.R.string.symptom));
        // Placeholder symptom icons are looked up by symptom key and drawn at 48 dp.
        holder.setImageBitmap(R.id.iv_zhengzhuang1, PeriodIconUtils.Companion.loadIconBitmap(AppContextHolder.getContext(),
                DeviceUtils2.dpToPx(mContext, 48.0F), PeriodIconUtils.Companion.getSymptomIcon("失眠")));
        holder.setText(R.id.tv_zhengzhuang1, DynamicLangController.getPluginString(com.oblatia.home.R.string.summary_shimian));
        holder.setImageBitmap(R.id.iv_zhengzhuang2, PeriodIconUtils.Companion.loadIconBitmap(AppContextHolder.getContext(),
                DeviceUtils2.dpToPx(mContext, 48.0F), PeriodIconUtils.Companion.getSymptomIcon("头痛")));
        holder.setText(R.id.tv_zhengzhuang2, DynamicLangController.getPluginString(com.oblatia.home.R.string.summary_toutong));

        holder.setText(R.id.tv_baidai_xueliang_title, DynamicLangController.getPluginString(com.oblatia.home.R.string.calendar_module_sybero_baidai));
        holder.setImageResource(R.id.iv_baidai, com.oblatia.home.R.drawable.icon_record_leucorrhea_stiff);
        holder.setText(R.id.tv_baidai, DynamicLangController.getPluginString(com.oblatia.home.R.string.baidai_type_2));

        // Shows the no-period hint; a later successful load hides it again.
        holder.getView(R.id.ll_no_period).setVisibility(View.VISIBLE);
    }
}
