/*
 * Wraps YiMeiApiService so callers can start requests with plain arguments and a single
 * YiMeiNetworkCallback. Each fetch method builds a Call from the service and enqueues it, so the
 * result arrives asynchronously through the callback. It then returns that Call as a handle. The
 * service proxy is created once per client in the constructor and is shared by every method. Any
 * exception while building or enqueuing a call is printed and turns into a null return instead of
 * propagating.
 */
package com.oblatia.message.ui.chat.cosmetology.network;

import com.oblatia.message.ui.chat.cosmetology.model.YiMeiHospitalInfoModel;
import com.oblatia.message.ui.chat.cosmetology.model.YiMeiHospitalModel;
import com.oblatia.message.ui.chat.cosmetology.model.YiMeiHotQuestionListModel;
import com.oblatia.message.ui.chat.cosmetology.model.YiMeiNotebookListModel;
import com.oblatia.message.ui.chat.cosmetology.model.YiMeiOptionModels;
import com.oblatia.message.ui.chat.cosmetology.model.YiMeiProductListModel;
import com.oblatia.message.ui.chat.cosmetology.model.YiMeiTopicListModel;
import com.oblatia.period.base.net.NetResponse;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.Mountain;

import java.util.Map;

public class YiMeiApiClient {

    /**
     * Assigned once in the constructor, and every fetch method goes through this proxy.
     */
    private YiMeiApiService api;

    public YiMeiApiClient() {
        // Binds the service interface to the Mountain client for one fixed base host.
        api = Mountain.getInstance("https://api.example")
                .createService(YiMeiApiService.class);
    }

    public Call fetchHospitalDetail(int hospitalId, YiMeiNetworkCallback<YiMeiHospitalModel> callback) {
        try {
            // The type query value is fixed at 1 here.
            Call<NetResponse<YiMeiHospitalModel>> call = api.fetchHospitalDetail(hospitalId, 1);
            call.enqueue(callback);
            return call;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when building or enqueuing threw, so callers must handle a null Call.
        return null;
    }

    public Call fetchHospitalInfo(Map<String, Object> map, YiMeiNetworkCallback<YiMeiHospitalInfoModel> callback) {
        // A null map sends nothing and returns null before enqueue, so the callback is never
        // invoked.
        if (map == null) {
            return null;
        }
        try {
            Call<NetResponse<YiMeiHospitalInfoModel>> call = api.fetchHospitalInfo(map);
            call.enqueue(callback);
            return call;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Call fetchHotQuestions(int categoryIdLevel1, int type, YiMeiNetworkCallback<YiMeiHotQuestionListModel> callback) {
        try {
            Call<NetResponse<YiMeiHotQuestionListModel>> call = api.fetchHotQuestions(categoryIdLevel1, type);
            call.enqueue(callback);
            return call;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Call fetchTopics(int cityCode, int categoryId, int hospitalId, int lastId, int pageNum, YiMeiNetworkCallback<YiMeiTopicListModel> callback) {
        try {
            // Page size is fixed at 4 here and in the notebook and product fetches, and lastId
            // goes out as last_topic_id together with page_num.
            Call<NetResponse<YiMeiTopicListModel>> call = api.fetchTopics(cityCode, categoryId, hospitalId, lastId, pageNum, 4);
            call.enqueue(callback);
            return call;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Call fetchNotebooks(int cityCode, int categoryId, int hospitalId, int lastId, int pageNum, YiMeiNetworkCallback<YiMeiNotebookListModel> callback) {
        try {
            // lastId goes out as last_notebook_id.
            Call<NetResponse<YiMeiNotebookListModel>> call = api.fetchNotebooks(cityCode, categoryId, hospitalId, lastId, pageNum, 4);
            call.enqueue(callback);
            return call;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Call fetchProducts(int cityCode, int categoryId, int hospitalId, int lastId, int pageNum, YiMeiNetworkCallback<YiMeiProductListModel> callback) {
        try {
            // lastId goes out as last_product_id.
            Call<NetResponse<YiMeiProductListModel>> call = api.fetchProducts(cityCode, categoryId, hospitalId, lastId, pageNum, 4);
            call.enqueue(callback);
            return call;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Call fetchOptions(String myUserId, YiMeiNetworkCallback<YiMeiOptionModels> callback) {
        try {
            // myUserId is passed through unchecked as the my_user_id query value.
            Call<NetResponse<YiMeiOptionModels>> call = api.fetchOptions(myUserId);
            call.enqueue(callback);
            return call;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
