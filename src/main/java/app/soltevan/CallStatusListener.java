/*
 * Callback contract for reporting a call's pending, active and waiting status.
 */
package app.soltevan;

public interface CallStatusListener {
    void onStatusPending();
    void onStatusActive();
    void onStatusWaiting();
}
