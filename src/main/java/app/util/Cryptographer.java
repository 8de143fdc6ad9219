/*
 * Encrypts and decrypts strings with AES/CBC/PKCS5Padding through one lazily created shared
 * instance, Base64-encoding the ciphertext. The key and IV both come from the app version string,
 * so stored text decrypts only while that string stays the same.
 */
package app.util;

import android.util.Base64;
import android.util.Log;

import com.cynelix.emobile.utilities.GlobalConstants;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.core.AppLogger;

public class Cryptographer {
    public static final String TAG = "l";
    public static Cryptographer instance;
    public IvParameterSpec iv;
    public SecretKeySpec key;
    public Cipher cipher;

    public Cryptographer() {
        // The IV takes the first 16 characters; a shorter version string throws here, outside the
        // try, so construction fails.
        String ivStr = GlobalConstants.getAppVersion().substring(0, 16);
        String keyStr = GlobalConstants.getAppVersion();
        iv = new IvParameterSpec(ivStr.getBytes());
        // AES accepts only 16, 24 or 32 key bytes; any other length makes cipher.init throw in
        // encrypt or decrypt, where it is caught.
        key = new SecretKeySpec(keyStr.getBytes(), "AES");
        try {
            // If this fails, cipher stays null and later calls fail inside their own try blocks.
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        } catch (Exception e) {
            AppLogger.logException(e, TAG, "Error while initialize Cryptographer()");
            Log.e(TAG, "Error while initialize Cryptographer()", e);
        }
    }

    public static Cryptographer getInstance() {
        if (instance == null) {
            instance = new Cryptographer();
        }
        return instance;
    }

    public String encrypt(String strToEncrypt) {
        try {
            // The cipher is re-initialised on every call, so each result starts from the same key
            // and IV.
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            byte[] cryptedval = cipher.doFinal(strToEncrypt.getBytes());
            strToEncrypt = new String(Base64.encode(cryptedval, Base64.DEFAULT));
        } catch (Exception ex) {
            AppLogger.logException(ex, TAG, "Error while encrypt text");
            Log.e(TAG, "Error while encrypt text", ex);
        }
        // On failure the caller gets the unencrypted input back.
        return strToEncrypt;
    }

    public String decrypt(String strToDecrypt) {
        String decryptedStr = "";
        try {
            byte[] decodedByte = Base64.decode(strToDecrypt.getBytes(), Base64.DEFAULT);
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            decryptedStr = new String(cipher.doFinal(decodedByte));
        } catch (Exception ex) {
            AppLogger.logException(ex, TAG, "Error while decrypt text");
            Log.e(TAG, "Error while decrypt text", ex);
        }
        // On any failure, including bad Base64 or padding, this stays the empty string.
        return decryptedStr;
    }
}
