/*
 * Registers a JCA provider named "AndroidKeyStore" that offers a KeyStore service and an AES
 * KeyGenerator. Both read and write one static map from alias to secret key. A KeyGenerator
 * initialized with a KeyGenParameterSpec creates a key and files it under the spec's alias. A
 * KeyStore of the same type then returns that key by alias. install must run before either is
 * requested by name. Keys stay in the map for the life of the JVM, across tests, until an alias is
 * deleted.
 */
package com.cynelix.emobile;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

import android.security.keystore.KeyGenParameterSpec;

/**
 * Stand-in for the device's "AndroidKeyStore" provider, which Robolectric does not have: AES keys
 * generated under a KeyGenParameterSpec's alias and kept in memory, to be read back from the
 * KeyStore. The user-authentication binding is the sensor's part (ShadowFingerprintManager).
 */
final class DeviceKeyStore extends Provider {

    /**
     * The same name serves as both the provider name and the KeyStore type that callers ask for.
     */
    static final String NAME = "AndroidKeyStore";
    /**
     * Static, so every Store and Generator instance shares it. A ConcurrentHashMap accepts no null
     * alias, so keys can only be stored under an alias that has been set.
     */
    private static final Map<String, SecretKey> KEYS = new ConcurrentHashMap<>();

    private DeviceKeyStore() {
        super(NAME, "1.0", "in-memory device key store");
        // newInstance is overridden to return a new Store directly, instead of the provider
        // building one from the class name by reflection.
        putService(new Service(this, "KeyStore", NAME, Store.class.getName(), null, null) {
            @Override
            public Object newInstance(Object parameter) {
                return new Store();
            }
        });
        // Only AES is registered for key generation under this provider.
        putService(new Service(this, "KeyGenerator", "AES", Generator.class.getName(), null, null) {
            @Override
            public Object newInstance(Object parameter) {
                return new Generator();
            }
        });
    }

    /** Installs the provider once for the JVM, as the device has it. */
    static void install() {
        // The check keeps repeated calls from tests from adding a second instance.
        if (Security.getProvider(NAME) == null) {
            Security.addProvider(new DeviceKeyStore());
        }
    }

    static final class Generator extends KeyGeneratorSpi {
        private String alias;
        private int size = 256;

        @Override
        protected void engineInit(SecureRandom random) {
            // Without a spec there is no alias to file the key under, so this form of init is
            // refused.
            throw new IllegalStateException("a KeyGenParameterSpec is required");
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            // Any spec other than KeyGenParameterSpec fails this cast with a ClassCastException.
            KeyGenParameterSpec spec = (KeyGenParameterSpec) params;
            alias = spec.getKeystoreAlias();
            // A size of zero or less in the spec keeps the current size, 256 by default.
            size = spec.getKeySize() > 0 ? spec.getKeySize() : size;
        }

        @Override
        protected void engineInit(int keySize, SecureRandom random) {
            // This form of init sets only the size; the alias must come from an earlier spec init.
            size = keySize;
        }

        @Override
        protected SecretKey engineGenerateKey() {
            try {
                // The key material is produced by the JDK's SunJCE AES generator; a missing
                // provider is wrapped in IllegalStateException.
                KeyGenerator aes = KeyGenerator.getInstance("AES", "SunJCE");
                aes.init(size);
                SecretKey key = aes.generateKey();
                // A repeated alias replaces the earlier key.
                KEYS.put(alias, key);
                return key;
            } catch (java.security.GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Holds only secret keys: certificate lookups return null or false, passwords are ignored, and
     * load and store do nothing, so KeyStore.load(null) succeeds.
     */
    static final class Store extends KeyStoreSpi {
        @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Certificate engineGetCertificate(String alias) { return null; }
        @Override public Date engineGetCreationDate(String alias) { return null; }
        /**
         * A key that is not a SecretKey fails this cast.
         */
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { KEYS.put(alias, (SecretKey) key); }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
        @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
        @Override public int engineSize() { return KEYS.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        @Override public void engineStore(OutputStream stream, char[] password) { }
        @Override public void engineLoad(InputStream stream, char[] password) { }
    }
}
