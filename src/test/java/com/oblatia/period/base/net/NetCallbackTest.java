/*
 * Feeds NetCallback five HTTP responses and records in a list which of its three hooks each one
 * reaches, and with what values. An envelope with code 0 and non-null data reaches only onSuccess.
 * A nonzero code or missing data calls onFail and then onFailure with a NetWorkException of type
 * 0. A null body gives type 1 and a 500 status gives type 2, each carrying the HTTP status as its
 * code.
 */
package com.oblatia.period.base.net;

import static org.junit.Assert.assertEquals;

import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Protocol;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class NetCallbackTest {
    /**
     * Filled by all three hooks in call order; the test compares the whole list against the
     * expected sequence.
     */
    private final List<String> calls = new ArrayList<>();

    private final NetCallback<String> callback = new NetCallback<String>() {
        @Override
        public void onSuccess(NetResponse<String> netResponse, String data) {
            calls.add("success " + data);
        }

        @Override
        public void onFail(int code, String message) {
            calls.add("fail " + code + " " + message);
        }

        @Override
        public void onFailure(Call<NetResponse<String>> call, Throwable t) {
            // The cast holds for every case this test sends; any other Throwable type would end
            // the test with a ClassCastException.
            NetWorkException e = (NetWorkException) t;
            calls.add("failure type " + e.getType() + " code " + e.getCode());
        }
    };

    /**
     * Wraps the body in a successful Response with the given HTTP status; the okhttp3 response
     * needs a request and a protocol to build, and its URL is never contacted.
     */
    private static Response<NetResponse<String>> answer(int status, NetResponse<String> body) {
        okhttp3.Response raw = new okhttp3.Response.Builder()
                .request(new Request.Builder().url("http://127.0.0.1/").build())
                .protocol(Protocol.HTTP_1_1).code(status).message("m").build();
        return Response.success(body, raw, null);
    }

    private static NetResponse<String> envelope(int code, String message, String data) {
        NetResponse<String> response = new NetResponse<>();
        response.code = code;
        response.message = message;
        response.data = data;
        return response;
    }

    @Test
    public void onlyCodeZeroWithDataSucceeds_elseTheFailureTellsWhy() {
        // The Call argument is null: in these cases the callback works from the Response alone.
        callback.onResponse(null, answer(200, envelope(0, null, "d")));
        callback.onResponse(null, answer(200, envelope(11, "no", "d")));
        // Code 0 without data still fails: onFail receives code 0 and the null message.
        callback.onResponse(null, answer(200, envelope(0, null, null)));
        // A null body skips onFail and reports type 1, with HTTP status 200 as its code.
        callback.onResponse(null, answer(200, null));
        // This envelope would succeed under a 200 status, so the type 2 failure comes from the 500
        // status alone.
        callback.onResponse(null, answer(500, envelope(0, null, "d")));
        assertEquals(List.of(
                "success d",
                "fail 11 no", "failure type 0 code 11",
                "fail 0 null", "failure type 0 code 0",
                "failure type 1 code 200",
                "failure type 2 code 500"), calls);
    }
}
