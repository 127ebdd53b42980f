/*
 * Shows the tool grid: it requests the tool list over HTTP, merges in ads from
 * PregnancyToolAdLoader and feeds the result to a lazily built ToolAdapter in a 4-column grid. As
 * rows attach to the window it records exposure statistics, deduplicated per position through
 * ToolStatistics.extraParams, and taps go to doJumpByClick, which picks a destination from the
 * tool's uri and A/B settings. The title is chosen in onResume from the baby id and the shown role
 * mode. A BabyTypedItem event can close the screen, deferred to the next onResume when the
 * activity is not resumed.
 */
package com.quavolix.calendar.activity.tool;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.quavolix.calendar.R;
import com.quavolix.calendar.activity.CalendarBaseActivity;
import com.quavolix.calendar.adapter.ToolAdapter;
import com.quavolix.calendar.adapter.factory.DefaultViewHolderFactory;
import com.quavolix.calendar.controller.BiStatisticsController;
import com.quavolix.calendar.http.CalendarHttpManager;
import com.quavolix.calendar.http.HttpCallback;
import com.quavolix.calendar.http.ToolStatistics;
import com.quavolix.calendar.model.ToolModel;
import com.quavolix.calendar.procotol.PregnancyCalendarStub;
import com.quavolix.calendar.procotol.SeeyouCalendar2ToolStub;
import com.quavolix.calendar.procotol.ToolJumpProtocal;
import com.quavolix.calendar.util.UrlParams;
import com.quavolix.crsdk.wallet.PregnancyToolActivityWallet;
import com.quavolix.crsdk.wallet.library.core.RequiresWallet;
import com.quavolix.loading.LoadingManager;
import com.oblatia.app.common.abtest.ABTestManager2;
import com.oblatia.app.common.abtest.bean.ABTestBean;
import com.oblatia.app.common.event.EventReporter;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.dilutions.Router;
import com.oblatia.dilutions.annotations.ActivityProtocol;
import com.oblatia.dilutions.annotations.ActivityProtocolExtra;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.utils.UriCallParams;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.StringUtils;

import json.JsonUtils;

import app.AppContextHolder;
import app.FrameworkClient;
import app.event2.BabyTypedItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ActivityProtocol(value = "/tools/more")
@RequiresWallet(PregnancyToolActivityWallet.class)
public class PregnancyToolActivity extends CalendarBaseActivity implements PregnancyToolView {
    /**
     * These flags make recordBi2 report each tracked tool's exposure once per activity instance.
     */
    public static final String PREGNANY_KEY = "pregnany_key";
    public static final String TAG = "PregnancyToolActivity";
    private RecyclerView recyclerView;
    public List<ToolModel> toolModels = new ArrayList<>();
    private ToolAdapter adapter;
    private PregnancyToolAdLoader adHelper;
    private boolean hasRecordedBi130 = false;
    private boolean hasRecordedBi20 = false;
    private boolean titleSet = false;

    @ActivityProtocolExtra("isPregnancy")
    private boolean isPregnancy;
    @ActivityProtocolExtra("isFromCalendar")
    private boolean isFromCalendar;

    @ActivityProtocolExtra("position")
    private String position = "";

    @ActivityProtocolExtra("from")
    String from = "";

    @ActivityProtocolExtra("baby_id")
    private long babyId;

    @ActivityProtocolExtra("today_parenting_source")
    private String todayParentingSource;

    /**
     * Set when a close is requested while not resumed; onResume carries it out.
     */
    private boolean pendingFinish = false;

    /**
     * True from onResume until onStop, so a paused but visible screen still counts as resumed.
     */
    private boolean resumed = false;

    private void reportClick(ToolModel toolModel) {
        // Operation code "2" marks a click here, while onExplosureImp passes "1" for exposure.
        ToolStatistics.trackToolClick("2", getPositionTag(), toolModel);
        recordBi2(toolModel,2);
    }

    /**
     * Only tool id "393" (code 20) and "400" (code 130) are reported; oper_type 1 is exposure,
     * sent once per tool, and any other value is sent every time.
     */
    private void recordBi2(ToolModel toolModel, int oper_type) {
        if (toolModel == null || toolModel.getId() == null) {
            return;
        }
        int bi2 = 0;
        switch (toolModel.getId()) {
            case "393":
                bi2 = 20;
                break;
            case "400":
                bi2 = 130;
                break;
        }
        if (bi2 == 0) {//这个工具不需要上报
            return;
        }
        //曝光每个工具只上报一次
        if (oper_type==1){
            if (!hasRecordedBi20 && bi2 ==20){
                BiStatisticsController.getInstance().recordBi(AppContextHolder.getContext(), bi2, 4, oper_type);
                hasRecordedBi20 = true;
            }
            if (!hasRecordedBi130&&bi2==130){
                BiStatisticsController.getInstance().recordBi(AppContextHolder.getContext(), bi2, 4, oper_type);
                hasRecordedBi130 = true;
            }
        }else {
            BiStatisticsController.getInstance().recordBi(AppContextHolder.getContext(), bi2, 4, oper_type);
        }
    }

    /**
     * 孕期工具箱ab实验判断是否走flutter
     *
     * @param source 业务标识
     */
    public static boolean isCanJumpToFlutter(String source) {
        // Reads the "is_flutter" string of the "android_is_flutter" alias and checks whether it
        // contains source as a substring, e.g. a value holding "bbcsg,ymtz" passes for both
        // sources; any missing piece yields false.
        ABTestBean.ABTestAlias aBTestAlias = ABTestManager2.getAlias(AppContextHolder.getContext(), "android_is_flutter");
        if (aBTestAlias == null) {
            return false;
        }
        if (aBTestAlias.getVars() == null) {
            return false;
        }
        if (aBTestAlias.vars.get("is_flutter") == null) {
            return false;
        }
        return ((String) aBTestAlias.vars.get("is_flutter")).contains(source);
    }

    private String getPositionTag() {
        // Defaults to "2" when no position extra was given.
        return StringUtils.isNull(position) ? "2" : position;
    }

    private void parseIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        // Values passed as URI call params replace the annotated protocol extras for these two
        // fields.
        if (extras != null && UriCallParams.hasParams(intent)) {
            todayParentingSource = UriCallParams.getString("today_parenting_source", extras);
            from = UriCallParams.getString("from", extras);
        }
    }

    private int getTitleRes() {
        // Used only for a non-pregnancy title when the role mode is 3.
        if (ProtocolInterpreter.getDefault().create(PregnancyCalendarStub.class).isMotherMix()) {
            return R.string.mother_tool_txt_mixbbj;
        } else {
            return R.string.mother_tool_txt;
        }

    }

    /**
     * Returns "" rather than null when the alias or variable is absent, so callers get a non-null
     * default.
     */
    private Object getABTestValue(String aliasName, String varName) {
        if (!TextUtils.isEmpty(aliasName) && !TextUtils.isEmpty(varName)) {
            ABTestBean.ABTestAlias aBTestAlias = ABTestManager2.getAlias(AppContextHolder.getContext(), aliasName);
            if (aBTestAlias == null) {
                return "";
            }
            if (aBTestAlias.getVars() != null && aBTestAlias.getVars().containsKey(varName)) {
                return aBTestAlias.getVars().get(varName);
            }
        }
        return "";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // On this one device model swipe handling is turned off, and it must be set before
        // super.onCreate so the base class sees it.
        if ("vivo X9".equalsIgnoreCase(DeviceUtils2.getModel())) {
            isHandleSwipe = false;
        }
        super.onCreate(savedInstanceState);
        // Every other model gets a transparent window and parent background.
        if(!"vivo X9".equalsIgnoreCase(DeviceUtils2.getModel())){
            getParentView().setBackgroundResource(R.color.transparent);
            getWindow().setBackgroundDrawableResource(R.color.transparent);
        }

        parseIntentExtras();
        // The request starts before the ad loader exists; if it succeeds first, adHelper has been
        // assigned by then since the callback arrives later on the main thread.
        doHttpRequest();
        adHelper = PregnancyToolAdLoader.create(this).loadAds();
        // Falls back to the JSON params of the intent when no position arrived as an extra.
        if (TextUtils.isEmpty(position) && JsonUtils.hasParams(getIntent())) {
            position = JsonUtils.getString("position", getIntent());
        }
        try {
            // If the value is missing or not a number the exception is only printed and babyId
            // stays 0, which later selects the role-based title.
            if (babyId == 0) {
                babyId = Long.parseLong(JsonUtils.getString("baby_id", getIntent()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        recyclerView = findViewById(R.id.id_pregnancy_rv);
        // Wrapping the grid gives the loading frame a retry button that reissues the same request.
        LoadingManager.ofActivity(this).wrapLoadingFrame(recyclerView).setRetryAction(new Runnable() {
            @Override
            public void run() {
                doHttpRequest();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests under the "tool" tag so a late response does not touch this finished
        // screen.
        CalendarHttpManager.getInstance().cancelRequest("tool");
        if (adHelper != null) {
            // Detaches the loader so a late wallet result returns early.
            adHelper.release();
        }
        // extraParams is shared through the singleton; clearing it lets exposures be recorded
        // again next time.
        ToolStatistics.getInstance().extraParams.clear();
    }

    @Override
    public void doHttpRequest() {
        // An empty or null list returns early and leaves the loading frame in its current state.
        CalendarHttpManager.getInstance().requestTools(isPregnancy, "3", isFromCalendar, from, todayParentingSource, new HttpCallback.ErrorCallback<List<ToolModel>>() {
            @Override
            public void onSuccess(List<ToolModel> toolModels) {
                if (toolModels == null || toolModels.isEmpty()) {
                    return;
                }
                LoadingManager.ofActivity(PregnancyToolActivity.this).getLoader().showStatus(0);
                onPageRenderFinished();
                // adHelper.insertAds returns the list unchanged when no ads have arrived yet; the
                // ad callback merges them later.
                initRecycleViewData(adHelper.insertAds(toolModels));
            }

            @Override
            public void onError(String msg) {
                // The status code shown depends on whether the device is online.
                if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                    LoadingManager.ofActivity(PregnancyToolActivity.this).getLoader().showStatus(20200001);
                } else {
                    LoadingManager.ofActivity(PregnancyToolActivity.this).getLoader().showStatus(30300001);
                }
            }
        });
    }

    @Override
    public void onHttpError() {
        // Fallback list: a type 1 row with its top view hidden, then a type 3 row, which
        // doJumpByClick treats as a reload.
        List<ToolModel> toolModels = new ArrayList<>();
        ToolModel emptyView = new ToolModel();
        emptyView.setType(1);
        emptyView.setHideTopView(true);
        toolModels.add(0, emptyView);

        ToolModel secTopView = new ToolModel();
        secTopView.setType(3);
        toolModels.add(secTopView);

        initRecycleViewData(toolModels);
    }

    @Override
    public void initRecycleViewData(List<ToolModel> models) {
        // getAdapter builds the adapter and attaches it to the grid on first use, so the first
        // data set also sets up the RecyclerView.
        if (getAdapter() != null) {
            getAdapter().updateData(models);
            getAdapter().notifyDataSetChanged();
        }
    }

    public ToolAdapter getAdapter() {
        if (adapter == null) {
            // The adapter receives the toolModels field list, and the position lookups in
            // onExplosureImp and doJumpByClick read that same field.
            adapter = new ToolAdapter(toolModels, this);
            GridLayoutManager manager = new GridLayoutManager(this, 4);
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = adapter.getItemViewType(position);
                    // Header, tab and empty rows take all 4 columns; every other row takes 1,
                    // giving four tools per line.
                    if (type == DefaultViewHolderFactory.HEADER_LAYOUT || type == DefaultViewHolderFactory.TAB_LAYOUT || type == DefaultViewHolderFactory.EMPTY_LAYOUT) {
                        return 4;
                    }
                    return 1;
                }
            });
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    if (recyclerView != null) {
                        RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
                        if (viewHolder != null) {
                            // Each attach reports exposure for the row's adapter position;
                            // NO_POSITION (-1) is filtered out in onExplosureImp.
                            int position = viewHolder.getAdapterPosition();
                            onExplosureImp(position);
                        }
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                    // Any row leaving the window hides the tooltip shown by the calendar stub.
                    PregnancyCalendarStub stub = ProtocolInterpreter.getDefault().create(PregnancyCalendarStub.class);
                    stub.hideBaobaojiToolTip(PregnancyToolActivity.this);
                }
            });
        }
        return adapter;
    }

    /**
     * Returns the adapter without creating it, so the ad loader can tell whether the grid exists
     * yet.
     */
    public ToolAdapter justGetAdapter() {
        return adapter;
    }

    @Override
    public void onExplosureImp(int position) {
        if (!hasRecordedBi130 || !hasRecordedBi20) {
            // Reporting stops once both tracked tools have been seen.
            if (toolModels != null && toolModels.size() > 0 && position >= 0 && position < toolModels.size()) {
                recordBi2(toolModels.get(position),1);
            }
        }
        if (position < 0 || position >= toolModels.size()) {
            return;
        }
        ToolModel toolModel = toolModels.get(position);
        // Only type 0 rows are tools; other types get no exposure record.
        if (toolModel != null && toolModel.getType() == 0) {
            toolModel.baby_id = babyId;
            // The key joins position tag and row position, e.g. "2_5", so each row is recorded
            // once until extraParams is cleared.
            String key = getPositionTag() + "_" + position;
            if (ToolStatistics.getInstance().extraParams.get(key) == null) {
                int index = 0;
                if (position >= 0) {
                    // Rows of type 1 or 2 before the position are not tools, so they are
                    // subtracted; e.g. position 5 with such rows at 0 and 3 gives index 5 - 2 + 1
                    // = 4, the tool's 1-based place.
                    for (int i = 0; i < position; i++) {
                        if (toolModels.get(i).getType() == 1 || toolModels.get(i).getType() == 2) {
                            index++;
                        }
                    }
                }
                toolModel.index = position - index + 1;
                ToolStatistics.getInstance().extraParams.put(key, "toolId_" + toolModel.getId());
                ToolStatistics.trackToolClick("1", getPositionTag(), toolModel);
            }
        }
    }

    @Override
    public void doJumpByClick(int pos) {
        ToolModel toolModel = toolModels.get(pos);
        if (toolModel == null) {
            return;
        }
        int type = toolModel.getType();
        // Type 3 is the retry row built by onHttpError.
        if (type == 3) {//重新加载一遍工具箱接口
            doHttpRequest();
        } else if (type == 0) {
            toolModel.baby_id = babyId;
            int offset = 0;
            // Same 1-based tool index as in onExplosureImp, so click and exposure report matching
            // positions.
            for (int i = 0; i < pos; i++) {
                if (toolModels.get(i).getType() == 1 || toolModels.get(i).getType() == 2) {
                    offset++;
                }
            }
            toolModel.index = pos - offset + 1;

            String h5url = null;
            String orginalUrl = toolModel.getUri();
            try {
                // The uri may be a JSON object; its "url" member, when present, drives the height
                // and weight checks below.
                JSONObject obj = JsonUtils.toJSONObject(orginalUrl);
                if (obj != null && obj.containsKey("url")) {
                    h5url = obj.getString("url");
                }
                //验孕工具的地址补上biposition参数
                if (!StringUtils.isNull(orginalUrl) && orginalUrl.startsWith("quavolix.linggan:///tools/gravidityCheck")) {
                    orginalUrl = UrlParams.putParam(orginalUrl, "biposition", 4);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On a parse failure the uri is reset, dropping any biposition already added.
                orginalUrl = toolModel.getUri();
            }

            // The checks run in order, and the first match decides the destination.
            if (orginalUrl != null && orginalUrl.contains("/tools/baobaoji")) {
                jumpWithUri(orginalUrl, toolModel);
            } else if (!TextUtils.isEmpty(h5url) && h5url.contains("/height")) {
                // When the A/B value lists the source the page opens as a named route; otherwise
                // the tool uri is used.
                if (isCanJumpToFlutter("bbcsg")) {
                    openFlutter("BabyHeightCalc");
                } else {
                    jumpToUri(orginalUrl, toolModel);
                }
            } else if (!TextUtils.isEmpty(h5url) && h5url.contains("/weight-calc")) {
                if (isCanJumpToFlutter("ymtz")) {
                    openFlutter("MomWeightBox");
                } else {
                    jumpToUri(orginalUrl, toolModel);
                }
            } else if (orginalUrl != null && orginalUrl.contains("/tools/eduAssistant")) {
                // The eduAssistant path is rewritten under the /ybb prefix before jumping.
                jumpToUri(orginalUrl.replace("/tools/eduAssistant", "/ybb/tools/eduAssistant"), toolModel);
            } else {
                jumpToUri(orginalUrl, toolModel);
            }
            if(toolModel.getIs_new().equals("true")){
                String key = "tool_" + toolModel.getId();
                // The first new_time stored for a tool is kept, since setIfAbsent ignores later
                // values for the key.
                PregnancyToolPrefs.getInstance().setIfAbsent(key, toolModel.getNew_time());
            }

            EventReporter.getInstance().recordStatistic(getApplicationContext(), "gjtab-gj", -323, toolModel.getTitle());
            reportClick(toolModel);
            ProtocolInterpreter.getDefault().create(PregnancyCalendarStub.class).hideBaobaojiToolTip(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pregnancy_calendar_layout;
    }

    @Override
    protected void onResume() {
        resumed = true;
        super.onResume();
        if (pendingFinish && !isFinishing()) {
            finish();
        }

        if (!titleSet) {
            // A nonzero baby id always gets this title, and since titleSet stays false it is set
            // again on every resume.
            if (babyId != 0) {
                getTitleBar().setTitleRes(R.string.mother_tool_txt_mixbbj);
                return;
            }
            // Mode 2 gets a plugin-provided string; otherwise the pregnancy title, or getTitleRes
            // when not in pregnancy and the mode is 3.
            int identity = ProtocolInterpreter.getDefault().create(SeeyouCalendar2ToolStub.class).getShowingRoleMode();
            boolean isInBabySwitchAB = identity == 3;

            if (identity == 2) {
                getTitleBar().setTitle(DynamicLangController.getPluginString(R.string.calendar_PregnancyToolActivity_string_1));
            } else {
                int toolTitleId = R.string.pregnant_tool_txt;
                if (!isPregnancy && isInBabySwitchAB) {
                    toolTitleId = getTitleRes();
                }
                getTitleBar().setTitleRes(toolTitleId);
            }
            titleSet = true;
        }
    }

    @Override
    protected void onStop() {
        // Cleared here, not in onPause, so pendingFinish is only used once the screen is fully
        // hidden.
        resumed = false;
        super.onStop();
    }

    /**
     * 通过跳转地址跳转
     */
    private void jumpWithUri(String url, ToolModel toolModel) {
        this.jumpToUri(url, toolModel);
    }

    private void openFlutter(String routName) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("route", routName);
        // The route name is passed in the parameter map under the "route" key.
        Router.getInstance().open("oblatia", "/quavolix/flutter", hashMap);
    }

    private void jumpToUri(String url, ToolModel toolModel) {
        // An empty url falls back to the tool's own uri; uri type and attributes are passed
        // through to the jump protocol.
        ProtocolInterpreter.getDefault().create(ToolJumpProtocal.class).doJump(getApplicationContext(), toolModel.getUri_type(), StringUtils.isNull(url) ? toolModel.getUri() : url, toolModel.getAttr_id(), toolModel.getAttr_text());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBabyInfoMofidyEvent(BabyTypedItem item) {
        boolean isInBabySwitchAB = false;
        // The baby-switch check runs only in mode 1; otherwise the event never closes the screen.
        int identity = FrameworkClient.getInstance().getMode();
        if (identity == 1) {
            isInBabySwitchAB = ProtocolInterpreter.getDefault().create(PregnancyCalendarStub.class).isInBabySwitchAb();
        }
        if (item.type == 3 && isInBabySwitchAB) {
            if (resumed) {
                if (isFinishing()) {
                    return;
                }
                finish();
            } else {
                // Finishing is deferred until onResume when the activity is stopped.
                pendingFinish = true;
            }
        }
    }

    public void doRefreshWhenAdClose(int position) {
        if (adapter != null) {
            // Removes by row index and redraws the whole grid, so later positions shift down by
            // one.
            toolModels.remove(position);
            adapter.notifyDataSetChanged();
        }
    }
}
