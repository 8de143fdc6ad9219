package app.biometric;

/**
 * Receives the user's answer to the biometric enrollment prompt.
 */
public interface BiometricEnrollCallback {
    /**
     * Called when the user confirms biometric enrollment.
     */
    void onConfirm();

    /**
     * Called when the user declines biometric enrollment.
     */
    void onDecline();
}
