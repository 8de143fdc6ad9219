/*
 * Stores string values in a named private SharedPreferences file. Each value is encrypted with AES
 * in CBC mode and Base64 encoded, and entry names can be encrypted too. The AES key is the SHA-256
 * hash of the secret passed in. The IV comes from a random seed that is stored once in the general
 * preferences and reused after that. Entry names are encrypted with AES-GCM under the same key and
 * a nonce taken from that seed, so a given name always maps to the same stored name. That is how
 * getString and remove find what putString wrote.
 */
package com.cynelix.emobile.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Base64;

import app.util.AppUtils;
import app.util.PreferenceUtilities;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurePreferences {

    /**
     * When false, entry names are stored exactly as given.
     */
    public final boolean encryptKeys;

    /**
     * The encrypt and decrypt ciphers share one key and IV. doFinal returns each to its
     * initialised state, so one pair serves every call.
     */
    public final Cipher encryptCipher;
    public final Cipher decryptCipher;

    public final SharedPreferences preferences;
    public Context context;
    /**
     * Kept so the GCM key for entry names can be derived from it.
     */
    public String password;

    /**
     * Failures while building the ciphers are rethrown unchecked as SecurePreferencesException.
     */
    public SecurePreferences(Context context, String preferenceName,
                             String secureKey, boolean encryptKeys) {

        try {
            this.encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            this.decryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            this.context = context;
            this.password = secureKey;
            initCiphers(secureKey);
            this.preferences = context.getSharedPreferences(preferenceName,
                    Context.MODE_PRIVATE);
            this.encryptKeys = encryptKeys;
        } catch (GeneralSecurityException e) {
            throw new SecurePreferencesException(e);
        } catch (UnsupportedEncodingException e) {
            throw new SecurePreferencesException(e);
        }
    }

    /**
     * With oss false the CBC ciphers stay uninitialised, so putString and getString fail through
     * runCipher until initCiphers is called.
     */
    public SecurePreferences(Context context, String preferenceName,
                             String secureKey, boolean encryptKeys, boolean oss) {

        try {
            this.encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            this.decryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            this.context = context;
            this.password = secureKey;

            if (oss) {
                initCiphers(secureKey);
            }

            this.preferences = context.getSharedPreferences(preferenceName,
                    Context.MODE_PRIVATE);
            this.encryptKeys = encryptKeys;
        } catch (GeneralSecurityException e) {
            throw new SecurePreferencesException(e);
        } catch (UnsupportedEncodingException e) {
            throw new SecurePreferencesException(e);
        }
    }

    /**
     * Gives both ciphers the same key and IV so that decryptCipher reverses the output of
     * encryptCipher.
     */
    public void initCiphers(String secureKey) throws UnsupportedEncodingException,
            InvalidKeyException, InvalidAlgorithmParameterException,
            NoSuchAlgorithmException {
        IvParameterSpec ivSpec = createIv(this.encryptCipher.getBlockSize());

        SecretKeySpec secretKey = getSecretKey(secureKey);

        this.encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
        this.decryptCipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
    }

    /**
     * The 32-byte hash gives a 256-bit AES key; the spec is named with the full transformation
     * string.
     */
    public SecretKeySpec getSecretKey(String key)
            throws UnsupportedEncodingException, NoSuchAlgorithmException {
        String transformation = "AES/CBC/PKCS5Padding";

        byte[] keyBytes = sha256(key);
        return new SecretKeySpec(keyBytes, transformation);
    }

    /**
     * Takes the first blocksize bytes of the stored seed, which is 16 for AES; a stored seed
     * shorter than blocksize makes arraycopy throw.
     */
    public IvParameterSpec createIv(int blocksize) {
        byte[] seed = getOrCreateSeed(blocksize);
        byte[] iv = new byte[blocksize];
        System.arraycopy(seed, 0, iv, 0, iv.length);
        return new IvParameterSpec(iv);
    }

    /**
     * A null value deletes the entry instead of storing it.
     */
    public void putString(String key, String value) {
        if (value == null) {
            preferences.edit().remove(encryptKey(key)).commit();
        } else {
            putEncryptedString(encryptKey(key), value);
        }
    }

    public void remove(String key) {
        this.preferences.edit().remove(encryptKey(key)).commit();
    }

    /**
     * Empties the whole named file, including any entries not written through this class.
     */
    public void clear() {
        this.preferences.edit().clear().commit();
    }

    /**
     * Returns null when the entry is absent. The name is encrypted twice, and both calls give the
     * same stored name.
     */
    public String getString(String key) {
        if (preferences.contains(encryptKey(key))) {
            String securedEncodedValue = this.preferences.getString(encryptKey(key), "");
            return decrypt(securedEncodedValue);
        }
        return null;
    }

    public byte[] sha256(String value) throws UnsupportedEncodingException,
            NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.reset();
        // Hashing the UTF-8 bytes gives the same 32-byte digest for the same secret on every
        // device.
        return digest.digest(value.getBytes("UTF-8"));
    }

    public final void putEncryptedString(String encryptedKey, String value) {
        String secureValueEncoded = encrypt(value, this.encryptCipher);
        this.preferences.edit().putString(encryptedKey, secureValueEncoded)
                .commit();
    }

    /**
     * Builds a fresh GCM cipher for each name, so every call starts from the same key and nonce
     * and the same name always yields the same encrypted name.
     */
    public final String encryptKey(String key) {
        if (this.encryptKeys) {
            Cipher cipher = createGcmCipher();
            return encrypt(key, cipher);
        }
        return key;
    }

    public String encrypt(String value, Cipher cipher) {
        try {
            byte[] secureValue = runCipher(cipher, value.getBytes("UTF-8"));
            String secureValueEncoded = Base64.encodeToString(secureValue,
                    Base64.NO_WRAP);
            return secureValueEncoded;
        } catch (UnsupportedEncodingException e) {
            throw new SecurePreferencesException(e);
        }
    }

    /**
     * Reverses putEncryptedString by Base64 decoding, CBC decrypting and UTF-8 decoding; data not
     * produced by encryptCipher ends in SecurePreferencesException.
     */
    public String decrypt(String securedEncodedValue) {
        byte[] securedValue = Base64.decode(securedEncodedValue, Base64.NO_WRAP);
        byte[] value = runCipher(this.decryptCipher, securedValue);
        try {
            return new String(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new SecurePreferencesException(e);
        }
    }

    /**
     * Below Lollipop, returns a 12-byte IvParameterSpec cut from the seed. From Lollipop on,
     * returns a spec with a 128-bit tag whose nonce is the whole stored seed.
     */
    public final AlgorithmParameterSpec getGcmParameterSpec() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return createIv(12);
        }
        return new GCMParameterSpec(128,
                getOrCreateSeed(this.encryptCipher.getBlockSize()));
    }

    public final Cipher createGcmCipher() {
        try {
            SecretKeySpec secret = new SecretKeySpec(sha256(this.password), "AES");
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, secret, getGcmParameterSpec());
            return cipher;
        } catch (NoSuchAlgorithmException e) {
            throw new SecurePreferencesException(e);
        } catch (InvalidKeyException e) {
            throw new SecurePreferencesException(e);
        } catch (InvalidAlgorithmParameterException e) {
            throw new SecurePreferencesException(e);
        } catch (NoSuchPaddingException e) {
            throw new SecurePreferencesException(e);
        } catch (UnsupportedEncodingException e) {
            throw new SecurePreferencesException(e);
        }
    }

    // The seed is stored in the Arrays.toString form, e.g. "[1, -2, 3]"
    public final byte[] getOrCreateSeed(int blocksize) {

        // A seed is generated only when none is stored yet. Later calls ignore blocksize and
        // return bytes of the stored length.
        String enSeed = PreferenceUtilities.getGeneralString(context, "api_new", "", true);
        if (AppUtils.defaultIfEmpty(enSeed, "").isEmpty()) {
            byte[] seed = new byte[blocksize];
            new SecureRandom().nextBytes(seed);
            enSeed = Arrays.toString(seed);
            PreferenceUtilities.putGeneralString(context, "api_new", enSeed, true);
        }

        if (!AppUtils.defaultIfEmpty(enSeed, "").isEmpty()) {
            // Strips the brackets and splits on comma-space to get one decimal string per byte.
            String byteArray = enSeed.substring(1, enSeed.length() - 1);
            String[] byteValues = byteArray.split(", ");
            byte[] bytes = AppUtils.stringArrayToBytes(byteValues);
            return bytes;
        }

        return AppUtils.stringArrayToBytes(new String[0]);
    }

    /**
     * Wraps every cipher failure in SecurePreferencesException, including bad padding and an
     * uninitialised cipher.
     */
    public static byte[] runCipher(Cipher cipher, byte[] value) {
        try {
            return cipher.doFinal(value);
        } catch (Exception e) {
            throw new SecurePreferencesException(e);
        }
    }

    /**
     * Unchecked wrapper, so callers need not handle the checked crypto and encoding exceptions.
     */
    public static class SecurePreferencesException extends RuntimeException {
        public SecurePreferencesException(Throwable e) {
            super(e);
        }
    }

}
