package com.velmefen.seeyou.ui.activity.meiyouaccounts.bean;

import java.io.Serializable;

/**
 * One article of a columnist's column on their personal page.
 */
public class PersonalColumnistBean implements Serializable {
    public String title;
    public String image;
    /** When the article was published. */
    public String created_at;
    /** Page that shows the article. */
    public String redirect_url;
}
