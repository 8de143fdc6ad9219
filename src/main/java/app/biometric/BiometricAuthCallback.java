package app.biometric;

/**
 * Defines callbacks that will be notified when biometric data from the user is processed
 */
public interface BiometricAuthCallback {
    /**
     * Called when an error occurs.
     *
     * @param errorCode    A unique integer error code to identify this error.
     * @param errString    A user-friendly error message to be displayed.
     */
    void onError(int errorCode, CharSequence errString);

    /**
     * Called when a recoverable problem occurs that the user may be able to resolve.
     *
     * @param helpCode   A biometric specific helpCode that indicates a
     *                   detected error state.
     * @param helpString A human-readable string that can be shown
     *                   in UI.
     */
    void onHelp(int helpCode, CharSequence helpString);

    /**
     * Called when biometric authentication succeeds.
     */
    void onSuccess();

    /**
     * Called when biometric authentication does not match.
     */
    void onFailure();

    /**
     * Called when the user cancels the operation.
     */
    void onCancel();
}
