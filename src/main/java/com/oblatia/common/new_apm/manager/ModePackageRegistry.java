/*
 * Maps a package or class-name string to an integer mode by substring matching against a
 * semicolon-separated list of package fragments registered for each mode. The constructor fills in
 * the defaults, and setModePackages replaces the list for one mode. getModeByPackage scans the map
 * and returns the first mode that has a fragment contained in the input. When the input is empty
 * or nothing matches, it returns the framework client's current mode. It returns -1 only when an
 * exception is thrown along the way.
 */
package com.oblatia.common.new_apm.manager;

import app.AppContextHolder;
import com.oblatia.sdk.core.StringUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * apm包名，通过获取 当前过来的包名，返回对应的mode值
 */
public class ModePackageRegistry {
    public static final int MODE_CALENDAR = 0;
    /**
     * 云栖
     */
    public static final int MODE_DRATEVIO = 1;
    public static final int MODE_CALENDAR_BACKUP = 2;
    /**
     * 备孕，宝宝，妈妈
     */
    public static final int MODE_MOTHER = 3;
    /**
     * 社区
     */
    public static final int MODE_COMMUNITY = 4;
    /**
     * 集市
     */
    public static final int MODE_ECO = 5;
    /**
     * 资讯
     */
    public static final int MODE_NEWS = 6;
    public static final int MODE_CRSDK = 7;

    /**
     * Keys are the mode constants, and each value is a ';'-separated list of package fragments.
     */
    private Map<Integer, String> modePackages = Collections.synchronizedMap(new HashMap<>());

    public ModePackageRegistry() {
        initModePackages();
    }

    private void initModePackages() {
        // The calendar and calendar-backup modes hold identical lists, so which of the two a match
        // returns depends on the order in which the map is iterated.
        modePackages.put(MODE_CALENDAR, "com.quavolix.calendar;com.oblatia.message;com.quavolix.tool;cn.quavolix.sleep;com.quavolix.makeupmirror;com.oblatia.home.tips;com.velmefen.seeyou.ui.activity.period;com.velmefen.seeyou.skin");
        modePackages.put(MODE_CALENDAR_BACKUP, "com.quavolix.calendar;com.oblatia.message;com.quavolix.tool;cn.quavolix.sleep;com.quavolix.makeupmirror;com.oblatia.home.tips;com.velmefen.seeyou.ui.activity.period;com.velmefen.seeyou.skin");
        // 云栖
        modePackages.put(MODE_DRATEVIO, "com.oblatia.dratevio;com.oblatia.pregnancy");
        modePackages.put(MODE_MOTHER, "com.velmefen.seeyou.ui.activity.mother;com.velmefen.seeyou.ui.activity.new_home.mother_home;com.oblatia.pregnancy.plugin.ui.home.mother; com.oblatia.pregnancy.ybb;com.oblatia.svideowrapper.album;com.oblatia.svpicker;com.oblatia.seeyoubaby");
        // 社区
        modePackages.put(MODE_COMMUNITY, "com.velmefen.seeyou.ui.activity.community");
        // 集市
        modePackages.put(MODE_ECO, "com.oblatia.eco");
        modePackages.put(MODE_CRSDK, "com.quavolix.crsdk");
        modePackages.put(MODE_NEWS, "com.quavolix.news");
    }

    /**
     * 根据包名获取 mode
     */
    public int getModeByPackage(String packageName) {
        try {
            // With no package name to match, the mode already active in the framework is returned.
            if (StringUtils.isEmpty(packageName)) { // 包名为空时，返回当前mode
                return AppContextHolder.getFrameworkClient().getMode();
            }
            Iterator<Integer> iterator = modePackages.keySet().iterator();
            while (iterator.hasNext()) {
                int key = iterator.next();
                String packageNameValue = modePackages.get(key);
                if (StringUtils.isEmpty(packageNameValue)) { // 值为空的，继续
                    continue;
                }
                if (packageNameValue.contains(";")) {
                    String[] values = packageNameValue.split(";");
                    if (values != null && values.length > 0) {
                        for (String tmpValue : values) {
                            // Matching uses contains, not a prefix test: "com.oblatia.eco.ui.Main"
                            // contains "com.oblatia.eco", so it returns MODE_ECO (5).
                            if (packageName.contains(tmpValue)) {
                                return key;
                            }
                        }
                    }
                } else {
                    if (packageName.contains(packageNameValue)) {
                        return key;
                    }
                }
            }
            // No fragment matched, so the current mode is used as the fallback.
            return AppContextHolder.getFrameworkClient().getMode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 随意添加mode对应的包名
     */
    public void setModePackages(int mode, String packageName) {
        try {
            // An empty string is ignored; otherwise the mode's whole list is replaced, not
            // extended.
            if (StringUtils.isEmpty(packageName)) {
                return;
            }
            modePackages.put(mode, packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
