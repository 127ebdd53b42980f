/*
 * Lists daily growth articles for either the mother or the baby, chosen by the isMother extra,
 * with a week header row inserted before the first item of each new week. loadData reads the
 * cached update time. Offline, it renders the cached JSON; online, it calls
 * GrowthArticleManager.fetchArticle with "mom" or "baby" and that time. Non-empty results are
 * shown and cached, and empty ones fall back to the cache. After the adapter receives the list
 * with headers, findScrollPosition picks the row for the routed day or week. Cache keys combine a
 * base key, the language and the mom/baby suffix, so the two lists never share a copy.
 */
package com.oblatia.yunyu.weekchange;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.quavolix.intl.IntlManager;
import com.oblatia.dilutions.annotations.ActivityProtocol;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.yunyu.controller.PregnancyWeekUtil;
import com.oblatia.yunyu.weekchange.adapter.GrowthArticleAdapter;
import com.oblatia.yunyu.weekchange.manager.GrowthArticleManager;
import com.oblatia.yunyu.weekchange.model.GrowthArticleBean;
import com.oblatia.yunyu.weekchange.model.GrowthArticleItem;
import com.melnerix.callbacks.NetResultCallBack;

import app.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

@ActivityProtocol("/yunyu/motherBabyWeekChanged/motherDayChanged")
public class GrowthArticleActivity extends TorneViaActivity {
    private RecyclerView recyclerView;
    private LoadingView loadingView;
    private GrowthArticleAdapter adapter;

    @ActivityProtocolExtra("isMother")
    private boolean isMother;
    @ActivityProtocolExtra("week")
    private int week;
    /**
     * -1 means no day was routed. findScrollPosition may overwrite this field, and the new value
     * persists across retries.
     */
    @ActivityProtocolExtra("day")
    private int day = -1;

    private final String dataKey = "tag_growth_article_data";
    private final String timeKey = "tag_growth_article_time";

    private void initViews() {
        // Both the title and the fetch type follow isMother.
        titleBarCommon.setTitle(DynamicLangController.getString(isMother ? R.string.mother_day_change : R.string.baby_day_change));
        titleBarCommon.setLeftClickListener(this::onBackClick);
        loadingView = findViewById(R.id.loadingView);
        recyclerView = findViewById(R.id.rv_today_change);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Starts empty; setNewData fills it in loadData.
        adapter = new GrowthArticleAdapter(null);
        recyclerView.setAdapter(adapter);
        loadingView.setOnClickLoadingViewListener(v -> onRetryClick(v));
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onRetryClick(View v) {
        loadData();
    }


    private void cacheData(GrowthArticleBean bean) {
        String currentLanguage = IntlManager.Companion.getSettings().getCurrentLanguage();
        String changedData = JSON.toJSONString(bean);
        // The key is base tag, then language, then "mom" or "baby", the same layout readCachedData
        // reads.
        FileStoreProxy.putString(dataKey + currentLanguage + (isMother ? "mom" : "baby"), changedData);
        // The ternary is written the other way round but yields the same suffix as readCachedTime.
        FileStoreProxy.putLong(timeKey + currentLanguage + (!isMother ? "baby" : "mom"), bean.getUpdate_at());
    }

    private void loadData() {
        // Every branch below replaces this loading status.
        loadingView.setStatus(111101);
        long update_at = readCachedTime();
        if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            GrowthArticleBean bean = JSON.parseObject(readCachedData(), GrowthArticleBean.class);
            if (bean == null || bean.getChanges() == null || bean.getChanges().isEmpty()) {
                loadingView.setStatus(30300001);
            } else {
                // Headers are inserted before setNewData, so the scroll positions found afterwards
                // count header rows too.
                adapter.setNewData(insertWeekHeaders(bean.getChanges()));
                recyclerView.scrollToPosition(findScrollPosition(week));
                loadingView.setStatus(0);
            }
            return;
        }
        GrowthArticleManager.getInstance().fetchArticle(isMother ? "mom" : "baby", update_at, new NetResultCallBack<GrowthArticleBean>() {
            @Override
            public void onSuccess(@NonNull GrowthArticleBean bean) {
                if (bean.getChanges() == null || bean.getChanges().isEmpty()) {
                    GrowthArticleBean cacheBean = JSON.parseObject(readCachedData(), GrowthArticleBean.class);
                    if (cacheBean == null || cacheBean.getChanges() == null || cacheBean.getChanges().isEmpty()) {
                        // With neither server nor cached items, the stored time for this language
                        // and side is reset to 0.
                        FileStoreProxy.putInt(timeKey + IntlManager.Companion.getSettings().getCurrentLanguage() + (isMother ? "mom" : "baby"), 0);
                        loadingView.setStatus(50500001);
                    } else {
                        adapter.setNewData(insertWeekHeaders(cacheBean.getChanges()));
                        recyclerView.scrollToPosition(findScrollPosition(week));
                        loadingView.setStatus(0);
                    }
                    return;
                }
                adapter.setNewData(insertWeekHeaders(bean.getChanges()));
                recyclerView.scrollToPosition(findScrollPosition(week));
                cacheData(bean);
                loadingView.setStatus(0);
            }

            @Override
            public void onFailure(int errorType, String error) {
                // A failure while offline shows the offline status 30300001; any other failure
                // shows 50500001.
                if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                    loadingView.setStatus(30300001);
                    return;
                }
                loadingView.setStatus(50500001);

            }
        });
    }

    // 每跨入新的一周，在该周第一条前插入一个周标题项
    private List<GrowthArticleItem> insertWeekHeaders(List<GrowthArticleItem> list) {
        // Assumes items arrive in ascending day order. For days 1 to 15, no header is added for
        // days 1 to 6, headers are added before days 7 and 14, and lastWeek ends at 3.
        List<GrowthArticleItem> list2 = new ArrayList<>();
        int lastWeek = 1;
        for (GrowthArticleItem item : list) {
            // lastWeek starts at 1, so no header is ever added for days 0 to 6. A gap such as day
            // 6 followed by day 20 adds a single header for week 2.
            if (item.getDay() >= lastWeek * 7) {
                int currentWeek = item.getDay() / 7;
                GrowthArticleItem weekItem = new GrowthArticleItem();
                // The header's day is always a multiple of 7, namely the first day of that week as
                // counted here.
                weekItem.setDay(currentWeek * 7);
                weekItem.setWeek(true);
                list2.add(weekItem);
                list2.add(item);
                lastWeek = currentWeek + 1;
            } else {
                list2.add(item);
            }
        }
        return list2;
    }

    private int findScrollPosition(int details_index) {
        // For the mother list with no day or week routed, the current pregnancy day minus one
        // becomes day, so the match below lands on the item whose day equals the pregnancy day. A
        // negative result leaves day unchanged.
        if (isMother && day <= 0 && details_index <= 0) {
            int pregnancyDay = PregnancyWeekUtil.INSTANCE.getPregnancyDay() - 1;
            if (pregnancyDay >= 0) {
                day = pregnancyDay;
            }
        }
        List<GrowthArticleItem> list2 = adapter.getData();
        for (int i = 0; i < list2.size(); i++) {
            GrowthArticleItem item = list2.get(i);
            if (day != -1) {
                // Headers also carry a day, so when the target is a multiple of 7, the header
                // placed before that item is the row returned. For example, day 13 matches the
                // header for day 14.
                if (item.getDay() == day + 1) {
                    return i;
                }
            } else {
                // Week lookup goes by header rows only. For example, week 2 matches the header
                // with day 14. Week 0 has no header, so it falls through to row 0.
                if (item.isWeek() && item.getDay() / 7 == details_index) {
                    return i;
                }
            }

        }

        // No match scrolls to the top.
        return 0;
    }

    private String readCachedData() {
        String currentLanguage = IntlManager.Companion.getSettings().getCurrentLanguage();
        return FileStoreProxy.getString2(dataKey + currentLanguage + (isMother ? "mom" : "baby"));
    }

    private long readCachedTime() {
        String currentLanguage = IntlManager.Companion.getSettings().getCurrentLanguage();
        return FileStoreProxy.getLong2(timeKey + currentLanguage + (isMother ? "mom" : "baby"), 0);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_today_change;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must exist before loadData touches loadingView, adapter and recyclerView.
        initViews();
        loadData();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
