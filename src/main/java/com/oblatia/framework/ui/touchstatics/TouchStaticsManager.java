/*
 * Samples taps for analytics. handleTouch stores the down point and, on an up within touch slop,
 * queues a background task. On its first run the task loads an on/off switch and rate from the
 * config center and draws one random number for the sampling decision. A sampled tap is sent as an
 * event with raw and content-relative coordinates scaled to a 375-wide baseline, screen size,
 * device model, view path or event name, detail info and current page. computeAbsolutePosition
 * finds the touched view and walks up its parents, adding offsets and list scroll amounts. It
 * fills viewPath, eventName and detailInfo, which the task reads right after.
 */
package com.oblatia.framework.ui.touchstatics;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolix.wukong.ViewInfoCollector;
import com.oblatia.framework.meetyouwatcher.QuavolixWatcher;
import com.oblatia.framework.summer.IStat;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.configcenter.ConfigCenterImpl;
import com.oblatia.sdk.common.taskold.TaskManager;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.RandomUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import app.AppContextHolder;
import app.FrameworkClient;

public class TouchStaticsManager {

    private static class SingletonHolder {
        static TouchStaticsManager instance = new TouchStaticsManager();
    }

    public static TouchStaticsManager getInstance() {
        return SingletonHolder.instance;
    }

    private static String TAG = "TouchStaticsManager";

    /**
     * Raw screen coordinates of the last ACTION_DOWN, compared on ACTION_UP to tell a tap from a
     * slide.
     */
    private float downX;
    private float downY;

    /**
     * Set before the config is read, so even a missing config makes loading happen only once.
     */
    private boolean mInitialized = false;
    private int mRate = 0;
    private boolean hasRate = false;
    private boolean mOpen = false;
    private long mSyncTime = 0;
    /**
     * Drawn once at initialization and reused, so every later tap gets the same sampling decision
     * while this instance lives.
     */
    private int mTempNum = 0;

    private int screenWidth = 0;

    /**
     * Filled by computeAbsolutePosition from ViewInfoCollector and read right after by the task.
     * eventName is cleared neither here nor on ACTION_DOWN, so it keeps its last set value when no
     * info is returned.
     */
    private String viewPath = "";
    private String eventName = "";
    private HashMap<String, Object> detailInfo = null;

    /**
     * 计算绝对坐标(单位px)
     */
    private float[] computeAbsolutePosition(Activity activity, MotionEvent event) {
        // Returns {0, 0} when no view is hit, for example when findChildViewUnder finds no item.
        float[] position = new float[2];
        viewPath = "";
        View content = activity.findViewById(android.R.id.content);
        // 找到命中的view
        View hittedView = findTouchedView(content, event);
        // findTouchedView returns the content view itself when no touchable child contains the
        // touch. In that case the search falls back to the deepest visible child under the point.
        if (hittedView == content){
            hittedView = findDeepestChild(content, event);
        }
        if (hittedView == null) return position;

        LogUtils.debug(TAG,"Touch命中，命中的view[" + hittedView + "]");

        /**
         * 日历view需要sleep一下
         */
        if ("com.quavolix.calendar.view.CalendarView".equals(hittedView.getClass().getName())){
            try {
                // Blocks the background task thread for 100 ms before view info is collected; an
                // interruption is only printed.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        HashMap<String, Object> map = ViewInfoCollector.getViewInfo(5,hittedView,null);
        if(map != null){
            detailInfo = (HashMap<String, Object>) map.get("detailInfo");
            viewPath = (String) map.get("viewPath");
            eventName = (String)map.get("eventName");
        }

        Rect globalRect = new Rect();
        hittedView.getGlobalVisibleRect(globalRect);

        // Starts with the touch offset inside the hit view's visible rect plus the view's top and
        // left within its parent. The loop below then adds each ancestor's offset up to the root.
        float absoluteY = 0 + (event.getRawY() - globalRect.top)
                + hittedView.getTop();
        float absoluteX = 0 + (event.getRawX() - globalRect.left)
                + hittedView.getLeft();

        View targetParent = hittedView;
        // The climb ends at the first parent that is not a ViewGroup, which is the top of the view
        // tree.
        while (targetParent.getParent() != null
                && targetParent.getParent() instanceof ViewGroup) {
            targetParent = (View) targetParent.getParent();

            if (targetParent instanceof AbsListView) {
                AbsListView listView = (AbsListView) targetParent;
                View firstChild = listView
                        .getChildAt(0);
                if (firstChild != null) {
                    int firstVisibleItemPos = listView
                            .getFirstVisiblePosition();
                    // Estimates list scroll by assuming every row has the first child's height.
                    // For example, with first visible position 5, height 100 and top -30, it adds
                    // 30 + 4·100 = 430.
                    absoluteY += -firstChild.getTop()
                            + (firstVisibleItemPos > 1 ? (firstVisibleItemPos - 1)
                            * firstChild.getHeight() : 0);
                }
            } else if (targetParent instanceof RecyclerView) {
                if (((RecyclerView) targetParent)
                        .getLayoutManager() instanceof ExactLinearLayoutManager) {
                    // Horizontal offset always comes from RecyclerView; vertical offset comes from
                    // the recorded heights when ExactLinearLayoutManager is in use, and otherwise
                    // from RecyclerView's own estimate.
                    absoluteX += ((RecyclerView) targetParent)
                            .computeHorizontalScrollOffset();
                    absoluteY += ((ExactLinearLayoutManager) ((RecyclerView) targetParent)
                            .getLayoutManager()).getScrollY();
                } else {
                    absoluteX += ((RecyclerView) targetParent)
                            .computeHorizontalScrollOffset();
                    absoluteY += ((RecyclerView) targetParent)
                            .computeVerticalScrollOffset();
                }
            }
            if ("com.quavolix.calendar.view.calendar.CalendarPanelScrollerView".equals(targetParent.getClass().getName())){
                //mMinScrollY变量会导致Y值偏移该值大小，需减去
                int mMinScrollY = 0;
                // Reads the private field by reflection; if it is absent or unreadable, the offset
                // stays 0.
                try{
                    Field[] fields = targetParent.getClass().getDeclaredFields();
                    for(Field field : fields){
                        field.setAccessible(true);

                        if (field.getName().equals("mMinScrollY")){
                            mMinScrollY = field.getInt(targetParent);
                            break;
                        }
                    }
                }catch (Exception ex){

                }
                absoluteY -= mMinScrollY;
            }
            absoluteX += targetParent.getLeft();
            absoluteY += targetParent.getTop();
        }
        position[0] = absoluteX;
        position[1] = absoluteY;
        return position;
    }

    /**
     * 从根inView开始自上而下找命中的view
     */
    private View findTouchedView(View inView, MotionEvent event) {
        // 深度遍历layout，深度优先
        ArrayList<View> views = inView.getTouchables();
        //这里需要逆向遍历，优先找到上层view
        for (int i = views.size() - 1; i >= 0; i--) {
            View v = views.get(i);
            if (isTouchInView(v, event, true)) {
                return v;
            }
        }
        // Returning inView signals "no touchable hit" to computeAbsolutePosition.
        return inView;
    }

    /**
     * 查找最深层次的子view
     */
    private View findDeepestChild(View inView, MotionEvent event){
        if (inView instanceof ViewGroup){
            ViewGroup group = (ViewGroup) inView;
            // Checks children from last to first so that views drawn on top win. It skips the view
            // with id layout_akeytop, descends into view groups, and returns leaf views directly.
            for (int i = group.getChildCount() - 1; i >= 0; i --){
                View v = group.getChildAt(i);
                if (isTouchInView(v, event, false) && v.getId() != R.id.layout_akeytop){
                    if (v instanceof RecyclerView){
                        RecyclerView recyclerView = (RecyclerView) v;
                        Rect globalRect = new Rect();
                        v.getGlobalVisibleRect(globalRect);
                        // Converts the event point into the RecyclerView's coordinates by
                        // subtracting its global left and top; the result may be null when no item
                        // lies under the point.
                        v =  recyclerView.findChildViewUnder(event.getX() - globalRect.left,event.getY() - globalRect.top);
                        return v;
                    }else if (v instanceof ViewGroup){
                        return findDeepestChild(v, event);
                    }else{
                        return v;
                    }
                }
            }
        }
        return inView;
    }

    /**
     * 判断calendarView是否命中
     */
    private boolean isCalendarViewHit(View view, MotionEvent event){
        try {
            boolean isCloseState = false;
            // Reads isCloseState from the view's grandparent by reflection; any failure, including
            // a missing parent, makes the method return false.
            for(Field field : view.getParent().getParent().getClass().getDeclaredFields()){
                field.setAccessible(true);
                if (field.getName().equals("isCloseState")){
                    isCloseState = field.getBoolean(view.getParent().getParent());
                    break;
                }
            }

            Rect globalRect = new Rect();
            if (isCloseState){
                float mCellSpaceHeight = 0f;
                for(Field field : view.getClass().getDeclaredFields()){
                    field.setAccessible(true);

                    if (field.getName().equals("mCellSpaceHeight")){
                        mCellSpaceHeight = field.getFloat(view);
                        break;
                    }
                }
                //判断第一行y坐标范围
                view.getGlobalVisibleRect(globalRect);
                // In the closed state, only the first row's vertical band counts: globalRect.top ≤
                // rawY ≤ top + mCellSpaceHeight, and X is not checked.
                return (globalRect.top <= (int) event.getRawY() && globalRect.top + mCellSpaceHeight >= (int) event.getRawY());
            }else {
                return view.getGlobalVisibleRect(globalRect)
                        && globalRect.contains((int) event.getRawX(), (int) event.getRawY());
            }
        }catch (Exception e){

        }

        return false;
    }

    /**
     * 判断某个view是否被touch命中
     * @param checkTouchables 是否只判断有touch event能力的view
     */
    private boolean isTouchInView(View view, MotionEvent ev, boolean checkTouchables) {
        if (view == null) {
            return false;
        }
        // 当view处于隐藏状态时，不应该响应用户触点，否则有些事件可能会被屏蔽
        if (view.getVisibility() != View.VISIBLE || !view.isShown()) {
            return false;
        }
        // When checkTouchables is true, a view with no touchable descendants and not touchable
        // itself is not a hit.
        boolean invalid = checkTouchables && (view.getTouchables() == null || view.getTouchables().size() == 0);
        if (invalid) {
            return false;
        }
        Rect frame = new Rect();
        if (TextUtils.equals(view.getClass().getName(),"com.quavolix.calendar.view.CalendarView")){
            return isCalendarViewHit(view, ev);
        }else {
            return view.getGlobalVisibleRect(frame)
                    && frame.contains((int) ev.getRawX(), (int) ev.getRawY());
        }
    }

    /**
     * 将px转化为按照375标准计算的px
     */
    private int toScaledPx(Float px){
        // Screen width is cached on first use and assumed constant afterwards.
        if (screenWidth == 0){
            screenWidth = DeviceUtils.getScreenWidth(AppContextHolder.getContext());
        }

        // Converts px to dp and scales by 375 over the screen width in dp. For example, on a 1080
        // px screen at density 3 (360 dp), px 540 gives 180 dp × 375/360 = 187.5, truncated to
        // 187.
        return (int) ((375f / (DeviceUtils.px2dip(AppContextHolder.getContext(),screenWidth) * 1f)) * (DeviceUtils.px2dip(AppContextHolder.getContext(),px)));
    }

    /**
     * touch统计入口
     */
    public void handleTouch(final Activity activity,final MotionEvent event){
        try{
            // Only ACTION_DOWN and ACTION_UP are handled; other actions are ignored, and any
            // exception on the calling thread is swallowed.
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                downX = event.getRawX();
                downY = event.getRawY();
                viewPath = "";
                detailInfo = null;
            }else if(event.getAction() == MotionEvent.ACTION_UP){
                // A move beyond the system touch slop on either axis counts as a slide and is not
                // recorded.
                boolean slide = Math.abs((event.getRawX() - downX)) > ViewConfiguration.get(activity).getScaledTouchSlop()
                        || Math.abs((event.getRawY() - downY)) > ViewConfiguration.get(activity).getScaledTouchSlop();

                if(slide){
                    return;
                }

                // Before the first task runs, taps always reach the task so the config can load;
                // once it is loaded and switched off, taps return here without queuing work.
                if(mInitialized && !mOpen){
                    return;
                }

                //开启子线程调用相关方法
                TaskManager.addTask(activity, new TaskManager.TaskCallback() {
                    @Override
                    public Object onExcute() {
                        long start = System.currentTimeMillis();
                        LogUtils.debug(TAG,"handleTouchStatics start");
                        //初始化touch统计配置
                        if (!mInitialized){
                            mInitialized = true;
                            ConfigCenterImpl configCenterImpl = ConfigCenterImpl.getInstance();
                            JSONObject jsonObject = configCenterImpl.getGroupJson(AppContextHolder
                                    .getContext(), "apptech", "open_touch_statics");
                            // With no config group, the task stops with mOpen still false, so
                            // later taps end at the early return above.
                            if (jsonObject == null)
                                return "";
                            mOpen = jsonObject.optBoolean("status", false);
                            hasRate = jsonObject.has("rate");
                            mRate = jsonObject.optInt("rate");
                            mSyncTime = FrameworkClient.getInstance().getUserId();
                            // Made non-negative with Math.abs and compared against the configured
                            // rate below.
                            mTempNum = Math.abs(RandomUtils.nextInt(100));
                        }

                        LogUtils.debug(TAG,"isOpenTouchStics:${isOpenTouchStics}==>mRate:" +mRate );

                        if (!mOpen)
                            return "";

                        LogUtils.debug(TAG,"num:${mTempNum}==>numRate:${mRate}==>hasRate:"+ hasRate);

                        //进行命中判断
                        if (hasRate && (!hasRate || mTempNum > mRate)) {
                            // 未命中
                            LogUtils.debug(TAG,"Touch未命中");
                        } else {
                            // 命中
                            HashMap<String, Object> map = new HashMap<>();
                            //转为基于375的标准px
                            map.put("screen_x",toScaledPx(event.getRawX()));
                            map.put("screen_y",toScaledPx(event.getRawY()));
                            // Screen size is sent as scaled width and height joined with "*".
                            map.put("screen",toScaledPx((float)DeviceUtils.getScreenWidth(activity)) + "*" + toScaledPx((float)DeviceUtils.getScreenHeight(activity)));
                            map.put("platform", Build.MODEL);
                            // Must run before the fields below are read, because it refreshes
                            // viewPath, eventName and detailInfo.
                            float[] position = computeAbsolutePosition(activity,event);
                            map.put("precise_x",toScaledPx(position[0]));
                            map.put("precise_y",toScaledPx(position[1]));
                            // Only one identifier is sent: eventName when it is non-empty,
                            // otherwise viewPath.
                            if (!TextUtils.isEmpty(eventName)) {
                                map.put("eventName", eventName);
                            } else {
                                map.put("viewPath", viewPath);
                            }
                            map.put("detailInfo",detailInfo);
                            map.put("page",QuavolixWatcher.getInstance().getActivityWatcher().getCurrentPageName());

                            // All sampled taps are reported under the event path "/touch_statics".
                            ProtocolInterpreter.getDefault().create(IStat.class).onEventGa("/touch_statics",map);
                            LogUtils.debug(TAG,"Touch命中，onEventGa");
                            LogUtils.debug(TAG,"Touch命中，绝对坐标[" + position[0] + "," + position[1] + "]");
                            LogUtils.debug(TAG,"Touch命中，viewpath:" +viewPath+ " eventName:" + eventName);
                        }

                        long end = System.currentTimeMillis();
                        LogUtils.debug(TAG,"handleTouchStatics end :" + (end - start));

                        // The callback's return value and onFinish carry nothing; the task's only
                        // effect is the reported event.
                        return null;
                    }

                    @Override
                    public void onFinish(Object o) {

                    }
                });
            }
        }catch(Exception e){
        }
    }
}
