/*
 * Carries one batch of user search results, a success flag and hasMore, which tells the caller
 * whether further results exist.
 */
package app.search.result;

import com.velmefen.seeyou.ui.activity.meiyouaccounts.search.model.SearchUserModel;

import java.util.List;

/**
 * 用户搜索结果model
 */
public class UserSearchFlagResult {
    public boolean flag;
    public List<SearchUserModel> users; //用户列表
    public boolean hasMore; //是否有更多

    public UserSearchFlagResult(boolean flag, List<SearchUserModel> list, boolean hasMore) {
        this.flag = flag;
        this.users = list;
        this.hasMore = hasMore;
    }
}
