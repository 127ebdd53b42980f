package com.velmefen.seeyou.ui.activity.meiyouaccounts.search.model;

import java.io.Serializable;
import java.util.List;

/**
 * One recommended account category. id -1 marks a placeholder row; bSelected is the list's own
 * selection state, not server data.
 */
public class MyhRecommendModel implements Serializable {
    public int id;
    public String name;
    public int sort;
    public boolean bSelected;
    public List<SearchUserModel> user_list;
}
