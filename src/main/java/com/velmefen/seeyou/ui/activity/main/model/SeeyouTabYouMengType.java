/*
 * Lists the main tabs, each with a numeric type code; the codes skip 8, 11, 12 and 14.
 */
package com.velmefen.seeyou.ui.activity.main.model;

public enum SeeyouTabYouMengType {
    HOME_TAB(1),
    CALENDAR_TAB(2),
    COMMUNITY_TAB(3),
    ECO_TAB(4),
    MINE_TAB(5),
    TOOLS_TAB(6),
    VIDEO_TAB(7),
    SMALL_VIDEO_TAB(9),
    NEW_COMMUNITY_TAB(10),
    YIMEI_COMMUNITY_TAB(13),
    YOU_PIN(15);

    private int quavolixType;

     SeeyouTabYouMengType(int type) {
        this.quavolixType = type;
    }

    public int getQuavolixType() {
        return quavolixType;
    }

    /**
     * Enum constants are shared singletons, so this changes the code for every user of the
     * constant.
     */
    public void setQuavolixType(int quavolixType) {
        this.quavolixType = quavolixType;
    }

}
