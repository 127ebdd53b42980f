/*
 * Holds a bottom-tab skin sent by the server: identity and version, download URL, active time
 * window, background, and for each of seven tabs a normal and a highlighted gif, a pin id and
 * whether text is shown. getFileName derives a storage name from package, id and version, and the
 * time getters turn date strings into milliseconds, giving 0 when a string is empty. buildToItem
 * turns the per-tab fields into a two-level SparseArray of DynamicBottomTabModel, built once and
 * cached in a transient field; it is rebuilt after deserialization but not after setters change
 * fields.
 */
package com.velmefen.seeyou.ui.activity.main.model;

import android.util.SparseArray;

import com.velmefen.seeyou.ui.activity.main.dynamic_ui.tab.DynamicBottomTabModel;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;

/**
 * 当前活动皮肤Model，对应接口下发的本地活动皮肤style
 */
public class ActiveSkinModel implements Serializable {
    private int id;//top皮肤id
    private int version;//top皮肤版本号 用来做文件夹名称
    private int tab_background;//背景颜色
    private String package_name;//包名
    private String name;//名称
    private String url;//下载地址
    /**
     * start_time and end_time are converted to milliseconds by getSkinStartTime and
     * getSkinEndTime, which return 0 when the string is empty per StringUtils.isEmpty.
     */
    private String start_time;//活动开始时间
    private String end_time;//结束时间
    /**
     * Converted by getLongUpdate_at, which likewise returns 0 when this string is empty.
     */
    private String updated_at;//更新时间
    /**
     * 是否显示文字
     */
    private boolean tab_text_meeyou = true;
    /**
     * Like tab_text_meeyou, each of these flags starts as true, so a tab shows text unless the
     * value is set to false.
     */
    private boolean tab_text_calendar = true;
    private boolean tab_text_community = true;
    private boolean tab_text_svideo = true;
    private boolean tab_text_faxian = true;
    private boolean tab_text_eco = true;
    private boolean tab_text_mine = true;
    /**
     * Normal and highlighted (_high) gif addresses for each tab; buildToItem passes each pair on
     * unchanged, so unset values reach DynamicBottomTabModel as null.
     */
    private String tab_gif_meeyou;
    private String tab_gif_meeyou_high;
    private int tab_gif_meeyou_pin;//选中 角标id
    private String tab_gif_calendar;
    private String tab_gif_calendar_high;
    /**
     * Pin ids stay 0 when never assigned.
     */
    private int tab_gif_calendar_pin;
    private String tab_gif_community;
    private String tab_gif_community_high;
    private int tab_gif_community_pin;
    private String tab_gif_svideo;
    private String tab_gif_svideo_high;
    private int tab_gif_svideo_pin;
    private String tab_gif_faxian;
    private String tab_gif_faxian_high;
    private int tab_gif_faxian_pin;
    private String tab_gif_eco;
    private String tab_gif_eco_high;
    private int tab_gif_eco_pin;
    private String tab_gif_mine;
    private String tab_gif_mine_high;
    private int tab_gif_mine_pin;

    private boolean activity = false;//是否是活动皮肤

    /**
     * Cache for buildToItem. It is transient, so Java serialization does not write it and a
     * deserialized copy starts with null here, which makes the next buildToItem call rebuild it
     * from the fields.
     */
    private transient SparseArray<SparseArray<DynamicBottomTabModel>> toItem;

    /**
     * Example: package_name "pkg", id 5 and version 3 give "active_skin_pkg_5_3"; a null
     * package_name is concatenated as the text "null".
     */
    public String getFileName() {
        return "active_skin_" + package_name + "_" + id + "_" + version;
    }

    /**
     * id and version also feed getFileName, so changing either one changes the derived file name.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getTab_gif_meeyou() {
        return tab_gif_meeyou;
    }

    public void setTab_gif_meeyou(String tab_gif_meeyou) {
        this.tab_gif_meeyou = tab_gif_meeyou;
    }

    public String getTab_gif_meeyou_high() {
        return tab_gif_meeyou_high;
    }

    public void setTab_gif_meeyou_high(String tab_gif_meeyou_high) {
        this.tab_gif_meeyou_high = tab_gif_meeyou_high;
    }

    public int getTab_gif_meeyou_pin() {
        return tab_gif_meeyou_pin;
    }

    public void setTab_gif_meeyou_pin(int tab_gif_meeyou_pin) {
        this.tab_gif_meeyou_pin = tab_gif_meeyou_pin;
    }

    public String getTab_gif_calendar() {
        return tab_gif_calendar;
    }

    public void setTab_gif_calendar(String tab_gif_calendar) {
        this.tab_gif_calendar = tab_gif_calendar;
    }

    public String getTab_gif_calendar_high() {
        return tab_gif_calendar_high;
    }

    public void setTab_gif_calendar_high(String tab_gif_calendar_high) {
        this.tab_gif_calendar_high = tab_gif_calendar_high;
    }

    public int getTab_gif_calendar_pin() {
        return tab_gif_calendar_pin;
    }

    public void setTab_gif_calendar_pin(int tab_gif_calendar_pin) {
        this.tab_gif_calendar_pin = tab_gif_calendar_pin;
    }

    public String getTab_gif_community() {
        return tab_gif_community;
    }

    public void setTab_gif_community(String tab_gif_community) {
        this.tab_gif_community = tab_gif_community;
    }

    public String getTab_gif_community_high() {
        return tab_gif_community_high;
    }

    public void setTab_gif_community_high(String tab_gif_community_high) {
        this.tab_gif_community_high = tab_gif_community_high;
    }

    public int getTab_gif_community_pin() {
        return tab_gif_community_pin;
    }

    public void setTab_gif_community_pin(int tab_gif_community_pin) {
        this.tab_gif_community_pin = tab_gif_community_pin;
    }

    public String getTab_gif_svideo() {
        return tab_gif_svideo;
    }

    public void setTab_gif_svideo(String tab_gif_svideo) {
        this.tab_gif_svideo = tab_gif_svideo;
    }

    public String getTab_gif_svideo_high() {
        return tab_gif_svideo_high;
    }

    public void setTab_gif_svideo_high(String tab_gif_svideo_high) {
        this.tab_gif_svideo_high = tab_gif_svideo_high;
    }

    public int getTab_gif_svideo_pin() {
        return tab_gif_svideo_pin;
    }

    public void setTab_gif_svideo_pin(int tab_gif_svideo_pin) {
        this.tab_gif_svideo_pin = tab_gif_svideo_pin;
    }

    public String getTab_gif_faxian() {
        return tab_gif_faxian;
    }

    public void setTab_gif_faxian(String tab_gif_faxian) {
        this.tab_gif_faxian = tab_gif_faxian;
    }

    public String getTab_gif_faxian_high() {
        return tab_gif_faxian_high;
    }

    public void setTab_gif_faxian_high(String tab_gif_faxian_high) {
        this.tab_gif_faxian_high = tab_gif_faxian_high;
    }

    public int getTab_gif_faxian_pin() {
        return tab_gif_faxian_pin;
    }

    public void setTab_gif_faxian_pin(int tab_gif_faxian_pin) {
        this.tab_gif_faxian_pin = tab_gif_faxian_pin;
    }

    public String getTab_gif_eco() {
        return tab_gif_eco;
    }

    public void setTab_gif_eco(String tab_gif_eco) {
        this.tab_gif_eco = tab_gif_eco;
    }

    public String getTab_gif_eco_high() {
        return tab_gif_eco_high;
    }

    public void setTab_gif_eco_high(String tab_gif_eco_high) {
        this.tab_gif_eco_high = tab_gif_eco_high;
    }

    public int getTab_gif_eco_pin() {
        return tab_gif_eco_pin;
    }

    public void setTab_gif_eco_pin(int tab_gif_eco_pin) {
        this.tab_gif_eco_pin = tab_gif_eco_pin;
    }

    public String getTab_gif_mine() {
        return tab_gif_mine;
    }

    public void setTab_gif_mine(String tab_gif_mine) {
        this.tab_gif_mine = tab_gif_mine;
    }

    public String getTab_gif_mine_high() {
        return tab_gif_mine_high;
    }

    public void setTab_gif_mine_high(String tab_gif_mine_high) {
        this.tab_gif_mine_high = tab_gif_mine_high;
    }

    public int getTab_gif_mine_pin() {
        return tab_gif_mine_pin;
    }

    public void setTab_gif_mine_pin(int tab_gif_mine_pin) {
        this.tab_gif_mine_pin = tab_gif_mine_pin;
    }

    public int getTab_background() {
        return tab_background;
    }

    public void setTab_background(int tab_background) {
        this.tab_background = tab_background;
    }

    /**
     * Parsing is left to CalendarUtil.toTimeMillis; the empty check keeps a missing value from
     * reaching it and yields 0 instead.
     */
    public long getSkinStartTime() {
        return StringUtils.isEmpty(start_time) ? 0L : CalendarUtil.toTimeMillis(start_time);
    }

    /**
     * Same rule as getSkinStartTime, applied to end_time.
     */
    public long getSkinEndTime() {
        return StringUtils.isEmpty(end_time) ? 0L : CalendarUtil.toTimeMillis(end_time);
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    /**
     * Same rule applied to updated_at: 0 when empty, otherwise the parsed milliseconds.
     */
    public long getLongUpdate_at() {
        return StringUtils.isEmpty(updated_at) ? 0L : CalendarUtil.toTimeMillis(updated_at);
    }

    /**
     * These text-flag accessors return the starting value true until false is assigned.
     */
    public boolean isTab_text_meeyou() {
        return tab_text_meeyou;
    }

    public void setTab_text_meeyou(boolean tab_text_meeyou) {
        this.tab_text_meeyou = tab_text_meeyou;
    }

    public boolean isTab_text_calendar() {
        return tab_text_calendar;
    }

    public void setTab_text_calendar(boolean tab_text_calendar) {
        this.tab_text_calendar = tab_text_calendar;
    }

    public boolean isTab_text_community() {
        return tab_text_community;
    }

    public void setTab_text_community(boolean tab_text_community) {
        this.tab_text_community = tab_text_community;
    }

    public boolean isTab_text_svideo() {
        return tab_text_svideo;
    }

    public void setTab_text_svideo(boolean tab_text_svideo) {
        this.tab_text_svideo = tab_text_svideo;
    }

    public boolean isTab_text_faxian() {
        return tab_text_faxian;
    }

    public void setTab_text_faxian(boolean tab_text_faxian) {
        this.tab_text_faxian = tab_text_faxian;
    }

    public boolean isTab_text_eco() {
        return tab_text_eco;
    }

    public void setTab_text_eco(boolean tab_text_eco) {
        this.tab_text_eco = tab_text_eco;
    }

    public boolean isTab_text_mine() {
        return tab_text_mine;
    }

    public void setTab_text_mine(boolean tab_text_mine) {
        this.tab_text_mine = tab_text_mine;
    }

    public boolean isActivity() {
        return activity;
    }

    /**
     * activity starts false, so a skin counts as an activity skin only after this is set to true.
     */
    public void setActivity(boolean activity) {
        this.activity = activity;
    }

    /**
     * 转化成DynamicBottomTabModel数据格式 用于显示
     */
    public SparseArray<SparseArray<DynamicBottomTabModel>> buildToItem() {
        try {
            // Built only on the first call; later calls return the same instance even if tab
            // fields were changed by setters since then.
            if (toItem == null) {
                toItem = new SparseArray<>();
                // The five main tabs take top-level keys 0 to 4 in the order meeyou, calendar,
                // community, eco, mine, each at second key 0.
                createDbtm(toItem, tab_gif_meeyou, tab_gif_meeyou_high, tab_text_meeyou, tab_gif_meeyou_pin, 0);
                createDbtm(toItem, tab_gif_calendar, tab_gif_calendar_high, tab_text_calendar, tab_gif_calendar_pin, 1);
                createDbtm(toItem, tab_gif_community, tab_gif_community_high, tab_text_community, tab_gif_community_pin, 2);
                createDbtm(toItem, tab_gif_eco, tab_gif_eco_high, tab_text_eco, tab_gif_eco_pin, 3);
                createDbtm(toItem, tab_gif_mine, tab_gif_mine_high, tab_text_mine, tab_gif_mine_pin, 4);
                // svideo and faxian share top-level key 2 with community, at second keys 1 and 2,
                // so the inner array for key 2 ends up holding three models: 0 community, 1
                // svideo, 2 faxian.
                createDbtm(toItem, tab_gif_svideo, tab_gif_svideo_high, tab_text_svideo, tab_gif_svideo_pin, 2, 1);
                createDbtm(toItem, tab_gif_faxian, tab_gif_faxian_high, tab_text_faxian, tab_gif_faxian_pin, 2, 2);
            }
            return toItem;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new SparseArray<>();
    }

    /**
     * 转化成对应DynamicBottomTabModel
     */
    private void createDbtm(SparseArray<SparseArray<DynamicBottomTabModel>> darrayTabs, String normal, String hight, boolean tab_text, int pin, int key) {
        // Places the model at second key 0, the slot the five main tabs use.
        createDbtm(darrayTabs, normal, hight, tab_text, pin, key, 0);
    }

    /**
     * Adds one DynamicBottomTabModel at darrayTabs[key][secondKey]; the model itself receives only
     * the top-level key, not secondKey. A null darrayTabs makes this a no-op.
     */
    private void createDbtm(SparseArray<SparseArray<DynamicBottomTabModel>> darrayTabs, String normal, String hight, boolean tab_text, int pin, int key, int secondKey) {
        if (darrayTabs != null) {
            DynamicBottomTabModel model = new DynamicBottomTabModel(normal, hight, tab_text, pin, key);
            // Reuses the inner array when the key already exists, so earlier second-key entries
            // for it are kept; a repeated (key, secondKey) pair replaces the earlier model.
            SparseArray<DynamicBottomTabModel> subTabs = darrayTabs.get(key);
            if (subTabs == null) {
                subTabs = new SparseArray<>();
            }
            subTabs.put(secondKey, model);
            // Required when the inner array was just created; for an existing one it stores the
            // same instance again.
            darrayTabs.put(key, subTabs);

        }
    }
}
