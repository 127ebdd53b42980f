/*
 * Carries one page of user search results with its page number and total. The constructor takes
 * flag, page and total before the list.
 */
package app.search.result;

import com.velmefen.seeyou.ui.activity.meiyouaccounts.search.model.SearchUserModel;

import java.util.List;

/**
 * 用户搜索结果model  分页
 */
public class UserSearchPage {
    public boolean flag;
    public List<SearchUserModel> users; //用户列表
    public int page; //分页信息
    public int total; //分页信息

    public UserSearchPage(boolean flag, int page, int total, List<SearchUserModel> list) {
        this.flag = flag;
        this.users = list;
        this.page = page;
        this.total = total;
    }
}
