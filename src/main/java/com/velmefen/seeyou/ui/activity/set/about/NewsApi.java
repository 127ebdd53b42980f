/*
 * NewsService declares two GET calls to the same v2/novel_book path with identical query
 * parameters. getBook parses the body into HttpResult<AboutResult>, and getBookBody returns the
 * raw ResponseBody. Both send a Cache-Control max-age header. requestNews builds the service from
 * the Mountain instance for a fixed base URL and submits one getBook call with fixed arguments
 * under the tag test. It only logs the outcome and returns nothing to its caller.
 */
package com.velmefen.seeyou.ui.activity.set.about;

import com.quavolix.circle.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.Callback;
import com.oblatia.sdk.common.http.mountain.HttpResult;
import com.oblatia.sdk.common.http.mountain.Mountain;
import com.oblatia.sdk.common.http.mountain.Response;
import com.oblatia.sdk.common.http.mountain.http.GET;
import com.oblatia.sdk.common.http.mountain.http.Headers;
import com.oblatia.sdk.common.http.mountain.http.Query;
import com.oblatia.sdk.common.log.LogHelper;

import okhttp3.ResponseBody;

public class NewsApi {

    public interface NewsService {
        @Headers("Cache-Control: max-age=640000")
        @GET("v2/novel_book")
        Call<HttpResult<AboutResult>> getBook(@Query("id") int id, @Query("page") int page, @Query("v") String v, @Query("platform") String platform, @Query("device_id") String device_id);

        @Headers("Cache-Control: max-age=640000")
        @GET("v2/novel_book")
        Call<ResponseBody> getBookBody(@Query("id") int id, @Query("page") int page, @Query("v") String v, @Query("platform") String platform, @Query("device_id") String device_id);

    }

    public static void requestNews(){
        Mountain mountain = Mountain.getInstance("https://news.app.example");
        // createService turns the annotated interface into a client whose methods return Call
        // objects ready to submit.
        NewsService newsApiService = mountain.createService(NewsService.class);
        newsApiService
                .getBook(7412855,1,"1.0","android","000000000000000")
                .submitWithTag("test",new Callback<HttpResult<AboutResult>>() {
                    @Override
                    public void onFailure(Call<HttpResult<AboutResult>> call, Throwable t) {
                        // A failure logs only the throwable's message, and no caller is notified.
                        LogHelper.debug(DynamicLangController.getPluginString(R.string.Seeyou_Mine_Example_string_1),t.getMessage());
                    }

                    @Override
                    public void onResponse(Call<HttpResult<AboutResult>> call, Response<HttpResult<AboutResult>> response) {
                        // Errors raised while logging are caught and printed, so the callback
                        // itself does not throw.
                        try {
                            LogHelper.debug("test-re",response.raw());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
