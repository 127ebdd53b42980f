package com.oblatia.sdk.common.http.mountain;

public class HttpException extends RuntimeException {

    private final int statusCode;
    private final String statusMessage;
    /**
     * This field is transient, so after deserialization response() is null while code and message
     * survive.
     */
    private final transient Response<?> lastResponse;

    public HttpException(Response<?> response) {
        // buildMessage is the first use of response, so its null check runs before any field is
        // read.
        super(buildMessage(response));
        this.statusCode = response.statusCode();
        this.statusMessage = response.statusMessage();
        this.lastResponse = response;
    }

    private static String buildMessage(Response<?> response) {
        Utils.checkNotNull(response, "response == null");
        // Example: status 404 with message "Not Found" gives "HTTP 404 Not Found".
        return "HTTP " + response.statusCode() + " " + response.statusMessage();
    }

    /** HTTP status code. */
    public int code() {
        return statusCode;
    }

    /** HTTP status message. */
    public String message() {
        return statusMessage;
    }

    /** The full HTTP response. This may be null if the exception was serialized. */
    public Response<?> response() {
        return lastResponse;
    }
}
