/*
 * Runs account search and recommendation requests on background network tasks through
 * MyhSearchManager and reports every outcome by posting result events on the default EventBus, so
 * callers get nothing back directly and must subscribe to the event types each method posts. The
 * manager is created on first use and then reused by every task. Methods that take a Context check
 * connectivity first, except the recommendation-list loads, and when offline they post a failure
 * event without submitting a task. The remaining helpers format a fan count and update
 * SearchUserModel lists in place after a follow change.
 */
package com.velmefen.seeyou.ui.activity.meiyouaccounts.search.controller;

import android.content.Context;

import app.AppContextHolder;

import app.search.result.RecommendCategoryResult;
import app.search.result.TimedRecord;
import app.search.result.UserSearchFlagResult;
import app.search.result.UserSearchPage;
import app.search.result.UserSearchResult;

import com.velmefen.seeyou.ui.activity.meiyouaccounts.search.manager.MyhSearchManager;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.search.model.Category;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.search.model.MyhRecommendCategoryModel;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.search.model.MyhRecommendModel;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.search.model.NormalUserModel;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.search.model.RecommendSearchModel;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.search.model.RecommendSearchModelViaId;
import com.velmefen.seeyou.ui.activity.meiyouaccounts.search.model.SearchUserModel;
import com.velmefen.seeyou.util_seeyou.LoginErrorHelper;
import com.quavolix.circle.R;
import com.oblatia.framework.http.LingganDataListWrapper;
import com.oblatia.framework.http.LingganDataWrapper;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.webview.MyhFollowEvent;
import com.oblatia.period.base.controller.SeeyouController;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyhSearchController extends SeeyouController {
    /**
     * Holds the manager once getSearchManager has created it; null until the first request runs.
     */
    MyhSearchManager searchManager;

    /**
     * Builds the manager with the application context from AppContextHolder on first call and
     * returns the same instance afterwards.
     */
    private MyhSearchManager getSearchManager() {
        if (searchManager == null) {
            searchManager = new MyhSearchManager(AppContextHolder.getContext());
        }
        return searchManager;
    }

    /**
     * 将用户粉丝数量整理展示
     */
    public String formatFansCount(int fanCount) {
        // Counts of 10000 or more are shown in units of ten thousand using integer division, so
        // 25000 becomes "2" plus the unit string, and 9999 stays "9999"; the second plugin string
        // is appended in both cases.
        return (fanCount >= 10000 ? fanCount / 10000 + DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyhSearchController_string_1) : String.valueOf(fanCount))
                + DynamicLangController.getPluginString(R.string.Seeyou_Mine_MyhSearchController_string_2);
    }

    /**
     * 获取前面多少个类型的用户列表数量
     */
    public int countUsersBeforeCategory(MyhRecommendCategoryModel myhRecommendCategoryModel, int position) {
        // Returns -1 for a null model, a model whose isEmpty reports true, or a position outside
        // the category list, so callers can tell an invalid request from a real count of 0.
        if (myhRecommendCategoryModel == null || myhRecommendCategoryModel.isEmpty() || position < 0 || position >= myhRecommendCategoryModel.categories.size()) {
            return -1;
        }

        int count = 0;
        // Sums the user_list sizes of the categories before position, skipping null lists; with
        // sizes 3, null and 5, position 2 gives 3 + 0 = 3 and position 0 gives 0.
        for (int i = 0; i <= position - 1; i++) {
            MyhRecommendModel myhRecommendModel = myhRecommendCategoryModel.categories.get(i);
            if (myhRecommendModel.user_list != null)
                count += myhRecommendModel.user_list.size();
        }
        return count;
    }

    /**
     * 获得推荐用户的分类
     */
    public void loadRecommendCategories(final Context context) {

        // When offline, a failed RecommendCategoryResult with a null model is posted at once and
        // no task is submitted.
        boolean connected = NetworkUtils.isNetworkAvailable(context);
        if (!connected) {
            EventBus.getDefault().post(new RecommendCategoryResult(false, null));
            return;
        }
        submitNetworkTask(
                "get-myh-recommend-data",
                new NetworkRunnable() {
                    @Override
                    public void run() {
                        List<MyhRecommendModel> categories = new ArrayList<>();

                        HttpResult<LingganDataListWrapper<MyhRecommendModel>> httpResult = getSearchManager().getRecommendCategories(getHttpHelper());
                        boolean success = false;
                        MyhRecommendCategoryModel myhRecommendCategoryModel = new MyhRecommendCategoryModel();
                        // Success needs a non-null result and isSuccess; a missing data list still
                        // counts as success but leaves the category list empty.
                        if (httpResult != null && httpResult.getResult() != null && httpResult.isSuccess()) {
                            success = true;
                            if (httpResult.getResult().getDataList() != null) {
                                categories.addAll(httpResult.getResult().getDataList());
                            }

                            // On failure this assignment is skipped, so the posted model keeps
                            // whatever categories its own constructor set.
                            myhRecommendCategoryModel.categories = categories;
                        }

                        // Exactly one event is posted per call, on success or failure.
                        EventBus.getDefault().post(new RecommendCategoryResult(success, myhRecommendCategoryModel));
                    }

                });
    }

    /**
     * 获得每个分类的用户列表
     */
    public void loadRecommendUsers(final int id, final int page, final boolean show) {
        submitNetworkTask(
                "get-myh-recommend-user",
                new NetworkRunnable() {
                    @Override
                    public void run() {
                        // No connectivity check is made here, so offline failures arrive as an
                        // unsuccessful HttpResult instead.
                        List<SearchUserModel> userList = new ArrayList<SearchUserModel>();

                        HttpResult<LingganDataWrapper<MyhRecommendModel>> httpResult = getSearchManager().getRecommendUsers(getHttpHelper(), id, page);
                        if (httpResult != null && httpResult.getResult() != null && httpResult.isSuccess()) {
                            if (httpResult.getResult() != null && httpResult.getResult().getData() != null) {
                                userList.addAll(httpResult.getResult().getData().user_list);
                            }
                        }
                        // Page 1 posts UserSearchFlagResult carrying the show flag, and later
                        // pages post UserSearchResult. The success flag is read from the
                        // HttpResult alone, so a successful response with no data is reported as
                        // success with an empty list.
                        if (page == 1) {
                            EventBus.getDefault().post(new UserSearchFlagResult(httpResult != null && httpResult.isSuccess(), userList, show));
                        } else {
                            EventBus.getDefault().post(new UserSearchResult(httpResult != null && httpResult.isSuccess(), userList));
                        }
                    }
                });
    }

    /**
     * 获得首页分类 第一个分类的用户列表
     */
    public void loadRecommendSearchList(final Context context) {
        submitNetworkTask(
                "getRecommendSearchList",
                new NetworkRunnable() {
                    @Override
                    public void run() {
                        List<SearchUserModel> userList = new ArrayList<SearchUserModel>();
                        List<Category> category = new ArrayList<Category>();
                        MyhRecommendCategoryModel myhRecommendCategoryModel = new MyhRecommendCategoryModel();
                        HttpResult<LingganDataWrapper<RecommendSearchModel>> httpResult = getSearchManager().getRecommendSearchList(getHttpHelper());
                        boolean success = false;
                        // This success check uses the wrapper's isSuccess and also needs non-null
                        // data. The event is posted only inside this branch, so a failed request
                        // posts nothing.
                        if (httpResult != null && httpResult.getResult() != null && httpResult.getResult().isSuccess()
                                && httpResult.getResult().getData() != null) {
                            Logger2.debugLegacy("=====success");
                            success = true;
                            // Both lists are replaced by the server's lists instead of being
                            // copied into the empty ones made above.
                            userList = httpResult.getResult().getData().user_list;
                            category = httpResult.getResult().getData().category;
                            myhRecommendCategoryModel.categories = new ArrayList<>();
                            // Builds one MyhRecommendModel per category, copying id, name and
                            // sort. For example, three categories give three models, and only
                            // index 0 holds users.
                            for (int i = 0; i < category.size(); i++) {
                                MyhRecommendModel myh = new MyhRecommendModel();
                                Category data = category.get(i);
                                // only the first category carries its user list
                                if (i == 0) {
                                    myh.user_list = userList;
                                }
                                myh.id = data.id;
                                myh.name = data.name;
                                myh.sort = data.sort;
                                myhRecommendCategoryModel.categories.add(myh);
                            }

                            EventBus.getDefault().post(new RecommendCategoryResult(success, myhRecommendCategoryModel));
                        }
                    }
                });

    }

    /**
     * The page value is not sent to the server. It is only echoed into the posted UserSearchPage
     * on success, and a failure reports page 0 with an empty list.
     */
    public void loadRecommendSearchListById(final Context context, final int id, final int page) {
        submitNetworkTask(
                "getRecommendSearchList",
                new NetworkRunnable() {
                    @Override
                    public void run() {
                        List<SearchUserModel> userList = new ArrayList<SearchUserModel>();

                        HttpResult<LingganDataWrapper<RecommendSearchModelViaId>> httpResult = getSearchManager().getRecommendSearchListById(getHttpHelper(), id);
                        // Entry to this branch is decided by the wrapper's isSuccess, but the
                        // posted flag comes from the HttpResult's own isSuccess, so the two checks
                        // can differ.
                        if (httpResult != null && httpResult.getResult() != null && httpResult.getResult().isSuccess()) {
                            Logger2.debugLegacy("=====success");
                            if (httpResult.getResult() != null && httpResult.getResult().getData() != null) {
                                userList.addAll(httpResult.getResult().getData().user_list);
                            }
                            EventBus.getDefault().post(new UserSearchPage(httpResult.isSuccess(), id, page, userList));
                        } else {
                            EventBus.getDefault().post(new UserSearchPage(false, id, 0, userList));
                        }
                    }
                });

    }

    /**
     * 请求关注
     */
    public void requestFollow(final Context context, final int type, final long target) {
        // When offline, a failed MyhFollowEvent is posted with the caller's type and an empty
        // message, and no request is sent.
        boolean connected = NetworkUtils.isNetworkAvailable(context);
        if (!connected) {
            EventBus.getDefault().post(new MyhFollowEvent(type, target, false, ""));
            return;
        }
        submitNetworkTask(
                "request-myh-follow",
                new NetworkRunnable() {
                    @Override
                    public void run() {
                        // types 0, 2 and 5 follow the target, every other type unfollows it
                        if (type == 0 || type == 2 || type == 5) {
                            // Follow requests always send sort type 4. The login-error helper sees
                            // the raw result first, and its outcome is negated into the last
                            // TimedRecord argument. Success requires both isSuccess and code 0.
                            HttpResult followResult = getSearchManager().postFollowWithSign(getHttpHelper(), target, 4);
                            boolean isLoginErrorHandled = LoginErrorHelper.getInstance().handleLoginError(followResult);
                            if (followResult.isSuccess() && followResult.getCode() == 0) {
                                // The TimedRecord goes first, carrying the caller's type and the
                                // result text. The MyhFollowEvent that follows always uses 0 for
                                // the follow direction.
                                EventBus.getDefault().post(new TimedRecord(type, target, true, followResult.getResult().toString(), !isLoginErrorHandled));
                                EventBus.getDefault().post(new MyhFollowEvent(0, target, true, "", 0));
                            } else {
                                EventBus.getDefault().post(new TimedRecord(type, target, false, followResult.getErrorMessage(), !isLoginErrorHandled));
                                EventBus.getDefault().post(new MyhFollowEvent(0, target, false, "", 0));
                            }
                        } else {
                            // The unfollow path skips the login-error helper and always passes
                            // true as the last TimedRecord argument. Its MyhFollowEvent uses 1 for
                            // the unfollow direction.
                            HttpResult unfollowResult = getSearchManager().cancelFollowWithSign(getHttpHelper(), target);
                            if (unfollowResult.isSuccess() && unfollowResult.getCode() == 0) {
                                EventBus.getDefault().post(new TimedRecord(type, target, true, unfollowResult.getResult().toString(), true));
                                EventBus.getDefault().post(new MyhFollowEvent(1, target, true, ""));
                            } else {
                                EventBus.getDefault().post(new TimedRecord(type, target, false, unfollowResult.getErrorMessage(), true));
                                EventBus.getDefault().post(new MyhFollowEvent(1, target, false, ""));
                            }
                        }
                    }

                });

    }

    /**
     * 搜索账号
     */
    public void searchAccounts(final Context context, final String keyword, final int refresh,
                               final boolean readHistory) {

        boolean connected = NetworkUtils.isNetworkAvailable(context);
        if (!connected) {
            // A refresh of 0 is answered with UserSearchFlagResult carrying readHistory, and any
            // other value with UserSearchResult, both with a null list. This is the same split the
            // online path uses.
            if (refresh == 0) {

                EventBus.getDefault().post(new UserSearchFlagResult(false, null, readHistory));
            } else {
                EventBus.getDefault().post(new UserSearchResult(false, null));
            }
            return;
        }
        submitNetworkTask(
                "search-myh-account",
                new NetworkRunnable() {
                    @Override
                    public void run() {
                        List<SearchUserModel> userList = new ArrayList<SearchUserModel>();
                        List<NormalUserModel> normalUserList = new ArrayList<NormalUserModel>();

                        // The refresh argument is sent to the server as the search offset.
                        HttpResult<LingganDataListWrapper<NormalUserModel>> httpResult = getSearchManager().searchNormalUsers(getHttpHelper(), keyword, refresh);
                        if (httpResult.isSuccess()) {
                            if (httpResult.getResult() != null) {
                                // Each NormalUserModel is copied field by field into a
                                // SearchUserModel, covering only the eight fields below, so
                                // subscribers receive the same type the recommendation loads
                                // produce.
                                normalUserList.addAll(httpResult.getResult().dataList);
                                for (NormalUserModel normalUser : normalUserList) {
                                    SearchUserModel searchUserModel = new SearchUserModel();
                                    searchUserModel.avatar = normalUser.avatar;
                                    searchUserModel.user_id = normalUser.user_id;
                                    searchUserModel.fans_count = normalUser.fans_count;
                                    searchUserModel.isvip = normalUser.isvip;
                                    searchUserModel.relation = normalUser.relation;
                                    searchUserModel.user_type = normalUser.user_type;
                                    searchUserModel.user_name = normalUser.user_name;
                                    searchUserModel.is_mp_vip = normalUser.is_mp_vip;
                                    userList.add(searchUserModel);
                                }
                            }
                        }

                        // Keeps the same refresh split as the offline branch, so a subscriber
                        // receives one event type whatever the connectivity. Here the list is
                        // non-null but may be empty.
                        if (refresh == 0) {
                            EventBus.getDefault().post(new UserSearchFlagResult(httpResult.isSuccess(), userList, readHistory));
                        } else {

                            EventBus.getDefault().post(new UserSearchResult(httpResult.isSuccess(), userList));
                        }
                    }
                });
    }

    /**
     * 更新账号关系
     */
    public List<SearchUserModel> updateUserRelation(List<SearchUserModel> searchUserModels, long targetId, int target_relation,
                                                    int fans_count) {
        // Mutates the given list in place and returns that same list. Every entry matching
        // targetId is updated, and a negative fans_count such as -1 leaves the stored count
        // unchanged.
        for (SearchUserModel userModel : searchUserModels) {
            if (userModel.user_id == targetId) {
                userModel.relation = target_relation;
                if (fans_count >= 0) userModel.fans_count = fans_count;

            }
        }
        return searchUserModels;
    }

    /**
     * Adds one fan to each entry matching targetId, so 9 becomes 10. Non-matching entries are left
     * untouched.
     */
    public List<SearchUserModel> updateRelationAndIncrementFans(List<SearchUserModel> searchUserModels, long targetId, int target_relation) {
        for (SearchUserModel userModel : searchUserModels) {
            if (userModel.user_id == targetId) {
                userModel.relation = target_relation;
                userModel.fans_count++;
            }
        }
        return searchUserModels;
    }


    /**
     * Removes one fan from each matching entry with no lower bound, so 0 becomes -1.
     */
    public List<SearchUserModel> updateRelationAndDecrementFans(List<SearchUserModel> searchUserModels, long targetId, int target_relation) {
        for (SearchUserModel userModel : searchUserModels) {
            if (userModel.user_id == targetId) {
                userModel.relation = target_relation;
                userModel.fans_count--;
            }
        }
        return searchUserModels;
    }
}
