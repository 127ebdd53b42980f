/*
 * Decides whether an intercepted click, passed in as an AspectJ join point, may go through or
 * falls inside a debounce window. Each of the three shouldHandle*Click methods first asks
 * shouldSkipDebounce, which on its first run loads a global off switch and an activity-name
 * whitelist through ConfigHelper. It then lets the click pass when the bypass flag, the current
 * activity's simple name, the clicked view's hash or the global switch says so. Otherwise the
 * calling method compares the current time with its own last-accepted timestamp, while all three
 * share the same 300 ms window and 10 ms minimum interval. addWhitelistView, removeWhitelistView
 * and clearWhitelist maintain the view-hash whitelist on the instance returned by getInstance.
 */
package com.oblatia.framework.ui.safe;

import android.view.View;

import app.AppContextHolder;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.ui.configlist.ConfigHelper;
import com.oblatia.sdk.core.Logger2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AspectJFixManager {

    private String TAG = "AspectJFixManager";

    /**
     * Set on the first shouldSkipDebounce call before any parsing, so the config is read once even
     * if parsing throws.
     */
    private boolean initialized = false;
    private boolean disableClick = false;
    /**
     * Activity simple names filled once from the disableClickOptValue config; clearWhitelist does
     * not touch this list.
     */
    private List<String> whitelistClassNames = new ArrayList<>();
    /**
     * Kept free of duplicates by addWhitelistView; every click scans it linearly.
     */
    private List<String> whitelistHashes = new ArrayList<>();

    public AspectJFixManager() {

    }

    /**
     * When true, shouldSkipDebounce returns at once, so every click passes and the config is never
     * loaded.
     */
    private boolean bypass = false;

    /**
     * Returns true when the click must skip debouncing, false to hand it to the caller's timing
     * check; any exception escaping the inner try blocks also yields true, so a failure here lets
     * the click through.
     */
    private boolean shouldSkipDebounce(org.aspectj.lang.JoinPoint pJoinPoint) {
        try {
            if (bypass) return true;
            if (!initialized) { // 初始化启动
                initialized = true;
                // The mere presence of the disableClickOpt key turns debouncing off for all
                // clicks, applied at the end of this method.
                disableClick = ConfigHelper.INSTANCE.hasConfig(AppContextHolder.getContext(), "disableClickOpt");
                try {
                    JSONObject jsonObject = ConfigHelper.INSTANCE.getConfigObject(AppContextHolder.getContext(), "disableClickOptValue");
                    if (jsonObject != null) {
                        Logger2.info(TAG, "disableClickOptValue，内容为：" + jsonObject.toString());
                        // Expected shape is {"list":{"list":[...]}}, where each element is a
                        // class-name string or an object whose values are all taken as names and
                        // whose keys are ignored; for example ["MainActivity", {"a":"X","b":"Y"}]
                        // adds MainActivity, X and Y.
                        JSONObject listObj = jsonObject.optJSONObject("list");
                        if (listObj != null) {
                            JSONArray listArray = listObj.optJSONArray("list");
                            if (listArray != null) {
                                for (int i = 0; i < listArray.length(); i++) {
                                    Object valueObj = listArray.get(i);
                                    if (valueObj instanceof JSONObject) {
                                        JSONObject jsonObjValue = (JSONObject) valueObj;
                                        Iterator iterator = jsonObjValue.keys();
                                        while (iterator.hasNext()) {
                                            String key = (String) iterator.next();
                                            String value = jsonObjValue.optString(key);
                                            whitelistClassNames.add(value);
                                        }
                                    } else if (valueObj instanceof String) {
                                        String value = (String) valueObj;
                                        whitelistClassNames.add(value);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 判断当前Activity在不在类名白名单内
            try {
                // Matching uses the simple class name only, so same-named activities in different
                // packages share an entry; a missing current activity throws here and the catch
                // just skips this check.
                String currentName = WatcherManager2.getInstance().getActivityWatcher().getCurrentActivity().getClass().getSimpleName();
                for (String id : whitelistClassNames) {
                    if (id.equals(currentName)) {
                        Logger2.info(TAG, "白名单中，取消双击防暴：" + id);
                        return true;
                    }
                }
            } catch (Exception e) {
            }

            // 判断clickView View的HashCode是否在白名单里面
            try {
                // Compared as the decimal string of the hashCode of element 0 of pJoinPoint.getArgs(),
                // which is the same form addWhitelistView stores.
                String clickViewHashCode = pJoinPoint.getArgs()[0].hashCode() + "";
                for (String id : whitelistHashes) {
                    if (id.equals(clickViewHashCode)) {
                        Logger2.info(TAG, "白名单hashcode，取消双击防暴：" + clickViewHashCode);
                        return true;
                    }
                }
            } catch (Exception e) {
            }
            // 是否全局忽略：如果是全局跳过，直接放过
            if (disableClick) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return false;
    }

    private static AspectJFixManager instance;

    // 单例模式保证对象全局唯一
    public synchronized static AspectJFixManager getInstance() {
        if (instance == null) {
            instance = new AspectJFixManager();
        }
        return instance;
    }

    // 将View加入hashcode白名单，点击时跳过双击防暴
    public void addWhitelistView(View view) {
        // Identity is the hashCode string, so two views with equal hash codes share one entry and
        // removing either removes it.
        try {
            if (view != null) {
                String hashCode = view.hashCode() + "";
                if (!whitelistHashes.contains(hashCode)) {
                    whitelistHashes.add(hashCode);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 返回true表示放行本次点击，false表示在防暴时间内拦截
    public boolean shouldHandleClick(org.aspectj.lang.JoinPoint pJoinPoint) {
        // Trace with a 300 ms window and a 10 ms minimum: accepted at t=0; a call at t=5 passes
        // and moves the stamp to 5; one at t=200 is blocked without moving the stamp; one at t=306
        // passes because 306-5 exceeds 300.
        if (shouldSkipDebounce(pJoinPoint)) return true;
        // Zero means no click seen yet, so the first click that reaches this check is accepted.
        if (lastClickTime == 0) {
            lastClickTime = System.currentTimeMillis();
            return true;
        } else {
            //最小拦截时间，如果小于最小拦截时间，就不处理
            if (System.currentTimeMillis() - lastClickTime <= minIntervalMillis) {
                lastClickTime = System.currentTimeMillis();
                return true;
            }
            //在防暴时间内，拦截
            if (System.currentTimeMillis() - lastClickTime <= windowMillis) {
                // A blocked click leaves lastClickTime unchanged, so the window runs from the last
                // accepted click and repeated tapping cannot extend it.
                return false;
            }
        }
        lastClickTime = System.currentTimeMillis();
        return true;
    }


    private long lastClickTime = 0;
    /**
     * Shared by all three shouldHandle*Click methods.
     */
    private long windowMillis = 300;
    private long minIntervalMillis = 10;

    /**
     * Same algorithm as shouldHandleClick but with its own timestamp, so clicks on this path
     * neither block nor are blocked by the other two.
     */
    public boolean shouldHandleSecondClick(org.aspectj.lang.JoinPoint pJoinPoint) {
        if (shouldSkipDebounce(pJoinPoint)) return true;
        if (lastSecondClickTime == 0) {
            lastSecondClickTime = System.currentTimeMillis();
            return true;
        } else {
            //最小拦截时间，如果小于最小拦截时间，就不处理
            if (System.currentTimeMillis() - lastSecondClickTime <= minIntervalMillis) {
                lastSecondClickTime = System.currentTimeMillis();
                return true;
            }
            //在防暴时间内，拦截
            if (System.currentTimeMillis() - lastSecondClickTime <= windowMillis) {
                return false;
            }
        }
        lastSecondClickTime = System.currentTimeMillis();
        return true;
    }

    private long lastSecondClickTime = 0;

    /**
     * Third independent timestamp, following the same rules as the other two.
     */
    public boolean shouldHandleThirdClick(org.aspectj.lang.JoinPoint pJoinPoint) {
        if (shouldSkipDebounce(pJoinPoint)) return true;
        if (lastThirdClickTime == 0) {
            lastThirdClickTime = System.currentTimeMillis();
            return true;
        } else {
            //最小拦截时间，如果小于最小拦截时间，就不处理
            if (System.currentTimeMillis() - lastThirdClickTime <= minIntervalMillis) {
                lastThirdClickTime = System.currentTimeMillis();
                return true;
            }
            //在防暴时间内，拦截
            if (System.currentTimeMillis() - lastThirdClickTime <= windowMillis) {
                return false;
            }
        }
        lastThirdClickTime = System.currentTimeMillis();
        return true;
    }

    private long lastThirdClickTime = 0;

    /**
     * Clears only the view hashes; the activity-name list and the loaded config flags stay as they
     * are.
     */
    public void clearWhitelist() {
        try {
            whitelistHashes.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the same hash string as addWhitelistView; a view not in the list leaves it
     * unchanged.
     */
    public void removeWhitelistView(View view) {
        try {
            if (view != null) {
                String hashCode = view.hashCode() + "";
                whitelistHashes.remove(hashCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes effect on the next shouldSkipDebounce call, for all three click paths.
     */
    public void setBypass(boolean fixed) {
        this.bypass = fixed;
    }

}
