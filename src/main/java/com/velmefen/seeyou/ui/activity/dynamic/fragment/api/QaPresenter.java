/*
 * Connects question-and-answer screens to QaApi: each load or action method builds a call,
 * enqueues it, and reports the outcome through a weakly held callback, so a discarded screen gets
 * no updates and pending requests do not keep it alive. The list constructor takes a
 * QaAnswerCallback plus a listType that decides which cursor resetCursor and updateCursor touch.
 * The other constructor takes a QaInfoCallback, which only loadQaInfo reads, and leaves viewRef
 * null. Paging state, three time cursors and a page counter, sits in fields shared by every list
 * method, so one instance keeps paging for one list. Refresh requests are built before the cursor
 * is reset, and success handlers advance the cursor or page for the next load-more.
 */
package com.velmefen.seeyou.ui.activity.dynamic.fragment.api;

import android.util.Log;

import androidx.annotation.NonNull;

import com.velmefen.seeyou.ui.activity.dynamic.fragment.base.NetResponseCallback;
import com.velmefen.seeyou.ui.activity.dynamic.fragment.entities.QaAnswerEntity;
import com.velmefen.seeyou.ui.activity.dynamic.fragment.entities.QaInfoEntity;
import com.velmefen.seeyou.ui.activity.dynamic.fragment.entities.QaReviewEntity;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.period.base.net.NetCallback;
import com.oblatia.period.base.net.NetResponse;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.IBaseCall;
import com.oblatia.sdk.common.http.mountain.Mountain;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import dynamic.qa.QaAnswerCallback;
import dynamic.qa.QaInfoCallback;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class QaPresenter {

    private QaApi api;
    /**
     * Time cursors, each the created_at of the last item already received and null until first
     * set; topicCursor feeds loadTopicList, reviewCursor feeds loadReviewList, and followCursor is
     * what loadUserReviewList sends.
     */
    private String topicCursor;
    private String followCursor;
    private String reviewCursor;
    /**
     * Sent as the size or page_size query value on every list request.
     */
    private int pageSize = 10;
    /**
     * Follow-list page number: resetCursor sets it to 1 and each successful follow response adds
     * one, so after a refresh succeeds the first load-more asks for page 2, then page 3.
     */
    private int page = 1;
    /**
     * In both resetCursor and updateCursor, 0 selects topicCursor and 1 selects reviewCursor;
     * followCursor is cleared only for 2 and set only for 3. Stays 0 when the info constructor is
     * used.
     */
    private int listType;

    /**
     * cancelAll cancels every non-null entry here and then empties the list.
     */
    private List<Call> callList;
    /**
     * Weak, so a pending request does not keep the screen alive; every handler re-reads it and
     * skips the screen when it is gone.
     */
    private WeakReference<QaAnswerCallback> viewRef;
    private WeakReference<QaInfoCallback> secondViewRef;

    /**
     * Use this constructor for every method except loadQaInfo, since their handlers dereference
     * viewRef.
     */
    public QaPresenter(@NonNull QaAnswerCallback view, int listType){
        initApi();
        this.viewRef = new WeakReference<QaAnswerCallback>(view);
        this.listType = listType;
    }

    /**
     * Leaves viewRef null, so loadQaInfo is the only method that works on a presenter built this
     * way.
     */
    public QaPresenter(@NonNull QaInfoCallback view){
        initApi();
        this.secondViewRef = new WeakReference<QaInfoCallback>(view);
    }

    /**
     * Both constructors call this first, so api and callList are set before any other method runs;
     * every QaApi path is resolved against the base URL given here.
     */
    private void initApi(){

        callList = new ArrayList<>();
        Mountain mountain = Mountain.getInstance("https://community.api.example");
        api = mountain.createService(QaApi.class);
    }

    /**
     * Clears to an empty string rather than null and restarts follow paging at page 1 whatever
     * listType is; listType 3 clears no cursor at all.
     */
    private void resetCursor(){
        switch (listType){
            case 0:
                this.topicCursor = "";
                break;
            case 1:
                this.reviewCursor = "";
                break;
        }
        if(listType == 2){
            this.followCursor = "";
        }
        page = 1;
    }

    /**
     * Runs only in success handlers, after the screen has the data. A null or empty list, a null
     * last item or a blank created_at leaves the old cursor in place, so the next load-more
     * repeats the previous request.
     */
    private void updateCursor(List<QaAnswerEntity> list){

        if(list == null){
            return;
        }
        if(list.size() <= 0){
            return;
        }
        // the last item's created_at is the cursor for the next page
        QaAnswerEntity answerEntity = list.get(list.size() - 1);
        if(answerEntity == null){
            return;
        }
        String createAt = answerEntity.getCreated_at();
        if(StringUtil.isBlank(createAt)){
            return;
        }
        // Example: with listType 0, a page whose last item has created_at T sets topicCursor to T,
        // and the next loadTopicList(false) sends time=T.
        switch (listType){
            case 0:
                this.topicCursor = createAt;
                break;
            case 1:
                this.reviewCursor = createAt;
                break;
        }
        if(listType == 3){
            this.followCursor = createAt;
        }

    }

    /**
     * Sends topic_id as a string through topicId + "" while type stays numeric, e.g. topic 42 with
     * type 1 gives topic_id "42" and type 1. On JSONException the builder returns an empty string,
     * and followTopic still sends the request with that empty body.
     */
    private String buildTypeBody(long topicId, int type){
        try{
            JSONObject bodyObj = new JSONObject();
            bodyObj.put("topic_id", topicId + "");
            bodyObj.put("type", type);

            return bodyObj.toString();
        }
        catch (JSONException e){
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Follows the same rule as buildTypeBody: both ids become JSON strings, and an empty string
     * comes back on JSONException.
     */
    private String buildReviewBody(long topicId, long reviewId){
        try{
            JSONObject bodyObj = new JSONObject();
            bodyObj.put("topic_id", topicId + "");
            bodyObj.put("review_id", reviewId + "");

            return bodyObj.toString();
        }
        catch (JSONException e){
            e.printStackTrace();
        }

        return "";
    }

    private String buildReportBody(long topicId, long reasonId, String otherReason){
        try{
            JSONObject bodyObj = new JSONObject();
            bodyObj.put("topic_id", topicId + "");
            bodyObj.put("reason_id", reasonId + "");
            // Appending "" turns a null otherReason into the text "null" rather than leaving the
            // field out.
            bodyObj.put("other_reason", otherReason + "");

            return bodyObj.toString();
        }
        catch (JSONException e){
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Refresh asks for the first page with no time; load-more sends topicCursor. The call is
     * created before resetCursor runs, so load-more captures the current cursor, and a refresh
     * clears the cursor chosen by listType, which is topicCursor only when listType is 0.
     */
    public void loadTopicList(boolean isRefresh){

        Call<NetResponse<List<QaAnswerEntity>>> call = null;
        if(isRefresh) {
            call = api.getTopicList(pageSize);
        }else{
            call = api.getTopicListByTime(topicCursor, pageSize);
        }
        if(isRefresh) {
            resetCursor();
        }
        call.enqueue(new NetCallback<List<QaAnswerEntity>>() {
            @Override
            public void onSuccess(NetResponse<List<QaAnswerEntity>> response, List<QaAnswerEntity> data) {
                QaAnswerCallback fragment = viewRef.get();
                if(fragment != null){
                    fragment.onAnswersLoaded(isRefresh, data);
                    // Advancing the cursor after delivery and inside the null check means a page
                    // that arrives after the screen is gone does not move the cursor.
                    updateCursor(data);
                }
            }

            @Override
            public void onFailure(Call call, Throwable e) {
                QaAnswerCallback fragment = viewRef.get();
                if(fragment != null){
                    // Code 0 marks a failed list load; followTopic, deleteReview and reportTopic
                    // report 1, 2 and 3.
                    fragment.onFailure(0);
                }
            }
        });
    }

    /**
     * Pages by number instead of time: refresh omits page and load-more sends the current page,
     * and refresh resets page to 1 only after the call has been built.
     */
    public void loadFollowList(boolean isRefresh){

        Call<NetResponse<List<QaAnswerEntity>>> call = null;
        if(isRefresh) {
            call = api.getFollowList(pageSize);
        }else{
            call = api.getFollowListPage(page, pageSize);
        }
        if(isRefresh) {
            resetCursor();
        }
        call.enqueue(new NetCallback<List<QaAnswerEntity>>() {
            @Override
            public void onSuccess(NetResponse<List<QaAnswerEntity>> response, List<QaAnswerEntity> data) {
                QaAnswerCallback fragment = viewRef.get();
                if(fragment != null){
                    fragment.onAnswersLoaded(isRefresh, data);
                }
                // Sits outside the null check, so page advances on every success even when the
                // screen is gone, and the next load-more asks for the following page.
                page ++;
            }

            @Override
            public void onFailure(Call call, Throwable e) {
                QaAnswerCallback fragment = viewRef.get();
                if(fragment != null){
                    fragment.onFailure(0);
                }
            }
        });
    }

    /**
     * Needs the QaInfoCallback constructor; the screen always receives false as the first
     * argument.
     */
    public void loadQaInfo(){

        api.getQaInfo().enqueue(new NetCallback<QaInfoEntity>() {
            @Override
            public void onSuccess(NetResponse<QaInfoEntity> response, QaInfoEntity data) {
                QaInfoCallback fragment = secondViewRef.get();
                if(fragment != null){
                    fragment.onInfoLoaded(false, data);
                }
            }

            @Override
            public void onFailure(Call call, Throwable e) {
                QaInfoCallback fragment = secondViewRef.get();
                if(fragment != null){
                    fragment.onFailure();
                }
            }
        });
    }

    /**
     * Review responses wrap their items, so the cursor comes from data.getQa(); with listType 1
     * that updates reviewCursor, the value the next load-more sends.
     */
    public void loadReviewList(boolean isRefresh){

        Call<NetResponse<QaReviewEntity>> call = null;
        if(isRefresh) {
            call = api.getReviewList(pageSize);
        }else{
            call = api.getReviewListByTime(reviewCursor, pageSize);
        }
        if(isRefresh) {
            resetCursor();
        }
        call.enqueue(new NetCallback<QaReviewEntity>() {
            @Override
            public void onSuccess(NetResponse<QaReviewEntity> response, QaReviewEntity data) {
                QaAnswerCallback fragment = viewRef.get();
                if(fragment != null){
                    fragment.onReviewLoaded(isRefresh, data);
                    if(data != null){
                        updateCursor(data.getQa());
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable e) {
                QaAnswerCallback fragment = viewRef.get();
                if(fragment != null){
                    fragment.onFailure(0);
                }
            }
        });
    }

    /**
     * Sends userId on the first and later pages alike; later pages use followCursor, which
     * updateCursor fills only when listType is 3.
     */
    public void loadUserReviewList(boolean isRefresh, long userId){

        Call<NetResponse<QaReviewEntity>> call = null;
        if(isRefresh) {
            call = api.getUserReviewList(userId, pageSize);
        }else{
            call = api.getUserReviewListByTime(userId, followCursor, pageSize);
        }
        if(isRefresh) {
            resetCursor();
        }
        call.enqueue(new NetCallback<QaReviewEntity>() {
            @Override
            public void onSuccess(NetResponse<QaReviewEntity> response, QaReviewEntity data) {
                QaAnswerCallback fragment = viewRef.get();
                if(fragment != null){
                    fragment.onReviewLoaded(isRefresh, data);
                    if(data != null){
                        updateCursor(data.getQa());
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable e) {
                QaAnswerCallback fragment = viewRef.get();
                if(fragment != null){
                    fragment.onFailure(0);
                }
            }
        });
    }

    /**
     * position is never sent to the server; it and type are handed back to onAnswerSubmitted so
     * the screen can match the response to its row and action.
     */
    public void followTopic(long topicId, int type, int position) {

        Log.e("adapter", "postTopicFollowData position:" + position);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                buildTypeBody(topicId, type));

        api.followTopic(requestBody).enqueue(new NetCallback<QaAnswerEntity>() {
            @Override
            public void onSuccess(NetResponse<QaAnswerEntity> response, QaAnswerEntity data) {
                QaAnswerCallback fragment =  viewRef.get();
                if(fragment != null){
                    fragment.onAnswerSubmitted(response, data, position, type);
                }
            }

            @Override
            public void onFailure(Call call, Throwable e) {
                QaAnswerCallback fragment = viewRef.get();
                if(fragment != null){
                    fragment.onFailure(1);
                }
            }
        });
    }

    /**
     * Posts both ids and reports success through onAnswerSubmitted with action code 2, passing
     * position back unchanged.
     */
    public void deleteReview(long topicId, long reviewId, int position) {

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                buildReviewBody(topicId, reviewId));
        api.deleteReview(requestBody).enqueue(new NetResponseCallback<QaAnswerEntity>() {
            @Override
            public void onResult(NetResponse<QaAnswerEntity> response, QaAnswerEntity data) {
                QaAnswerCallback fragment = viewRef.get();
                if(fragment != null){
                    fragment.onAnswerSubmitted(response, data, position, 2);
                }
            }

            @Override
            public void onFailure(Call call, Throwable e) {
                QaAnswerCallback fragment = viewRef.get();
                if(fragment != null){
                    fragment.onFailure(2);
                }
            }
        });
    }

    /**
     * 话题举报
     */
    public void reportTopic(long topicId, long reasonId, String otherReason, int position) {

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                buildReportBody(topicId, reasonId, otherReason));
        // Posts the report body to the deleteUserTopic endpoint.
        api.deleteUserTopic(requestBody).enqueue(new NetResponseCallback<List<QaAnswerEntity>>() {
            @Override
            public void onResult(NetResponse<List<QaAnswerEntity>> response, List<QaAnswerEntity> data) {
                QaAnswerCallback fragment = viewRef.get();
                if(fragment != null){
                    // The response list is not forwarded: the screen receives only position and
                    // action code 1, with null in place of response and data.
                    fragment.onAnswerSubmitted(null, null, position, 1);
                }
            }

            @Override
            public void onFailure(Call call, Throwable e) {
                QaAnswerCallback fragment = viewRef.get();
                if(fragment != null){
                    fragment.onFailure(3);
                }
            }
        });
    }

    /**
     * Runs over callList, skips null entries and then clears it, so a second call finds nothing to
     * cancel.
     */
    public void cancelAll(){

        for(IBaseCall call : callList){
            if(call != null){
                call.cancel();
            }
        }
        callList.clear();
    }

}
