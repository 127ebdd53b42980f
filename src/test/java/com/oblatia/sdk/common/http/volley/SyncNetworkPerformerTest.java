package com.oblatia.sdk.common.http.volley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.oblatia.sdk.common.http.volley.toolbox.HttpConfig;
import com.oblatia.sdk.common.http.volley.toolbox.JsonExtRequest;
import com.oblatia.sdk.common.http.volley.toolbox.StringExtRequest;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

/**
 * HttpHelper's network layer: a form request goes out through OkHttp with its params URL-encoded
 * in the charset given, and a later JSON request reads back what the backend stand-in kept; a reply
 * outside 2xx comes back as an error that carries the server's body (HttpResult reads code and
 * message from it).
 */
@RunWith(RobolectricTestRunner.class)
public class SyncNetworkPerformerTest {

    @Test
    public void formPostIsReadBackByNextRequest() throws Exception {
        BackendServer backend = BackendServer.start(0);
        try {
            // The charset set here, and passed again to each request, governs how the non-ASCII
            // params are encoded.
            HttpContext context = new HttpContext(RuntimeEnvironment.getApplication(),
                    HttpConfig.builder().setCharset("utf-8").build(), new ArrayList<>());
            // The cache comes from the same context; the error test passes null instead.
            SyncNetworkPerformer performer = new SyncNetworkPerformer(context.getNetwork(), context.getCache());
            String url = backend.url() + "/v2/diary";
            Map<String, String> params = new HashMap<>();
            // Non-ASCII characters and an ampersand must both survive URL encoding, since an
            // unencoded & would split the form field in two.
            params.put("text", "经期 & more");

            // Method 1 sends params as the form post; method 0 reads the same URL back with no
            // params or body.
            Response<String> posted = performer.performRequest(new StringExtRequest(1, url, new HashMap<>(), params, "utf-8"));
            Response<String> read = performer.performRequest(new JsonExtRequest(0, url, new HashMap<>(), null, null, "utf-8"));

            assertTrue(posted.isSuccess());
            assertEquals(200, read.statusCode);
            assertEquals("经期 & more", new JSONObject(read.result).getJSONObject("data").getString("text"));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void errorStatusKeepsServerBody() throws Exception {
        // Port 0 on the loopback address asks the system for a free port, which is read back below
        // through getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every path gets the same 403, with the JSON body's length given in advance.
        server.createContext("/", exchange -> {
            byte[] out = "{\"code\":11,\"message\":\"denied\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(403, out.length);
            // Closing the response body stream ends the exchange.
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        try {
            HttpContext context = new HttpContext(RuntimeEnvironment.getApplication(), HttpConfig.builder().build(), new ArrayList<>());
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/v2/users/me";
            Response<String> r = new SyncNetworkPerformer(context.getNetwork(), null)
                    .performRequest(new JsonExtRequest(0, url, new HashMap<>(), null, null, null));

            assertFalse(r.isSuccess());
            assertEquals(403, r.statusCode);
            // The error keeps the raw body, so the server's code 11 can still be parsed from it,
            // as HttpResult does.
            assertEquals(11, new JSONObject(r.error.getErrorMsg()).getInt("code"));
        } finally {
            server.stop(0);
        }
    }
}
