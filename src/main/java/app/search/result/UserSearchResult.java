package app.search.result;

import com.velmefen.seeyou.ui.activity.meiyouaccounts.search.model.SearchUserModel;

import java.util.List;

/**
 * 用户搜索结果model
 */
public class UserSearchResult {
    public boolean flag;
    /** The same value as flag: whether the search request succeeded. */
    public boolean success;
    public List<SearchUserModel> users; //用户列表

    /**
     * Keeps the given list reference as is, with no copy or null check.
     */
    public UserSearchResult(boolean flag, List<SearchUserModel> list) {
        this.flag = flag;
        this.success = flag;
        this.users = list;
    }
}
