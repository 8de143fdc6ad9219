package app.util;

public interface TaskCallback {

    /**
     * @param result Return Object of the Task
     */
    void onResult(final Object result);
    /**
     * Used when a task fails, instead of onResult. The error may be null.
     */
    void onError2(final String error);
}
