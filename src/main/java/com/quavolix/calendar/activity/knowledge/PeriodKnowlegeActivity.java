/*
 * Shows the period knowledge screen: a list of knowledge groups with search, retry and per-group
 * actions. onCreate runs initUI, setListener and initData in that order, because the later two use
 * the views that initUI finds. initData creates the adapter and calls loadData, which sets the
 * loading status and asks PeriodKnowlegeController for the list. The result arrives on the main
 * thread in onPeriodKnowlegeEvent, which sets a status code and passes the data and mapping to the
 * adapter. A separate subscription records whether today falls inside the current period, and
 * resuming triggers a delayed exposure report.
 */
package com.quavolix.calendar.activity.knowledge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.controller.reactivex.DisposableManager;
import com.quavolix.calendar.controller.reactivex.KeyedObserver;
import com.quavolix.calendar.controller.reactivex.SingleValueObservable;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.pullrefresh.PtrRecyclerView;
import com.quavolix.pullrefresh.PtrRecyclerViewFrameLayout;
import com.oblatia.dilutions.annotations.ActivityProtocol;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.core.NetworkUtils;
import app.AppContextHolder;
import knowledge.PregnancyKnowledgeList;

import java.util.Calendar;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ActivityProtocol("/period/knowlege")
public class PeriodKnowlegeActivity extends TorneViaActivity implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPoint;

    /**
     * The cycle mode is read in initUI; it is -1 until then.
     */
    public int mode = -1;
    private PtrRecyclerViewFrameLayout frameLayout;
    private PtrRecyclerView recyclerView;
    /**
     * Set by checkPeriodingStatus once its work runs; it is false until then.
     */
    public boolean isPerioding;
    LoadingView loadingView;
    PeriodKnowledgeAdapter adapter;
    private PeriodKnowlegeController knowledgeManager;
    private static final String LOG_TAG = "PeriodKnowlegeActivity";

    public static void enter(Context context) {
        Intent intent = new Intent(context, PeriodKnowlegeActivity.class);
        // NEW_TASK lets callers start this screen from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void checkPeriodingStatus() {
        DisposableManager.subscribe(new SingleValueObservable<Object>() {
            @Override
            protected Object startOnNext() {
                Calendar periodStart =
                        CalendarController2.getInstance().getCurrentPeriodManager().getFirstStart();
                Calendar period_end =
                        CalendarController2.getInstance().getCurrentPeriodManager().getFirstEnd();
                // True when the current date lies in the range from the first period start to the
                // first period end, as checked by CalendarHelper.isInclusiveRange.
                isPerioding = CalendarHelper.isInclusiveRange(periodStart,period_end,Calendar.getInstance());
                // The returned value only completes the single-value stream; the actual result is
                // carried by isPerioding.
                return "success";
            }
        }, new KeyedObserver<Object>(LOG_TAG, "initIsPerioding"));
    }

    @Override
    public void onClick(View v) {
        try {
            // Uses the same closure pattern as the list's click listeners: the tap, this activity
            // and a join point go to AspectJFix.aroundOnClick.
            AspectJFix.getInstance().aroundOnClick(new PeriodKnowlegeActivityIClickClosure(new Object[]{this,v,Factory.makeJP(joinPoint, this, this, v)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final void handleClick(PeriodKnowlegeActivity activity, View v, JoinPoint jp) {
        switch (v.getId()) {

        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_period_knowlege;
    }


    private void initData() {
        knowledgeManager = PeriodKnowlegeController.getInstance();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PeriodKnowledgeAdapter(recyclerView);
        recyclerView.setAdapter(adapter);
        loadData();
    }

    private void initUI() {
        mode = CalendarController2.getInstance().getCycleManager().getMode();
        titleBarCommon.setTitle(DynamicLangController.getPluginString(R.string.calendar_PeriodKnowlegeActivity_string_1));

        frameLayout =
                findViewById(R.id.period_knowledge_ptr_recyclerView_f);
        recyclerView = (PtrRecyclerView) frameLayout.getRecyclerView();

        loadingView = findViewById(R.id.period_knowledge_loadingView);
        // Pull-to-refresh and load-more are both turned off, so fetching happens only through
        // loadData.
        frameLayout.setCloseLoadMore(true);
        frameLayout.setCloseRefresh(true);

        checkPeriodingStatus();
    }

    final void loadData() {
        // 111101 is the status set while the request is pending; RetryClickListener ignores taps
        // in this state, so a pending request is not repeated.
        loadingView.setStatus(111101);
        knowledgeManager.requestKnowledgeList(0);
    }

    private void setListener() {
        titleBarCommon.setRightIconRes(R.drawable.icon_left_search);
        titleBarCommon.setRightClickListener(new SearchClickListener(this));
        loadingView.setOnClickListener(new RetryClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        setListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Disposes the subscriptions registered under LOG_TAG, including the period check, before
        // the base class tears down.
        DisposableManager.getInstance().dispose(LOG_TAG);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPeriodKnowlegeEvent(PregnancyKnowledgeList event) {
        if (event.data != null) {
            // An empty list gets status 20200001 and a non-empty one gets 0; in both cases the
            // adapter still receives the data and the mapping.
            if (((List) event.data).isEmpty()) {
                loadingView.setStatus(20200001);
            } else {
                loadingView.setStatus(0);
            }
            adapter.setData((List) event.data, event.mapping);
        } else {
            // Null data gets 50500001 when the network is available and 30300001 when it is not;
            // only 30300001 is retried by a tap on the loading view.
            if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                loadingView.setStatus(50500001);
            } else {
                loadingView.setStatus(30300001);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (adapter != null) {
            // The report waits one second after resume. Tips already reported stay in the
            // adapter's shown-id list, so only newly visible ones are sent.
            frameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.reportVisibleTips();
                }
            }, 1000L);
        }
    }

    // Rethrows any throwable from the advice without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    private static void preClinit() {
        Factory factory = new Factory("PeriodKnowlegeActivity.java", PeriodKnowlegeActivity.class);
        // This is the static part for the activity's own onClick, and every join point it makes
        // uses it.
        joinPoint =factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.activity.knowledge.PeriodKnowlegeActivity", "android.view.View", "v", "", "void"), 150);

    }

    static {
        preClinit();
    }
}
