/*
 * Shows a list of sleep or step records, chosen by the "type" launch extra. onCreate sets the
 * header labels, wires the pull-to-load layout and a RecyclerView with a RecordAdapter, then
 * requests the first page. loadData runs the fetch off the UI thread through AsyncTaskRunner and
 * passes the result to handleResult on completion. handleResult turns the raw list into
 * ViewHolderModel rows and appends them to the adapter. The page and loading fields are shared
 * between these steps, so requests are kept one at a time.
 */
package com.quavolix.calendar.activity.abtestanalysisrecord;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.abtestanalysisrecord.adpater.RecordAdapter;
import com.quavolix.calendar.activity.abtestanalysisrecord.adpater.model.ViewHolderModel;
import com.quavolix.calendar.activity.abtestanalysisrecord.controller.HealthRecordController;
import com.quavolix.calendar.activity.abtestanalysisrecord.manager.HealthGraphDataManager;
import com.quavolix.calendar.activity.abtestanalysisrecord.model.SleepGraphData;
import com.quavolix.calendar.util.ListUtil;
import com.quavolix.pullrefresh.BasePtrFrameLayout;
import com.quavolix.pullrefresh.PtrRecyclerViewFrameLayout;
import com.quavolix.pullrefresh.lib.PtrFrameLayout;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.framework.base.FrameworkApplication;
import app.AppContextHolder;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.period.base.activity.TorneViaActivity;
import com.oblatia.sdk.common.taskold.AsyncTaskRunner;
import com.oblatia.sdk.core.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 运动/睡眠记录页
 */
public class AllSleepRecordActivity extends TorneViaActivity
{

    /**
     * Defaults to the sleep type when no extra is given; any value other than the step-number type
     * is sent to getRecordPage as is.
     */
    @ActivityProtocolExtra("type")
    private String type = HealthGraphDataManager.SLEEP_TYPE;
    private LoadingView loadingView;
    private PtrRecyclerViewFrameLayout ptrLayout;
    private RecyclerView recyclerView;
    private RecordAdapter adapter;
    /**
     * Page already requested: reset to 0 on refresh and incremented before each request, so the
     * first request asks for page 1.
     */
    private int page = 0;
    /**
     * True from the start of loadData until its task finishes; it drops overlapping loads caused
     * by repeated scroll or tap events.
     */
    private boolean loading;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_all_sleep;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setupTitle();
        initViews();
        loadData(true);
    }

    private void setupTitle()
    {
        getTitleBar().setTitle(FrameworkApplication.getApplication().getString(R.string.calendar_AllSleepRecordActivity_string_1));
        String text1;
        String text2;
        String text3;
        // Sleep records get three header columns; any other type gets a different set of labels
        // and hides the third column.
        if ( isSleepType() )
        {
            text1 = FrameworkApplication.getApplication().getString(R.string.calendar_AllSleepRecordActivity_string_2);
            text2 = FrameworkApplication.getApplication().getString(R.string.calendar_AllSleepRecordActivity_string_3);
            text3 = FrameworkApplication.getApplication().getString(R.string.calendar_AllSleepRecordActivity_string_4);
        }
        else
        {
            text1 = FrameworkApplication.getApplication().getString(R.string.calendar_AllSleepRecordActivity_string_5);
            text2 = FrameworkApplication.getApplication().getString(R.string.calendar_AllSleepRecordActivity_string_6);
            text3 = FrameworkApplication.getApplication().getString(R.string.calendar_AllSleepRecordActivity_string_7);
            ( (TextView) findViewById(R.id.title_all_text3) ).setVisibility(View.GONE);
        }
        ( (TextView) findViewById(R.id.title_all_text1) ).setText(text1);
        ( (TextView) findViewById(R.id.title_all_text2) ).setText(text2);
        ( (TextView) findViewById(R.id.title_all_text3) ).setText(text3);
    }

    private boolean isSleepType()
    {
        return HealthGraphDataManager.SLEEP_TYPE.equals(type);
    }

    private boolean isStepNumberType()
    {
        return HealthGraphDataManager.STEP_NUMBER_TYPE.equals(type);
    }

    private void initViews()
    {
        loadingView = (LoadingView) findViewById(R.id.activity_all_sleep_loadingview);
        ptrLayout = (PtrRecyclerViewFrameLayout) findViewById(R.id.lv_pull_to_refresh);
        ptrLayout.setCloseRefresh(true);
        ptrLayout.setOnPullLoadListener(new BasePtrFrameLayout.OnPullLoadListener()
        {
            @Override
            public void onRefresh(PtrFrameLayout frameLayout)
            {

            }

            // Reaching the list end requests the next page, which is appended to the rows already
            // shown.
            @Override
            public void onLoadMore()
            {
                loadData(false);
            }
        });
        recyclerView = ptrLayout.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecordAdapter();
        recyclerView.setAdapter(adapter);
        // Tapping the loading view retries from the first page.
        loadingView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                loadData(true);
            }
        });
    }

    /**
     * 加载数据
     *
     * @param refresh 是否从第一页重新加载
     */
    final void loadData(final boolean refresh)
    {
        if ( loading )
            return;//防重复加载
        loading = true;
        if ( refresh )
        {
            loadingView.setStatus(111101);
            // A refresh goes ahead when the network is available or the type is not sleep; sleep
            // with no network shows status 30300001 and clears loading so a later retry is not
            // blocked.
            if ( NetworkUtil.isNetworkAvailable(AppContextHolder.getContext()) || !isSleepType() ) //没网络时，睡眠类型不请求服务器
            {
                page = 0;
                // Reopens load-more, which showNoMoreData may have closed in an earlier pass.
                ptrLayout.setCloseLoadMore(false);
            }
            else
            {
                loadingView.setStatus(30300001);
                loading = false;
                return;
            }
        }
        // Example: a refresh sets page to 0, so the request uses 1; the next load-more uses 2.
        page++;
        AsyncTaskRunner.execute(AppContextHolder.getContext(), new AsyncTaskRunner.Task()
        {
            @Override
            public Object onExcute()
            {
                // Step data comes whole on refresh only; a load-more gets an empty list, which
                // ends paging in handleResult. Other types fetch 20 records per page.
                return isStepNumberType() ? (refresh ? HealthRecordController.getInstance().getStepNumberData() : new ArrayList<Object>()) : HealthRecordController.getInstance().getRecordPage(type, page, 20);
            }

            @Override
            public void onFinish(Object result)
            {
                // Cleared before handling, so an exception thrown in handleResult cannot leave
                // later loads blocked.
                loading = false;
                try
                {
                    handleResult(result, refresh);
                }
                catch ( Exception ex )
                {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * 处理服务端返回的结果
     *
     * @param result 请求结果
     * @param refresh 是否从第一页重新加载
     */
    private void handleResult(Object result, boolean refresh)
    {
        // A non-list result such as null shows status 20200001 on refresh and returns without
        // touching the pull layout.
        if ( result instanceof List )
        {
            List data = (List) result;
            if ( !ListUtil.getInstance().isEmpty(data) )
            {
                List<ViewHolderModel> list;
                if ( isSleepType() )
                {
                    // Sleep rows need the raw records converted to SleepGraphData first; step rows
                    // are built straight from the raw list.
                    List<SleepGraphData> sleepGraphDatas = HealthRecordController.getInstance().toSleepGraphData(data);
                    list = com.quavolix.calendar.activity.abtestanalysisrecord.adpater.helper.ViewHolderModelHelper.getInstance().createSleepModels(sleepGraphDatas);
                }
                else
                {
                    list = com.quavolix.calendar.activity.abtestanalysisrecord.adpater.helper.ViewHolderModelHelper.getInstance().createStepNumModels(data);
                }
                if ( !ListUtil.getInstance().isEmpty(list) )
                {
                    // Appends the new rows; finishLoadMore leaves load-more open for the next
                    // page.
                    adapter.addData(list);
                    if ( refresh )
                    {
                        loadingView.setStatus(0);
                    }
                    ptrLayout.finishLoadMore(true);
                    return;
                }
            }
            else
            {
                // An empty first page shows status 20200001 and then falls through to close
                // load-more.
                if ( refresh )
                {
                    loadingView.setStatus(20200001);
                }
            }
        }
        else
        {
            if ( refresh )
            {
                loadingView.setStatus(20200001);
            }
            return;
        }
        // Reached when the data or the converted rows are empty, meaning no further pages.
        showNoMoreData();
    }

    /**
     * 显示没有更多数据了
     */
    private void showNoMoreData()
    {
        ptrLayout.setCloseLoadMore(true);
        ptrLayout.finishLoadMore(true);

    }

}
