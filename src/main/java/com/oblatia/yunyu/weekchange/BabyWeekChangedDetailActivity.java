/*
 * Shows a list of baby changes in a RecyclerView and scrolls it to the routed day or week.
 * initData reads the cached update time first. With no network it renders the cached JSON;
 * otherwise it passes that time to BabyGrowManager.fetchBabyChangeDetail. A non-empty server
 * result is displayed and cached. An empty result falls back to the cache, and when the cache is
 * empty too, the stored time is overwritten with 0. Cache keys get the current language appended,
 * so each language keeps a separate copy. Tapping the loading view reruns initData.
 */
package com.oblatia.yunyu.weekchange;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.quavolix.intl.IntlManager;
import com.oblatia.dilutions.annotations.ActivityProtocol;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.plugin.ui.tools.PregnancyActivity;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.yunyu.babyweek.dratevio.manager.BabyGrowManager;
import com.oblatia.yunyu.babyweek.dratevio.model.BabyChangeBean;
import com.oblatia.yunyu.weekchange.adapter.BabyWeekChangeDetailAdapter;

import app.AppContextHolder;

import callback.LoadCallback;

@ActivityProtocol("/yunyu/babyWeekChanged/dayChanged")
public class BabyWeekChangedDetailActivity extends PregnancyActivity {
    private RecyclerView listView;
    private LoadingView loadingView;
    private BabyWeekChangeDetailAdapter adapter;
    private Context context;
    @ActivityProtocolExtra("babyDays")
    int babyDays = -1;
    @ActivityProtocolExtra("isBabyBorn")
    boolean isBabyBorn = true;
    @ActivityProtocolExtra("week")
    int week;
    private static int MAX_WEEKS = 52;
    /**
     * Base cache keys. The current language code is appended on every read and write.
     */
    private final String dataKey = "tag_baby_week_changed_data";
    private final String timeKey = "tag_baby_week_changed_time";


    private void initData() {
        // The loading status is set before any branch, and every branch below ends by setting
        // another status.
        loadingView.setStatus(111101);
        long update_at = readCachedTime();
        if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            BabyChangeBean bean = JSON.parseObject(readCachedData(), BabyChangeBean.class);
            // A missing bean or an empty change list offline shows status 30300001, while the
            // online error paths use 50500001.
            if (bean == null || bean.getChanges() == null || bean.getChanges().isEmpty()) {
                loadingView.setStatus(30300001);
            } else {
                adapter.setChangeList(bean.getChanges());
                int position;
                // The index treats row i as day i+1. For example, babyDays 10 scrolls to row 9;
                // without a day, week 3 scrolls to row (3-1)*7 = 14.
                if (babyDays > 0) {
                    position = babyDays - 1;
                } else {
                    position = (week - 1) * 7;
                }
                listView.scrollToPosition(position);
                loadingView.setStatus(0);
            }
            return;
        }
        BabyGrowManager.getInstance().fetchBabyChangeDetail(update_at, new LoadCallback<BabyChangeBean>() {
            @Override
            public void onSuccess(BabyChangeBean bean) {
                // An empty server list is treated like no update, so the cached copy is shown
                // instead.
                if (bean.getChanges() == null || bean.getChanges().isEmpty()) {
                    BabyChangeBean cacheBean = JSON.parseObject(readCachedData(), BabyChangeBean.class);
                    if (cacheBean == null || cacheBean.getChanges() == null || cacheBean.getChanges().isEmpty()) {
                        // With no usable cache, the stored update time is set to 0 so the next
                        // fetch does not send a stale time.
                        FileStoreProxy.putInt(timeKey + IntlManager.Companion.getSettings().getCurrentLanguage(), 0);
                        loadingView.setStatus(50500001);
                    } else {
                        adapter.setChangeList(cacheBean.getChanges());
                        int position;
                        if (babyDays > 0) {
                            position = babyDays - 1;
                        } else {
                            position = (week - 1) * 7;
                        }
                        listView.scrollToPosition(position);
                        loadingView.setStatus(0);
                    }
                    return;
                }
                adapter.setChangeList(bean.getChanges());
                int position;
                if (babyDays > 0) {
                    position = babyDays - 1;
                } else {
                    position = (week - 1) * 7;
                }
                listView.scrollToPosition(position);
                // Caching happens only on this non-empty path, so an empty response never
                // overwrites a good cached copy.
                cacheData(bean);
                loadingView.setStatus(0);
            }

            @Override
            public void onFailed(String error) {
                // A failed fetch goes straight to the error status without reading the cache;
                // tapping the loading view retries.
                loadingView.setStatus(50500001);

            }
        });
    }

    private String readCachedData() {
        return FileStoreProxy.getString2(dataKey + IntlManager.Companion.getSettings().getCurrentLanguage());
    }

    private long readCachedTime() {
        return FileStoreProxy.getLong2(timeKey + IntlManager.Companion.getSettings().getCurrentLanguage(), 0);
    }

    private void initViews() {
        getTitleBar().setTitle(DynamicLangController.getString(R.string.mother_everyday_change));
        loadingView = findViewById(R.id.loading_view);
        listView = findViewById(R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false/*reverseLayout*/);
        listView.setLayoutManager(layoutManager);
        // The adapter starts with no list and is filled later by setChangeList in initData.
        adapter = new BabyWeekChangeDetailAdapter(this, null, isBabyBorn);
        listView.setAdapter(adapter);
        loadingView.setOnClickListener(v -> onRetryClick(v));
    }

    private void onRetryClick(View v) {
        initData();
    }


    private void cacheData(BabyChangeBean bean) {
        String currentLanguage = IntlManager.Companion.getSettings().getCurrentLanguage();
        String changedData = JSON.toJSONString(bean);
        FileStoreProxy.putString(dataKey + currentLanguage, changedData);
        // The server's update time is stored alongside the data and read back by readCachedTime
        // for the next fetch.
        FileStoreProxy.putLong(timeKey + currentLanguage, bean.getUpdate_at());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_week_changed_detail);
        // initViews must run first because initData uses loadingView, adapter and listView.
        initViews();
        initData();
    }
}
