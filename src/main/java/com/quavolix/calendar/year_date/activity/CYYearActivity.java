/*
 * Shows a scrollable grid of months, three to a row, starting from the year and month in the
 * launching intent or from today. onCreate reads the intent, builds the title bar and list, asks
 * CYYearController to load the year, and then wires the scroll and click listeners. Loaded data
 * comes back through the EventBus handler onCYYearDataEvent, which replaces, prepends or appends
 * items depending on the holder's view type. Reaching either end of the list requests the
 * neighbouring year. Tapping a month or the today control finishes the activity and passes a
 * Calendar or null to the static callback that toIntent stored, then clears it.
 */
package com.quavolix.calendar.year_date.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.CalendarController2;
import com.quavolix.calendar.util.CalendarHelper;
import com.quavolix.calendar.year_date.adapter.CYYearAdpater;
import com.quavolix.calendar.year_date.controller.CYYearController;
import com.quavolix.calendar.year_date.listener.RecyclerViewScrollListener;
import com.quavolix.calendar.year_date.model.CYGlobalYearData;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.listener.CallBackListener;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.period.base.activity.TorneViaActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import calendar.year.YearDataHolder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CYYearActivity extends TorneViaActivity implements View.OnClickListener {

    private RecyclerView   recyclerView;
    /**
     * Package-private so that ItemClickListener can look up tapped items through activity.adapter.
     */
    CYYearAdpater adapter;
    private TextView  todayText;
    private ImageView todayIcon;
    /**
     * This backing list is shared with the adapter. onCYYearDataEvent changes it in place and then
     * notifies the adapter, so it must not be swapped for a new list.
     */
    private List<MultiItemEntity> items = new ArrayList<>();
    /**
     * Static so toIntent can set it before the activity instance exists. Both the today click and
     * the month click invoke it and then null it, so it runs once for each value stored.
     */
    static CallBackListener onFinishCallback;
    /**
     * Built once in the static initializer and passed to Factory.makeJP on every click.
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    public static final String INTENT_CY_MONTH = "cy_month";
    public static final String INTENT_CY_YEAR  = "cy_year";
    private int year;
    private int month;
    private LoadingView loadingView;
    private RecyclerViewScrollListener scrollListener;

    static {
        // Runs when the class loads, so onClickStaticPart is ready before the first click.
        ajc$preClinit();
    }

    // 初始化 onClick 切面所用的静态连接点
    private static void ajc$preClinit() {
        Factory factory = new Factory("CYYearActivity.java", CYYearActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quavolix.calendar.year_date.activity.CYYearActivity", "android.view.View", "v",
                        "", "void"), 300);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_cy_year_activity;
    }

    private void specialAnimation() {
        overridePendingTransition(R.anim.activity_cy_year_new_in, R.anim.activity_cy_year_old_out);
    }

    @Override
    public void finish() {
        super.finish();
        // The exit transition is overridden after super.finish(), and it pairs with the enter
        // animations set in specialAnimation.
        overridePendingTransition(R.anim.activity_cy_year_old_in, R.anim.activity_cy_year_new_out);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        bUseCustomAnimation = true;
        super.onCreate(savedInstanceState);
        specialAnimation();
        // Order matters here: year and month must be read before initLogic loads data. initUI must
        // also create loadingView, recyclerView and the adapter before initLogic and setListener
        // use them.
        getIntentData();
        initTitle();
        initUI();
        initLogic();
        setListener();
    }

    private void getIntentData() {
        year = getIntent().getIntExtra(INTENT_CY_YEAR, 0);//默认当前年
        month = getIntent().getIntExtra(INTENT_CY_MONTH, 0);//默认当前月

        // A missing extra reads as 0, and if either value is 0 then both fall back to today. For
        // example, a year passed without a month is dropped in favour of the current year and
        // month.
        if (year == 0 || month == 0) {
            //默认当前年月
            Calendar cal = Calendar.getInstance();
            year = cal.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12, the same range as the month
            // extra.
            month = cal.get(Calendar.MONTH) + 1;
        }
    }

    /**
     * Sends one of three analytics events, chosen by whether CalendarHelper.daysBetween between
     * the tapped month and the first of the current month is positive, negative or zero.
     */
    final void logMonthComparison(Calendar targetMonth) {
        Calendar currentMonth = Calendar.getInstance();
        // Only the day is reset here, so currentMonth keeps the current time of day.
        currentMonth.set(Calendar.DAY_OF_MONTH, 1);

        // 与当月1号比较
        int monthComparison = CalendarHelper.daysBetween(targetMonth, currentMonth);

        if (monthComparison > 0) {
            CalendarController2.sendEvent("qrldjlsrq", 2);
        } else if (monthComparison < 0) {
            CalendarController2.sendEvent("qrldjwlrq", 2);
        } else {
            CalendarController2.sendEvent("qrldjdqrq", 2);
        }
    }

    private void initLogic() {
        // The loading view stays up until a TYPE_DAY holder reaches onCYYearDataEvent. That
        // handler then hides it, or replaces it with a message if the list is empty.
        loadingView.setStatus(111101);
        CYYearController.getInstance().loadYear(year);

    }

    private void initTitle() {
        getTitleBar().setCustomTitleBar(R.layout.layout_cy_year_titlebar);
        getTitleBar().getViewBottomLine().setVisibility(View.GONE);
        todayText = findViewById(R.id.tv_cy_today);
        todayIcon = findViewById(R.id.iv_cy_today);
        // Lets the today icon mirror itself in right-to-left layouts.
        todayIcon.getDrawable().setAutoMirrored(true);

        //点击今天事件
        todayText.setOnClickListener(this);
        todayIcon.setOnClickListener(this);
    }

    private void initUI() {
        loadingView = findViewById(R.id.lv_view);
        recyclerView = this.findViewById(R.id.recycleView);
        // Three spans per row. getSpanSize below gives each type 2 (month) item one span and makes
        // every other item fill all three.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        this.recyclerView.setLayoutManager(layoutManager);

        adapter = new CYYearAdpater(items);
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // 类型为2的条目占一格，其余条目占满一行
                return (((MultiItemEntity) adapter.getItem(position)).getItemType() == 2) ? 1 : 3;
            }
        });
        this.recyclerView.setAdapter(adapter);
    }

    private void setListener() {
        scrollListener = new RecyclerViewScrollListener();
        recyclerView.addOnScrollListener(scrollListener);
        scrollListener.setCallback(new RecyclerViewScrollListener.ScrollCallback() {
            @Override
            public void onReachStart() {
                //到达顶部，加载上一年的数据

                CYGlobalYearData data = (CYGlobalYearData) adapter.getItem(0);
                int year = data.getYear() != null ? data.getYear().getYear() : data.getMonth().getYear();
                CYYearController.getInstance().loadPreviousYear(year);
            }

            @Override
            public void onScrollIdle(int position) {
                CalendarController2.sendEvent("qrlsxhd", 2);
            }

            @Override
            public void onReachEnd() {
                //到达底部，加载下一年的数据
                CYGlobalYearData data = (CYGlobalYearData) adapter.getItem(adapter.getCount() - 1);

                int year = data.getMonth() != null ? data.getMonth().getYear() : data.getYear().getYear();

                CYYearController.getInstance().loadNextYear(year);
            }
        });
        // Month taps are handled by ItemClickListener, which reads the tapped item through this
        // activity's adapter.
        adapter.setOnItemClickListener(new ItemClickListener(CYYearActivity.this));
    }

    /**
     * Runs once the AspectJFix click advice proceeds through OnClickClosure. Only the today icon
     * and the today text react: they finish the activity and pass null to the callback instead of
     * a Calendar.
     */
    static final void onClickBody(CYYearActivity activity, View view, JoinPoint joinPoint) {
        int id = view.getId();
        if (id == R.id.iv_cy_today || id == R.id.tv_cy_today) {
            CalendarController2.sendEvent("qrlhjt", 2);
            activity.finish();
            if (onFinishCallback != null) {
                onFinishCallback.OnCallBack(null);
                onFinishCallback = null;
            }
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // Wraps the click in a join point and hands a closure to AspectJFix.aroundClick, so
            // onClickBody runs only if that around advice proceeds. The order {this, view,
            // joinPoint} must match the casts in OnClickClosure.run.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            AspectJFix aspect = AspectJFix.aspectOf();
            Object[] args = {this, view, joinPoint};
            aspect.aroundClick(new OnClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow$ uses an unchecked generic cast to rethrow any Throwable, checked ones
            // included, without wrapping it.
            throw rethrow$(throwable);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCYYearDataEvent(YearDataHolder holder) {
        if (holder == null) {
            return;
        }
        int viewType = holder.viewType;
        if (viewType == YearDataHolder.TYPE_DAY) {
            // 一年的数据加载完成
            if (holder.getYearDataList() != null && holder.getYearDataList().size() > 0) {
                // 有数据，直接隐藏loading，显示数据
                loadingView.hide();
                recyclerView.setVisibility(View.VISIBLE);
                items.clear();
                items.addAll(holder.getYearDataList());
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                // The holder's day count is used as the adapter position of the starting month.
                scrollToMonth(holder.getDayCount());

            } else {
                //没有数据
                recyclerView.setVisibility(View.GONE);
                // An empty initial load hides the list and shows a text message in the loading
                // view.
                loadingView.setContent(20200001, DynamicLangController.getPluginString(R.string.calendar_CYYearActivity_string_1));
            }
        } else if (viewType == YearDataHolder.TYPE_WEEK) {
            // 向前加载的数据插入到列表头部
            if (holder.getYearDataList() != null && holder.getYearDataList().size() > 0) {
                items.addAll(0, holder.getYearDataList());
                if (adapter != null) {
                    // A range insert at index 0 tells the adapter that existing rows only shifted
                    // down, so they are not fully rebound.
                    adapter.notifyItemRangeInserted(0, holder.getYearDataList().size());
                }
            }
            // The flag is reset even when nothing was added, so reaching the top again can retry
            // the load.
            resetLoadingState();

        } else if (viewType == YearDataHolder.TYPE_MONTH) {
            // 向后加载的数据追加到列表尾部
            if (holder.getYearDataList() != null && holder.getYearDataList().size() > 0) {
                // The old size is the start of the insertion. For example, 15 items plus 15 new
                // ones notifies an insert of 15 items at position 15.
                int count = items.size();
                items.addAll(holder.getYearDataList());
                if (adapter != null) {
                    adapter.notifyItemRangeInserted(count, holder.getYearDataList().size());
                }
            }
            resetLoadingState();
        }
    }

    private void resetLoadingState() {
        // scrollListener is null after onDestroy.
        if (scrollListener != null) {
            scrollListener.setLoading(false);
        }
    }

    private void scrollToMonth(int position) {
        // When the controller reports a header offset for the start month, the target moves back
        // three positions, which is one row of months. The result is then clamped, so position 2
        // becomes -1 and then 0.
        if (CYYearController.hasHeaderOffset(month)) {
            position = position - 3;
        }

        if (position < 0) {
            position = 0;
        }
        this.recyclerView.scrollToPosition(position);
    }

    /**
     * Stores backListener statically and starts the activity. FLAG_ACTIVITY_NEW_TASK lets a
     * non-Activity context start it. The callback later receives a Calendar for a month tap, or
     * null for the today control.
     */
    public static void toIntent(Context context, int year, int month, CallBackListener backListener) {
        onFinishCallback = backListener;
        Intent intent = new Intent();
        intent.setClass(context, CYYearActivity.class);
        intent.putExtra(INTENT_CY_YEAR, year);
        intent.putExtra(INTENT_CY_MONTH, month);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        recyclerView.removeOnScrollListener(scrollListener);
        // Nulled so that resetLoadingState does nothing for any events that arrive late.
        scrollListener = null;
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
