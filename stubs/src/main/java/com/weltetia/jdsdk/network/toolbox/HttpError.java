// Stands in for the platform's HTTP error: the message and code of a failed request.
package com.weltetia.jdsdk.network.toolbox;

public class HttpError extends Exception {

    private final int errorCode;

    public HttpError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
