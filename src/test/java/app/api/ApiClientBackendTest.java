/*
 * Starts BackendServer once for the class and points ConfigManager at its url, then publishes a
 * topic and reads the community feed through ApiClient. The test passes when the feed's first item
 * is the topic just published, with the same id and content text.
 */
package app.api;

import static org.junit.Assert.assertEquals;

import com.oblatia.community.model.CommunityFeedContentModel;
import com.oblatia.community.model.CommunityFeedWrapModel;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.ui.init.BackendRedirect;
import com.oblatia.framework.ui.init.FrameworkHostConfig;
import com.oblatia.framework.ui.init.MountainUrlMapper;
import com.oblatia.period.base.net.NetResponse;
import com.oblatia.sdk.common.http.mountain.Mountain;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.net.host.HostConfig;
import backend.BackendServer;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The community feed, read through the app's HTTP path (ApiClient -> Mountain -> OkHttp) with the
 * hosts set up as FrameworkInit does and requests sent to the backend as HostConfigCallback sends
 * them, shows the topic that an earlier request of the run published.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientBackendTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // One server serves every test of the class; its url() is what ConfigManager is pointed
        // at.
        backend = BackendServer.start(0);
        ConfigManager.setBackendUrl(backend.url());
    }

    @AfterClass
    public static void stopBackend() {
        // The backend url is reset before the server stops, so later test classes in the same JVM
        // are not left pointing at a stopped server.
        ConfigManager.setBackendUrl(null);
        backend.stop();
    }

    @Test
    public void publishedTopicComesBackInHomeFeed() throws Exception {
        // The host callback is set before initHosts so the hosts are built with it, and Mountain
        // gets its URL mapper and the redirect interceptor before any ApiClient call is made.
        HostConfig.setCallback(new FrameworkHostConfig());
        HostConfig.initHosts(RuntimeEnvironment.getApplication());
        Mountain.setMountainMaker(new MountainUrlMapper());
        Mountain.addInterceptor(new BackendRedirect());

        RequestBody body = RequestBody.create("{\"title\":\"Hello\",\"content\":\"first post\"}",
                MediaType.get("application/json"));
        // execute() waits for the answer, so the topic is stored before the feed request is sent.
        NetResponse<CommunityFeedContentModel> published =
                ApiClient.getApi().publishTopic(body).execute().body();
        NetResponse<CommunityFeedWrapModel> feed =
                ApiClient.getApi().getCommunityFeeds("next", 1, 0L, 0, 0).execute().body();

        // The response envelope's code must be 0 before its data is read.
        assertEquals(0, feed.getCode());
        // The newest item, at index 0, must carry the content_id the publish call returned.
        assertEquals(published.getData().getContent_id(), feed.getData().items.get(0).getId());
        assertEquals("first post", feed.getData().items.get(0).getContent().getContent());
    }
}
