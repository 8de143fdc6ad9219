/*
 * Wraps a ProblemListAndPrevDx payload with status and message strings; unlike AltaDexResponse,
 * every getter returns its field unchanged, so any of them may be null.
 */
package com.cynelix.emobile.pojo.scribe.problemlist;

public class ProblemListAndPrevDxResponse {
    public ProblemListAndPrevDx response;
    public String status;
    public String message;

    public String getMessage() {
        return message;
    }

    public ProblemListAndPrevDx getResponse() {
        return response;
    }

    public String getStatus() {
        return status;
    }
}
