package com.oblatia.sdk.common.http.mountain;

import static org.junit.Assert.assertArrayEquals;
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

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import backend.BackendServer;

/**
 * A service interface's annotations become the request that the backend stand-in answers: the
 * @Body map goes out as JSON through the Gson converter, @Query values in the URL, and the reply is
 * converted back to the method's declared type.
 */
@RunWith(RobolectricTestRunner.class)
public class MountainBackendTest {

    /**
     * Paths start with / and resolve against the base URL given to createInstance, as the endsWith
     * check on the feed request shows.
     */
    interface FeedApi {
        @POST("/v3/api/mp/app/publish")
        Call<HttpResult<JsonObject>> publish(@Body Object body);

        @GET("/v3/api/feeds/home")
        Call<HttpResult<JsonObject>> feed(@Query("direction") String direction);
    }

    /** A Mountain with its own client, so that the process-wide client is left to the tests that set it up */
    private static Mountain own(BackendServer backend) {
        return Mountain.createInstance(backend.url(), null, null, false, true, null);
    }

    @Test
    public void publishedItemComesBackThroughService() throws Exception {
        BackendServer backend = BackendServer.start(0);
        try {
            FeedApi api = own(backend).createService(FeedApi.class);
            Response<HttpResult<JsonObject>> published =
                    api.publish(Collections.singletonMap("content", "first post")).execute();
            Response<HttpResult<JsonObject>> feed = api.feed("next").execute();

            // raw() exposes the OkHttp request that was actually sent, which shows the @Query
            // value appended to the path.
            assertTrue(feed.raw().request().url().toString().endsWith("/v3/api/feeds/home?direction=next"));
            // The feed's data holds an items array whose first entry is the item just published,
            // with its text nested under content.content.
            JsonObject item = feed.body().getData().getAsJsonArray("items").get(0).getAsJsonObject();
            assertEquals(published.body().getData().get("content_id"), item.get("id"));
            assertEquals("first post", item.getAsJsonObject("content").get("content").getAsString());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void uploadedFileIsServedBackAtItsUrl() throws Exception {
        BackendServer backend = BackendServer.start(0);
        try {
            // Arbitrary bytes rather than text, so the download is compared byte for byte with
            // assertArrayEquals.
            byte[] png = {(byte) 0x89, 'P', 'N', 'G', 0, 13, 10, (byte) 0xff};
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("name", "a.png").addFormDataPart("uploadType", "1")
                    .addFormDataPart("file", "a.png", RequestBody.create(png, MediaType.parse("application/octet-stream")))
                    .build();
            // Without a service interface, the request builder sends the multipart body to /upload
            // and returns an HttpResult whose raw body is JSON.
            HttpResult uploaded = own(backend).createRequestBuilder()
                    .method("POST").path("/upload").body(body).buildCall().execute();
            // The stored file's url sits under data in the reply body.
            String url = new org.json.JSONObject(uploaded.getBody()).getJSONObject("data").getString("url");

            okhttp3.Response served = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            assertTrue(url.startsWith(backend.url()));
            assertArrayEquals(png, served.body().bytes());
        } finally {
            backend.stop();
        }
    }
}
