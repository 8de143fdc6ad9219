/*
 * Fills in the fields that FingerprintAuthenticator reads when it shows its dialog, using a
 * Builder. build passes the Builder to a private constructor, which copies each value into the
 * inherited fields through the Builder's private static accessors. startAuthentication then runs
 * the inherited authenticate with the given callback. The Context must be an AppCompatActivity,
 * because the dialog is shown through a cast to that type. Texts left unset reach the dialog as
 * null, and the dialog reads those as empty strings. errorMessage is also the text passed to
 * onError and shown after each failed finger.
 */
package app.ui.fingerprint;

import android.content.Context;

import androidx.annotation.NonNull;

import app.biometric.BiometricAuthCallback;

public class ConfiguredFingerprintAuthenticator extends FingerprintAuthenticator {

    /**
     * Collects dialog texts fluently. Every setter returns this so calls can be chained.
     */
    public static class Builder {

        private Context context;
        private String title;
        private String description;
        private String hint;
        private String successMessage;
        private String errorMessage;
        private String negativeButtonText;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(@NonNull String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(@NonNull String description) {
            this.description = description;
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder setSuccessMessage(String successMessage) {
            this.successMessage = successMessage;
            return this;
        }

        public Builder setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
            return this;
        }

        public Builder setNegativeButtonText(@NonNull String negativeButtonText) {
            this.negativeButtonText = negativeButtonText;
            return this;
        }

        /**
         * Each call creates a new authenticator, so one Builder can produce several.
         */
        public ConfiguredFingerprintAuthenticator build() {
            return new ConfiguredFingerprintAuthenticator(this);
        }

        /**
         * Read-only access for the outer class's constructor; the Builder's fields stay private.
         */
        private static Context getContext(Builder builder) {
            return builder.context;
        }

        private static String getTitle(Builder builder) {
            return builder.title;
        }

        private static String getDescription(Builder builder) {
            return builder.description;
        }

        private static String getHint(Builder builder) {
            return builder.hint;
        }

        private static String getSuccessMessage(Builder builder) {
            return builder.successMessage;
        }

        private static String getErrorMessage(Builder builder) {
            return builder.errorMessage;
        }

        private static String getNegativeButtonText(Builder builder) {
            return builder.negativeButtonText;
        }
    }

    /**
     * Private, so build is the only way to create an instance.
     */
    private ConfiguredFingerprintAuthenticator(Builder builder) {
        this.context = Builder.getContext(builder);
        this.title = Builder.getTitle(builder);
        this.description = Builder.getDescription(builder);
        this.hint = Builder.getHint(builder);
        this.successMessage = Builder.getSuccessMessage(builder);
        this.errorMessage = Builder.getErrorMessage(builder);
        this.negativeButtonText = Builder.getNegativeButtonText(builder);
    }

    /**
     *
     * @param biometricAuthCallback The callback of biometric {@link BiometricAuthCallback}
     */
    public void startAuthentication(@NonNull BiometricAuthCallback biometricAuthCallback) {
        // Runs the inherited authenticate, which generates a key, prepares the cipher and shows
        // the dialog; failures are reported through the callback's onError.
        delegateAuthenticate(biometricAuthCallback);
    }

    private void delegateAuthenticate(BiometricAuthCallback biometricAuthCallback) {
        this.authenticate(biometricAuthCallback);
    }
}
