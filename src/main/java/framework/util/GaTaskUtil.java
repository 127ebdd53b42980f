/*
 * Shared helpers for analytics events: a short trail of recent event names, common fields added to
 * each event map, and page-state lookups over the activity stack kept by the activity watcher.
 * recordEvent feeds the trail that getEventTrail joins. checkPageState rewrites previousPageName
 * and previousActivityHash, which isPreviousPage and isPreviousActivity then compare against, so
 * it must run first for their answers to refer to the current page. All state is static and shared
 * by every caller.
 */
package framework.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.oblatia.framework.base.FrameworkActivity;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.statistics.EventType;
import com.oblatia.framework.statistics.GaConstant;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.sdk.core.Logger2;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 埋点相关工具类,用于给埋点事件添加一些共同的特定字段
 *
 */
public class GaTaskUtil {
    private static final String TAG = "GaTaskUtil";

    /** 最近发生的3个事件 */
    private static ConcurrentLinkedQueue<String> recentEvents = new ConcurrentLinkedQueue<>();
    public static String previousPageName = "";
    private static String previousActivityHash = "";

    /**
     * 记录最近发生的三个事件
     */
    public static void recordEvent(String eventName) {
        // Snapshots the queue to read its newest entry, and an event equal to that entry is
        // dropped. For example, A, A, B records only A then B, but A, B, A keeps all three.
        Object obj[] = recentEvents.toArray();
        if (obj != null && obj.length > 0) {
            if (TextUtils.equals(eventName, (String) (obj[obj.length - 1]))) {
                return; //与上一条相同的记录不写入
            }
        }

        // Caps the trail at three: with A, B, C stored, recording D polls A and leaves B, C, D.
        if (recentEvents.size() >= 3) {
            recentEvents.poll();
        }
        recentEvents.offer(eventName);
    }

    /**
     * Adds event_time and page_time to every event, creating the map when extras is null.
     * from-type and from-params are added only for page events with a nonzero source type. For
     * push entries (from_type 1) with code 3 or 4, those fields and sn are added only when extras
     * has a page contained in the recorded push target, and code 4 then resets that target. Any
     * exception is printed, and the partly filled map is still returned.
     */
    public static HashMap<String, Object> addCommonParams(String eventName, HashMap<String, Object> extras, EventType eventType) {
        if (extras == null) {
            extras = new HashMap<>();
        }
        try {
            /** 每个事件添加发生时间 */
            extras.put("event_time", "" + System.currentTimeMillis());
            extras.put("page_time", ChannelUtil.getPageTime2());

            /** 非页面统计事件，不需要加from type\from param参数 */
            if (isPageEvent(eventType)) {
                /**添加from-type */
                int from_type = GaConstant.getFromType();
                if (from_type != 0) {
                    // code and page are cast to String, so a non-String value throws
                    // ClassCastException; the catch absorbs it after event_time and page_time are
                    // already set.
                    String code = (String) extras.get("code");
                    /** 统计push的进入详情页*/
                    if (from_type == 1 && (TextUtils.equals("4", code) || TextUtils.equals("3", code))) {
                        String paramsPage = "";
                        if (extras.get("page") != null) {
                            paramsPage = (String) extras.get("page");
                        }
                        /** 统计push中进入详情有的页面*/
                        if (extras.get("page") != null && GaConstant.getPushJumpedActivity() != null && GaConstant.getPushJumpedActivity().contains(paramsPage)) {
                            extras.put("from-type", from_type);
                            extras.put("from-params", GaConstant.getFromParams());
                            extras.put("sn", GaConstant.getSn());
                            if (TextUtils.equals("4", code)) {
                                GaConstant.setPushJumpedActivity("");//进入详情页后，清空
                            }
                            Logger2.info(TAG, "Push Page from-type:" + from_type + "->from-params:" + GaConstant.getFromParams() + "->sn:" + GaConstant.getSn() + "->getPushJumpedActivity:" + GaConstant.getPushJumpedActivity() + "->paramsPage:" + paramsPage);
                        }
                    } else {/** 普通参数*/
                        extras.put("from-type", from_type);
                        extras.put("from-params", GaConstant.getFromParams());
                    }
                }
            }

            // Only the /event name gets a pageName from the currently watched activity, and a
            // pageName the caller already supplied is kept.
            if (TextUtils.equals("/event", eventName)) {
                if (!extras.containsKey("pageName")) {
                    extras.put("pageName", WatcherManager2.getInstance().getActivityWatcher().getPageName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return extras;
    }

    /**
     * 如果前一个页面缓存，表示此页面为重复触发
     */
    public static int isPreviousPage(String event_ename) {
        // Compares case-insensitively against the name checkPageState last stored; a null
        // event_ename throws.
        return event_ename.equalsIgnoreCase(previousPageName) ? 1 : 0;
    }

    /**
     * 如果前一个页面缓存，表示此页面为重复触发
     */
    public static int isPreviousActivity(String event_ename, Activity activity) {
        // Returns 1 only when both the page name and the activity's hashCode, compared as strings,
        // match the entry checkPageState found just below the target page.
        return ((event_ename.equalsIgnoreCase(previousPageName)) && previousActivityHash.equalsIgnoreCase("" + activity.hashCode())) ? 1 : 0;
    }

    /**
     * 获取上三条事件操作轨迹信息
     */
    public static String getEventTrail() {
        // Joins the trail oldest first with "->": A, B, C gives "A->B->C", and an empty trail
        // gives an empty string.
        StringBuilder sb = new StringBuilder();
        boolean needWriteArrow = true;
        for (String str : recentEvents) {
            if (needWriteArrow) {
                sb.append(str);
                needWriteArrow = false;
            } else {
                sb.append("->" + str);
            }
        }
        return sb.toString();
    }

    /**
     * Maps the two known package names, case-insensitively, to their launcher activity names; any
     * other package gets an empty string.
     */
    public static String getLauncherPageName(Context context) {
        if ("com.velmefen.seeyou".equalsIgnoreCase(context.getPackageName())) {
            return "SeeyouActivity";
        } else if ("com.velmefen.dratevio".equalsIgnoreCase(context.getPackageName())) {
            return "MainActivity";
        } else {
            return "";
        }
    }

    /**
     * Takes the watched current activity's page name, using the FrameworkActivity value when
     * available and otherwise the simple class name, or an empty string when there is no activity.
     * When this matches ChannelUtil's page name, ChannelUtil's extra is returned instead.
     */
    public static String getCurrentPageName() {
        String currentPageName = "";
        Activity activity = WatcherManager2.getInstance().getActivityWatcher().getCurrentActivity();
        if (activity != null) {
            String mname = activity.getClass().getSimpleName();
            if (activity instanceof FrameworkActivity) {
                currentPageName = ((FrameworkActivity) activity).getPageName();
            } else {
                currentPageName = mname;
            }
        }
        if (TextUtils.equals(ChannelUtil.getPageName(), currentPageName)) {
            return ChannelUtil.getExtra();
        } else {
            return currentPageName;
        }
    }

    /**
     * 判断是否为页面动作
     */
    public static boolean isPageEvent(EventType eventType) {
        return (eventType == EventType.TYPE_PAGE || eventType == EventType.TYPE_FRAGMENT || eventType == EventType.TYPE_APP_CREATE);
    }

    /**
     * 从栈顶查找指定页面，记录它的前一个页面
     */
    public static int checkPageState(String page) {
        // Walks the watched list from the top (last index) down to the first live activity whose
        // simple class name equals page, and records the live activity just below it as the
        // previous page. Cleared references are skipped. A null list returns 1 and leaves the
        // previous fields untouched.
        List<SoftReference<Activity>> activityList = WatcherManager2.getInstance().getActivityWatcher().getActivityList();
        if(activityList == null){
            return 1;
        }
        previousPageName = "";
        previousActivityHash = "";
        Activity activity = null;
        for (int i = activityList.size() - 1; i >= 0; i--) {
            SoftReference<Activity> reference = activityList.get(i);
            if (reference == null || reference.get() == null) {
                continue;
            }
            activity = reference.get();
            if (TextUtils.equals(activity.getClass().getSimpleName(), page)) {
                if(i - 1 >= 0 && activityList.get(i - 1) != null && activityList.get(i - 1).get() != null) {
                    previousPageName = activityList.get(i - 1).get().getClass().getSimpleName();
                    previousActivityHash = "" + activityList.get(i - 1).get().hashCode();
                }
                break;
            }
        }
        // activity is the last live one visited: the match, or with no match the bottom-most live
        // one. The result is 1 when none was live or that activity is finishing, else 0.
        return (activity == null || activity.isFinishing()) ? 1 : 0;
    }
}
