// Stands in for the platform's HTTP error: the message and code of a failed request, and the answer that carried it.
package com.weltetia.jdsdk.network.toolbox;

public class HttpError extends Exception {

    private final int errorCode;
    private HttpResponse httpResponse;

    public HttpError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    /** An error that an answer carried, with that answer. */
    public HttpError(int errorCode, String message, HttpResponse httpResponse) {
        this(errorCode, message);
        this.httpResponse = httpResponse;
    }

    /** The answer whose code made this error; null when no answer came. */
    public HttpResponse getHttpResponse() {
        return httpResponse;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
