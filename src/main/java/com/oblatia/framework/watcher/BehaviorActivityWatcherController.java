/*
 * Deprecated singleton facade in which every instance method forwards to the front-back watcher
 * fetched from WatcherManager2 at call time. It holds no state of its own: the skip pages, the
 * skip-background flag and the background answer all live in that watcher.
 */
package com.oblatia.framework.watcher;

import com.oblatia.framework.meetyouwatcher.WatcherManager2;

import java.util.List;

/**
 * 行为监控，是否为前台、后台
 *
 */
@Deprecated
public class BehaviorActivityWatcherController {
    private static final String TAG = "BehaviorActivityWatcherController";

    /**
     * Created on the first getInstance call and returned unchanged to every later caller.
     */
    private static BehaviorActivityWatcherController instance = null;

    private BehaviorActivityWatcherController() {

    }

    /**
     * 应用可调用此方法去获取BehaviorActivityWatcherController 单例
     */
    public synchronized static BehaviorActivityWatcherController getInstance() {
        // The method is static synchronized, so only one thread runs this check at a time; the
        // first caller creates the instance and later callers get the same object.
        if (instance == null) {
            synchronized (BehaviorActivityWatcherController.class) {
                if (instance == null) {
                    instance = new BehaviorActivityWatcherController();
                }
            }
        }
        return instance;
    }
    /**
     * 添加不用判断切换前后台的页面
     *
     */
    public void addSkipPage(String switchPage) {
        WatcherManager2.getInstance().getFrontBackWatcher().addSkipPage(switchPage);
    }

    /**
     * Hands the whole list straight to the watcher, whereas addSkipPage and removeSkipPage change
     * one entry at a time.
     */
    public void setSkipPages(List<String> skipPages){
        WatcherManager2.getInstance().getFrontBackWatcher().setSkipPages(skipPages);
    }

    public List<String> getSkipPages(){
        return WatcherManager2.getInstance().getFrontBackWatcher().getSkipPages();
    }

    /**
     * Answers from the watcher's isAppBackground, which is a different call from the
     * isAppInBackground used by BehaviorActivityWatcher.
     */
    public boolean isAppBackground(){
        return WatcherManager2.getInstance().getFrontBackWatcher().isAppBackground();
    }

    public boolean isSkipPage(String page){
        return WatcherManager2.getInstance().getFrontBackWatcher().isSkipPage(page);
    }

    public void removeSkipPage(String page) {
        WatcherManager2.getInstance().getFrontBackWatcher().removeSkipPage(page);
    }

    public void setSkipBackground(boolean isSkipBackground) {
        WatcherManager2.getInstance().getFrontBackWatcher().setSkipBackground(isSkipBackground);
    }
}
