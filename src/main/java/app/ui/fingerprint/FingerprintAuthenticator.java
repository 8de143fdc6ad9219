/*
 * Runs a fingerprint authentication tied to an AES key in the Android Keystore that can only be
 * used after user authentication. authenticate stores the callback, generates the key and sets up
 * an AES/CBC/PKCS7 cipher with it, and only if that works shows a FingerprintDialog. The dialog
 * starts and stops the sensor: its onResume calls onStartListening, which passes the cipher to
 * FingerprintManager.authenticate, and its onPause calls onStopListening, which cancels. The
 * system callbacks update the dialog and forward to the BiometricAuthCallback. Success and error
 * are forwarded after a short delay on the handler, followed by closing the dialog.
 */
package app.ui.fingerprint;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import app.biometric.BiometricAuthCallback;
import app.biometric.BiometricEnrollCallback;
import app.core.AppLogger;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

/**
 * Class for managing authentication using Fingerprint.
 */
@TargetApi(Build.VERSION_CODES.O)
public class FingerprintAuthenticator extends FingerprintManager.AuthenticationCallback implements BiometricEnrollCallback {

    private final String TAG = FingerprintAuthenticator.class.getSimpleName();

    /**
     * Key alias generated once per instance; every authenticate call on the same instance
     * generates a key under this same alias.
     */
    private final String keyName = UUID.randomUUID().toString();

    /**
     * Package-private, so the ConfiguredFingerprintAuthenticator constructor can fill it and the
     * related text fields.
     */
    Context context;

    KeyStore keyStore;

    /**
     * Set by initCipher and wrapped in the CryptoObject that onStartListening passes to the
     * fingerprint manager.
     */
    Cipher cipher;

    private FingerprintDialog fingerprintDialog;

    private BiometricAuthCallback callback;

    /**
     * Non-null only between onStartListening and onStopListening.
     */
    private CancellationSignal cancellationSignal;

    /**
     * Counts onAuthenticationFailed calls over the instance's lifetime and is never reset.
     */
    private int failedAttempts = 0;
    String title;
    String description;
    String hint;
    String successMessage;
    String errorMessage;
    String negativeButtonText;

    /**
     * Set when listening is cancelled, so that errors reported after cancelling do not touch the
     * dialog or the callback.
     */
    private boolean stopped;
    
    /**
     * The no-argument Handler binds to the looper of the thread that creates this object, and the
     * delayed success and error steps run there.
     */
    private Handler handler = new Handler();

    /**
     * Dismiss current biometric dialog
     */
    private void dismissFingerprintDialog(){
        try {
            if (fingerprintDialog != null && fingerprintDialog.isVisible()) {
                fingerprintDialog.dismiss();
            }
        } catch (Exception e) {
            AppLogger.logError(e, TAG, "Error occur in dismissFingerprintAuthenticationDialog method.");
            Log.e(TAG, "Error occur in dismissFingerprintAuthenticationDialog method.", e);
        }
    }
    
    /**
     * Requiring user authentication makes the key usable only through a successful fingerprint
     * check, which is why the cipher is handed to the system as a CryptoObject. Failures here are
     * only logged; the later initCipher failure then makes authenticate report onError.
     */
    protected void generateKey() {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            // Generate the key
            keyStore.load(null);

            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");

            keyGenerator.init(new KeyGenParameterSpec.Builder(keyName, KeyProperties.PURPOSE_ENCRYPT |
                    KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());

            keyGenerator.generateKey();
        } catch (KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException | InvalidAlgorithmParameterException
                 | CertificateException | IOException exception) {
            AppLogger.logError(exception, TAG, "Error occur in generateKey method.");
            Log.e(TAG, "Error occur in generateKey method.", exception);
        }
    }

    /**
     * Returns false only when the key was permanently invalidated. Any other failure is thrown as
     * a RuntimeException, which authenticate catches and reports the same way.
     */
    private boolean initCipher() {

        try {
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" +
                    KeyProperties.BLOCK_MODE_CBC + "/" +
                    KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException |
                NoSuchPaddingException e) {
            AppLogger.logError(e, TAG, "Error occur in initCipher method. Failed to get Cipher.");
            Log.e(TAG, "Error occur in initCipher method. Failed to get Cipher.", e);
            throw new RuntimeException("Failed to get Cipher", e);
        }

        try {
            // The keystore is loaded before the key is looked up by its alias.
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey(keyName, null);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            //Return true if cipher has no error
            return true;
        } catch (KeyPermanentlyInvalidatedException e) {
            AppLogger.logError(e, TAG, "Error occur in initCipher method. Key is permanently invalidated.");
            Log.e(TAG, "Error occur in initCipher method. Key is permanently invalidated.", e);
            return false;
        } catch (KeyStoreException | CertificateException
                | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException e) {
            AppLogger.logError(e, TAG, "Error occur in initCipher method. Failed to init Cipher.");
            Log.e(TAG, "Error occur in initCipher method. Failed to init Cipher.", e);
            throw new RuntimeException("Failed to init Cipher", e);
        }
    }

    /*
    Callback method executed by system
    when fingerprint authentication ends with an error.
     */
    @Override
    public void onAuthenticationError(final int errorCode,
                                      final CharSequence errString) {
        //display error message on dialog
        if(stopped){
            // Ignores errors that arrive after onStopListening cancelled the session.
            return;
        }
        
        if (null != fingerprintDialog) {
            // A delay of false leaves the error text showing instead of restoring the hint.
            fingerprintDialog.showError(errString, false);
        }
        
        // Dismiss the dialog after interval
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != getCallback()) {
                    getCallback().onError(errorCode, errString);
                }
                dismissFingerprintDialog();
            }
        }, 1200);
    }

    //Success case by system
    @Override
    public void onAuthenticationSucceeded(final FingerprintManager.AuthenticationResult result) {

        //Display success message
        if (null != fingerprintDialog) {
            // Shows the success state for 1000 ms before notifying the callback and closing the
            // dialog.
            fingerprintDialog.showSuccess();
        }
       
        // Dismiss after interval
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != getCallback()) {
                    getCallback().onSuccess();
                }
                dismissFingerprintDialog();
            }
        }, 1000);
    }

    /*
    It is a non-fatal callback.
    This callback comes when user put finger but can not be authenticated.
     */
    @Override
    public void onAuthenticationFailed() {

        // Pre-increment, so the fifth failure returns without updating the dialog or the callback.
        // The sixth and later failures go through again, because the counter keeps growing.
        if (5 == ++failedAttempts) {
            return;
        }

        if (null != fingerprintDialog) {
            // A delay of true restores the hint 1200 ms after the error text appears.
            fingerprintDialog.showError(errorMessage, true);
        }

        if (null != callback) {
            callback.onFailure();
        }
    }

    @Override
    public void onAuthenticationHelp(final int helpCode, final CharSequence helpString) {

        // Help text is shown as a temporary error and also forwarded with its code.
        if (null != fingerprintDialog) {
            fingerprintDialog.showError(helpString, true);
        }

        if (null != callback) {
            callback.onHelp(helpCode, helpString);
        }
    }

    /**
     * The dialog gets the caller's callback for its Cancel button and this object as the listener
     * that starts and stops the sensor. A Context that is not an AppCompatActivity fails the cast,
     * and authenticate reports that failure as onError.
     */
    private void showFingerprintDialog(BiometricAuthCallback biometricCallback) {

        Bundle bundle = buildArguments(title, description, hint, successMessage,
                negativeButtonText);

        fingerprintDialog = new FingerprintDialog();

        fingerprintDialog.setArguments(bundle);

        fingerprintDialog.setListeners(biometricCallback, this);

        fingerprintDialog.show(((AppCompatActivity) context).getFragmentManager(),
                fingerprintDialog.getTag());
    }

    /**
     * Order matters: callback first, then the key, then the cipher, then the dialog. If the cipher
     * cannot be initialised, no dialog is shown and the callback is notified through onError.
     */
    protected void authenticate(BiometricAuthCallback biometricCallback) {

        try {
            this.callback = biometricCallback;

            generateKey();

            if (initCipher()) {

                showFingerprintDialog(biometricCallback);
            } else if (null != callback) {
                // Both failure paths report FINGERPRINT_ERROR_HW_UNAVAILABLE, with the configured
                // errorMessage as the text.
                callback.onError(FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE, errorMessage);
            }
        } catch (Exception ex) {
            AppLogger.logError(ex, TAG, "Error occur in displayBiometricPromptV23 method.");
            Log.e(TAG, "Error occur in displayBiometricPromptV23 method.", ex);
            if (null != callback) {
                callback.onError(FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE, errorMessage);
            }
        }
    }

    /**
     * The keys must match the ones read in FingerprintDialog.readArguments. errorMessage is not
     * included, because errors reach the dialog through showError.
     */
    private Bundle buildArguments(String title, String description, String hint, String successMessage,
                                  String negativeButtonText) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("description", description);
        bundle.putString("hint", hint);
        bundle.putString("successMessage", successMessage);
        bundle.putString("negativeButtonText", negativeButtonText);
        return bundle;
    }

    @Override
    public void onStopListening() {
        try {
            // stopped is set only when a session was running, so calling this twice is harmless.
            if (null != cancellationSignal) {
                stopped = true;
                cancellationSignal.cancel();
                cancellationSignal = null;
            }
        }catch (Exception e) {
            AppLogger.logError(e, TAG, "Error occur in onStopListening method.");
            Log.e(TAG, "Error occur in onStopListening method.", e);
        }
    }

    public BiometricAuthCallback getCallback() {
        return callback;
    }

    @Override
    public void onStartListening() {
        try {
            // Cleared first so that errors from the new session reach the dialog again.
            stopped = false;
            cancellationSignal = new CancellationSignal();
            FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(cipher);
            FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
            // If the fingerprint service is missing, nothing starts and no authentication callback
            // arrives.
            if (fingerprintManager != null) {
                fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
            }
        }catch (Exception e){
            AppLogger.logError(e, TAG, "Error occur in onStartListening method.");
            Log.e(TAG, "Error occur in onStartListening method.", e);
        }
    }
}
