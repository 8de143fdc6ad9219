// Stand-in for com.opentok.android.OpentokError (OpenTok video-call SDK, whose engine is not
// served): what a session, publisher or subscriber reports when a step fails.
package com.opentok.android;

public class OpentokError {
    public enum ErrorCode {
        ConnectionFailed(1000),
        NotConnected(1001),
        StreamNotFound(1002);

        private final int errorCode;

        ErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }

    private final ErrorCode errorCode;
    private final String message;

    OpentokError(ErrorCode errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
