package com.oblatia.sdk.common.http.mountain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.oblatia.sdk.common.http.mountain.http.Body;
import com.oblatia.sdk.common.http.mountain.http.GET;
import com.oblatia.sdk.common.http.mountain.http.POST;
import com.oblatia.sdk.common.http.mountain.http.Query;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import backend.BackendServer;

/**
 * A service interface's annotations become the request that the backend stand-in answers: the
 * @Body map goes out as JSON through the Gson converter, @Query values in the URL, and the reply is
 * converted back to the method's declared type.
 */
@RunWith(RobolectricTestRunner.class)
public class MountainBackendTest {

    interface FeedApi {
        @POST("/v3/api/mp/app/publish")
        Call<HttpResult<JsonObject>> publish(@Body Object body);

        @GET("/v3/api/feeds/home")
        Call<HttpResult<JsonObject>> feed(@Query("direction") String direction);
    }

    @Test
    public void publishedItemComesBackThroughService() throws Exception {
        BackendServer backend = BackendServer.start(0);
        try {
            FeedApi api = Mountain.getInstance(backend.url()).createService(FeedApi.class);
            Response<HttpResult<JsonObject>> published =
                    api.publish(Collections.singletonMap("content", "first post")).execute();
            Response<HttpResult<JsonObject>> feed = api.feed("next").execute();

            assertTrue(feed.raw().request().url().toString().endsWith("/v3/api/feeds/home?direction=next"));
            JsonObject item = feed.body().getData().getAsJsonArray("items").get(0).getAsJsonObject();
            assertEquals(published.body().getData().get("content_id"), item.get("id"));
            assertEquals("first post", item.getAsJsonObject("content").get("content").getAsString());
        } finally {
            backend.stop();
        }
    }
}
