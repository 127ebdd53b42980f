/*
 * Drives ApiSignInterceptor through an OkHttp client whose last interceptor records the outgoing
 * request and answers 200 without touching the network. The expected signature is
 * SecuritySDK.getSign applied to path, then query, then the uncompressed body, then the bts
 * header, joined without separators. This is checked for a JSON post, a gzip post and a GET. An
 * unknown host, a path in GzipSkipList, or a request already carrying the signature header all go
 * out without a new signature.
 */
package com.oblatia.framework.ui.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.oblatia.framework.interceptor.GzipSkipList;
import com.oblatia.framework.ui.safe.GzipUtils;
import com.velmefen.securitysdk.SecuritySDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import app.AppContextHolder;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Which requests the signing interceptor signs, and over which bytes. */
@RunWith(RobolectricTestRunner.class)
public class ApiSignInterceptorTest {

    /**
     * The request as it leaves ApiSignInterceptor, captured by the final interceptor.
     */
    private Request sent;
    private OkHttpClient client;

    @Before
    public void setUp() {
        AppContextHolder.setApplication(RuntimeEnvironment.getApplication());
        // OkHttp runs application interceptors in the order they are added, so the capturing one
        // sees the request after signing.
        client = new OkHttpClient.Builder()
                .addInterceptor(new ApiSignInterceptor(true))
                .addInterceptor(chain -> {
                    sent = chain.request();
                    return new Response.Builder().request(sent).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                            .body(ResponseBody.create(MediaType.parse("text/plain"), "")).build();
                })
                .build();
    }

    /**
     * The SDK signs UTF-8 bytes, and its result is decoded as UTF-8 to compare with the header
     * text.
     */
    private String sign(String signed) {
        return new String(SecuritySDK.getInstance().getSign(RuntimeEnvironment.getApplication(),
                signed.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    }

    private void post(String url, byte[] body, boolean gzip) throws Exception {
        Request.Builder b = new Request.Builder().url(url).post(RequestBody.create(MediaType.parse("application/json"), body));
        if (gzip) {
            // The second case below shows that the signature covers the unzipped text, not the
            // gzip bytes.
            b.header("Content-Encoding", "gzip");
        }
        client.newCall(b.build()).execute();
    }

    @Test
    public void trustedRequestIsSignedOverPathQueryUncompressedBodyAndTimestamp() throws Exception {
        // Worked case: path /v2/topic, query a=1&b=x%20y kept percent-encoded, and body {"t":1}.
        // The signed string is those three joined with nothing between them, followed by the bts
        // value.
        post("http://192.168.1.5/v2/topic?a=1&b=x%20y", "{\"t\":1}".getBytes(StandardCharsets.UTF_8), false);
        String bts = sent.header("bts");
        assertEquals(sign("/v2/topic?a=1&b=x%20y{\"t\":1}" + bts), sent.header(ApiSignInterceptor.SIGN_HEADER));

        post("http://192.168.1.5/v2/topic", GzipUtils.gzipCompress("{\"t\":2}".getBytes(StandardCharsets.UTF_8)), true);
        assertEquals(sign("/v2/topic{\"t\":2}" + sent.header("bts")), sent.header(ApiSignInterceptor.SIGN_HEADER));

        // A GET has no body, so the signed string is only path, query and bts.
        client.newCall(new Request.Builder().url("http://192.168.1.5/v2/feed?page=2").build()).execute();
        assertEquals(sign("/v2/feed?page=2" + sent.header("bts")), sent.header(ApiSignInterceptor.SIGN_HEADER));
    }

    @Test
    public void untrustedSkippedOrAlreadySignedRequestsPassUntouched() throws Exception {
        // This host is not one the interceptor signs for, so no signature header is added.
        post("http://unknown.example.org/v2/topic", new byte[]{1}, false);
        assertNull(sent.header(ApiSignInterceptor.SIGN_HEADER));

        GzipSkipList.getInstance().add("/v2/skipped");
        // A path listed in GzipSkipList is left unsigned, even on a host that is otherwise signed.
        post("http://192.168.1.5/v2/skipped", new byte[]{1}, false);
        assertNull(sent.header(ApiSignInterceptor.SIGN_HEADER));

        // A signature header that is already present is kept as given, and no bts header is added.
        client.newCall(new Request.Builder().url("http://192.168.1.5/v2/feed").header(ApiSignInterceptor.SIGN_HEADER, "given").build()).execute();
        assertEquals("given", sent.header(ApiSignInterceptor.SIGN_HEADER));
        assertNull(sent.header("bts"));
    }
}
