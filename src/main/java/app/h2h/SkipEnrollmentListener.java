/*
 * Receives the answer from the skip-enrollment dialog, either confirm or cancel.
 */
package app.h2h;

public interface SkipEnrollmentListener {
    void onCancel();
    void onConfirm();
}
