/*
 * Shows the record home screen: a vertical RecyclerView of ChouchouRecordModel items under a title
 * bar that fades in as a coordinator scroll behavior reports offsets. Data moves through the
 * injected controller and EventBus. loadData asks for the list with code 1, and
 * onChouChouHomeEvent sends record events by type to bindRecords (1), refreshRecords (2) or
 * applyRecordsUpdate (3). ChouchouEvent types 1004 and 1005 queue a delayed MSG_REFRESH, which
 * asks for the list again with code 2. The records list, adapter and handler are shared by these
 * paths, and the handler is emptied and nulled in onDestroy.
 */
package com.quavolix.calendar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.calendar.R;
import com.quavolix.calendar.adapter.ChouchouHomeAdapter;
import calendar.period.LegacyResultCallback;
import com.quavolix.calendar.controller.ChouchouController;
import com.quavolix.calendar.controller.EmptyViewHelper;
import com.quavolix.calendar.event.ChouchouEvent;
import com.quavolix.calendar.event.ChouchouRecordEvent;
import com.quavolix.calendar.model.ChouchouRecordModel;
import com.oblatia.dilutions.DilutionsRouter;
import com.oblatia.framework.context.FrameworkContext;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import protocol.UriBuilderUtil;
import com.oblatia.sdk.common.taskold.TaskManager;
import com.oblatia.sdk.core.DensityUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChouchouHomeActivity extends CalendarBaseActivity {
    private static final String NO_START_OUT_ANIM_KEY = "KEY_NO_START_OUT_ANIM";
    @Inject
    ChouchouController mController;
    ChouChouHomeSrcollBehavior scrollBehavior;
    ImageView knowledgeIcon;
    /**
     * Pixel size of 113 dp, set by computeScrollThreshold. Half of it is where the title fade
     * begins, and the full value is the far end of the alpha ramp.
     */
    int scrollThreshold;
    FrameLayout titleWhiteBgLayout;
    View staticView;
    private RecyclerView recyclerView;
    private ChouchouHomeAdapter adapter;
    private List<ChouchouRecordModel> records;
    private EmptyViewHelper emptyTipController;
    private Button addRecordButton;
    /**
     * Message codes for the handler below: MSG_REFRESH asks for the list again and MSG_OPEN_RECORD
     * opens ChouchouActivity.
     */
    private final int MSG_REFRESH = 10000;
    private final int MSG_OPEN_RECORD = 10001;

    /**
     * Passes the date as the "calendar" extra, which fetchRecords reads back; a failure to start
     * is caught and only printed.
     */
    public static void startActivity(Activity activity, Calendar calendar) {
        try {
            Intent intent = new Intent(activity, ChouchouHomeActivity.class);
            intent.putExtra("calendar", calendar);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chouchou_record_home_page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        makeParentTransparent();
        titleBarCommon.setVisibility(View.GONE);
        StatusBarController.getInstance().applyToActivity(this);
        StatusBarController.getInstance().setStatusBarDarkMode(this, true, true);
        setSwipeBackEnable(false);

        // Created before loadData because updateEmptyState shows or hides the empty tip through it
        // each time records arrive.
        emptyTipController = new EmptyViewHelper(this);
        initViews();
        loadData();
    }

    private void makeParentTransparent() {
        if (getParentView() != null) {
            getParentView().setBackgroundResource(R.color.bg_transparent);
        }
    }

    private void initViews() {
        final ImageView backButton = (ImageView) findViewById(R.id.iv_back);
        final TextView rightButton = (TextView) findViewById(R.id.tv_right);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChouchouAnalysisActivity.enter(ChouchouHomeActivity.this, new LegacyResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        // The null check skips the delayed open when the result arrives after
                        // onDestroy has cleared the handler.
                        if (handler != null) {
                            handler.sendEmptyMessageDelayed(MSG_OPEN_RECORD, 500);
                        }
                    }
                }, true);
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Lets rows scroll into the list's padding instead of being clipped at it.
        recyclerView.setClipToPadding(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        titleWhiteBgLayout = (FrameLayout) findViewById(R.id.rl_title_white_bg);
        // The white title background and the static view start laid out but transparent, so
        // handleAlpha only has to change their alpha.
        titleWhiteBgLayout.setAlpha(0f);
        titleWhiteBgLayout.setVisibility(View.VISIBLE);

        staticView = findViewById(R.id.static_view);
        staticView.setAlpha(0f);
        staticView.setVisibility(View.VISIBLE);

        View scrollBehaviorView = findViewById(R.id.scroll_behavior_view);

        // Must run before any offset reaches the listener below, whose fade math depends on
        // scrollThreshold.
        computeScrollThreshold();
        ChouChouHomeSrcollBehavior behavior = new ChouChouHomeSrcollBehavior();
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) scrollBehaviorView.getLayoutParams();
        layoutParams.setBehavior(behavior);
        behavior.setListener(new ChouChouHomeSrcollBehavior.OffsetListener() {
            @Override
            public void onOffsetChanged(int v) {
                if (adapter != null) {
                    // Any header movement calls closePreviousSwipe(-1), the same call
                    // addScrollListener makes when the scroll state changes.
                    adapter.closePreviousSwipe(-1);
                }
                // The fade starts at half the threshold; with a threshold of 339 px, reactiveY is
                // 169 because of integer division.
                ChouchouHomeActivity.this.handleAlpha(ChouchouHomeActivity.this, v, titleWhiteBgLayout, scrollThreshold / 2);
            }
        });

        addScrollListener();
        knowledgeIcon = (ImageView) findViewById(R.id.iv_to_knowledge);
        // Code 1 is reported when the screen is set up, and code 2 when the knowledge icon is
        // tapped.
        this.mController.reportRecordStatistics(1);
        knowledgeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("source", 1);
                // The source=1 parameter is serialized as JSON into the route URI for the
                // today-knowledge path.
                String url = UriBuilderUtil.buildUri("oblatia", "/tools/todayKnowledge", new com.alibaba.fastjson.JSONObject(params));
                DilutionsRouter.getInstance().open(url);
                ChouchouHomeActivity.this.mController.reportRecordStatistics(2);
            }
        });

        addRecordButton = (Button) findViewById(R.id.btn_add_record);
        addRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChouchouActivity.enterActivity(FrameworkContext.getContext(), true);
            }
        });
    }

    private void addScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (adapter != null) {
                    adapter.closePreviousSwipe(-1);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
    }


    /**
     * Offsets up to reactiveY leave both views fully transparent. Past it, alpha jumps to at least
     * 0.5 and rises linearly, so the title appears abruptly rather than from zero. Exceptions are
     * printed and ignored.
     */
    public void handleAlpha(Activity activity, int scrollY, final FrameLayout rlTitle, int reactiveY) {
        try {

            float alpha = 0;
            if (scrollY > reactiveY) {
                alpha = computeAlpha(scrollY, scrollThreshold, reactiveY);
            }
            rlTitle.setAlpha(alpha);
            staticView.setAlpha(alpha);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Alpha starts at 0.5 past reactiveY and reaches 1 at touchSlop.
    private float computeAlpha(int scrollY, int touchSlop, int reactiveY) {
        if (scrollY - reactiveY < 0) {
            return 0.5F;
        } else {
            float alpha;
            // Example with touchSlop 339 and reactiveY 169: scrollY 200 gives 0.5 + 31/170 ≈ 0.68,
            // and the cap of 1 applies from scrollY 254 on, halfway between reactiveY and
            // touchSlop.
            alpha = 0.5f + ((float) (scrollY - reactiveY) / (touchSlop - reactiveY));
            if (alpha > 1.0f) {
                alpha = 1.0f;
            }
            return alpha;
        }
    }

    private void computeScrollThreshold() {
        this.scrollThreshold = DensityUtils.dpToPx(FrameworkContext.getContext(), 113.0F);
    }

    private void loadData() {
        // Code 1 is the code onChouChouHomeEvent hands to bindRecords; the server sync is started
        // right after.
        mController.notifyRecordList(1);
        syncFromServer();
    }


    private void bindRecords() {
        updateEmptyState(this.records);
        // The records field becomes the adapter's backing list, so refreshRecords and
        // applyRecordsUpdate later change it in place. When it is empty no adapter is made here,
        // and those later paths create one on demand.
        if (this.records != null && this.records.size() > 0) {
            adapter = new ChouchouHomeAdapter(this, recyclerView, this.records);
            recyclerView.setAdapter(adapter);
        }
        // fetchRecords runs whether or not any records were found.
        fetchRecords();
    }

    private void updateEmptyState(List<ChouchouRecordModel> tempRecords) {
        if (tempRecords == null || tempRecords.size() <= 0) {
            recyclerView.setVisibility(View.GONE);
            emptyTipController.showEmptyView(getString(R.string.empty_chouchou_tip));
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyTipController.hideEmptyView();
        }
    }

    private void fetchRecords() {
        Calendar extraDate = (Calendar) getIntent().getSerializableExtra("calendar");
        // Uses the launch extra, or the current time when the screen was started without one.
        final Calendar date = extraDate == null ? Calendar.getInstance() : extraDate;
        TaskManager.submit(FrameworkContext.getContext(), new TaskManager.Task() {
            @Override
            public Object onExcute() {
                Object result = null;
                try {
                    // An exception leaves result null, which onFinish treats like an empty list.
                    result = mController.getRecordsByDate(date);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return result;
            }

            @Override
            public void onFinish(Object var) {
                List<ChouchouRecordModel> models = null;
                try {
                    if (var instanceof List) {
                        models = (List<ChouchouRecordModel>) var;
                    }
                    // No records for the date, or a result that is not a list, opens the record
                    // screen after 500 ms. A non-empty result is not used further here.
                    if (models == null || models.size() == 0) {
                        handler.sendEmptyMessageDelayed(MSG_OPEN_RECORD, 500);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChouChouHomeEvent(ChouchouRecordEvent event) {
        if (event.type == 1) {
            this.records = event.records;
            bindRecords();
        } else if (event.type == 2) {
            refreshRecords(event.records);
        } else if (event.type == 3) {
            applyRecordsUpdate(event.records, event.chouchouEvent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChouchouEvent(ChouchouEvent event) {
        // Types 1004 and 1005 re-request the whole list 500 ms later. Every other type goes back
        // through the controller tagged 3, the code routed to applyRecordsUpdate above.
        if (event.type == 1004 || event.type == 1005) {
            scheduleRefresh(500);
        } else {
            mController.postRecordEvent(3, event);
        }
    }

    private void applyRecordsUpdate(List<ChouchouRecordModel> tempRecords, ChouchouEvent event) {
        // The empty tip follows tempRecords for every event, but the shown list is replaced only
        // for event types 1001 and 1002.
        updateEmptyState(tempRecords);
        if (event != null && (event.type == 1001 || event.type == 1002)) {
            // Clearing and refilling the list the adapter already holds lets notifyDataSetChanged
            // show the new data without building a new adapter.
            records.clear();
            records.addAll(tempRecords);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            } else {
                adapter = new ChouchouHomeAdapter(this, recyclerView, records);
                recyclerView.setAdapter(adapter);
            }
        }
    }


    private void scheduleRefresh(long delay) {
        handler.sendEmptyMessageDelayed(MSG_REFRESH, delay);
    }

    private void refreshRecords(List<ChouchouRecordModel> tempRecords) {
        updateEmptyState(tempRecords);
        // Unlike applyRecordsUpdate, the list is replaced for every type 2 event.
        records.clear();
        records.addAll(tempRecords);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new ChouchouHomeAdapter(this, recyclerView, records);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Created while the activity is constructed on the UI thread, so messages are handled on the
     * main looper.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_REFRESH) {
                mController.notifyRecordList(2);
            } else if (msg.what == MSG_OPEN_RECORD) {
                ChouchouActivity.enterActivity(FrameworkContext.getContext(), true);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseHandler();
    }

    private void releaseHandler() {
        if (handler != null) {
            // Pending refresh and open-record messages are dropped so neither runs after the
            // screen is gone. Nulling the field makes the analysis callback's null check skip its
            // delayed open.
            if (handler.hasMessages(MSG_REFRESH)) {
                handler.removeMessages(MSG_REFRESH);
            }
            if (handler.hasMessages(MSG_OPEN_RECORD)) {
                handler.removeMessages(MSG_OPEN_RECORD);
            }
            handler = null;
        }
    }

    private void syncFromServer() {
        this.mController.syncRecords(true);
    }
}
