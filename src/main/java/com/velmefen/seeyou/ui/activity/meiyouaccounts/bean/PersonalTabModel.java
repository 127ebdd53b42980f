package com.velmefen.seeyou.ui.activity.meiyouaccounts.bean;

import java.io.Serializable;

/**
 * One tab of a personal page. type picks the tab's content (9 is hidden by the tab providers);
 * index is the tab's position in the server's full list, set by the provider.
 */
public class PersonalTabModel implements Serializable {
    public int id;
    public int type;
    public String name;
    public String url;
    public int index;

    public void setIndex(int index) {
        this.index = index;
    }
}
