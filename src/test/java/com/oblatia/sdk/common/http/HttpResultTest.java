/*
 * Checks how HttpResult reads a failure: the status code and timeout flag from a VolleyError, and
 * the code and message parsed from an error body string.
 */
package com.oblatia.sdk.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.oblatia.sdk.common.http.volley.NetworkResponse;
import com.oblatia.sdk.common.http.volley.TimeoutError;
import com.oblatia.sdk.common.http.volley.VolleyError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpResultTest {

    @Test
    public void failedResultTakesStatusFromErrorResponse() {
        HttpResult<String> result = new HttpResult<>();
        // Status 404 comes from the error's NetworkResponse, and a result with a non-timeout error
        // still counts as no success.
        result.setVolleyError(new VolleyError(new NetworkResponse(404, null, null)));
        assertEquals(404, result.getStatusCode());
        assertFalse(result.isTimeOut());
        assertFalse(HttpResult.isSuccess(result));

        // Setting a TimeoutError replaces the earlier error and turns isTimeOut on.
        result.setVolleyError(new TimeoutError());
        assertTrue(result.isTimeOut());
    }

    @Test
    public void codeAndMessageComeFromErrorBody() {
        HttpResult<String> result = new HttpResult<>();
        result.setErrorMsg("{\"code\":11,\"message\":\"bad\"}");
        assertEquals(11, result.getCode());
        assertEquals("bad", result.getErrorMessage());
        // A body that is not JSON yields code 0 and an empty message rather than throwing.
        result.setErrorMsg("not json");
        assertEquals(0, result.getCode());
        assertEquals("", result.getErrorMessage());
    }
}
