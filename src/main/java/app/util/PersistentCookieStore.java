/*
 * Keeps HTTP cookies in an in-memory map from a normalized URI to a set of cookies, and mirrors
 * each added cookie into a private SharedPreferences file named "cookieStore", with both the key
 * and the value passed through Cryptographer.encrypt. loadCookies rebuilds that map from the file
 * by decrypting each entry. It is the only code here that creates the map, so add, get, getCookies
 * and getURIs need it to have run, either through the constructor flag or a direct call. add
 * normalizes the URI from the cookie's own domain and path and then saveCookie writes it. get and
 * getCookies go through findCookies, which matches stored URIs by host suffix and path prefix and
 * purges expired cookies from both the map and the file as it goes.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.cynelix.emobile.utilities.SerializableHttpCookie;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PersistentCookieStore implements CookieStore
{
    public static final String         TAG = PersistentCookieStore.class.getSimpleName();
    public              SharedPreferences cookiePrefs;
    /**
     * Keys are URIs made by normalizeUri, or for entries loaded from disk the text before the
     * first '|' of the decrypted key. Each set relies on HttpCookie equality (name, domain and
     * path), so it holds one cookie per such triple.
     */
    public              Map<URI, Set<HttpCookie>>     cookies;

    /**
     * With loadStoredCookies false the map stays null; removeAll copes with that, which lets a
     * caller wipe the file without decrypting anything.
     */
    public PersistentCookieStore(final Context pContext, final boolean loadStoredCookies) {
        cookiePrefs = pContext.getSharedPreferences("cookieStore", Context.MODE_PRIVATE);
        if(loadStoredCookies) {
            loadCookies();
        }
    }

    public static URI normalizeUri(final URI pUri, final HttpCookie pCookie) {
        URI normalizedUri = pUri;
        if (pCookie.getDomain() != null) {
            String domain = pCookie.getDomain();
            // Stripping the leading dot lets ".example.com" and "example.com" land on the same map
            // key.
            if (domain.charAt(0) == '.') {
                domain = domain.substring(1);
            }
            try {
                final String scheme = (normalizedUri.getScheme() == null) ? "http" : normalizedUri.getScheme();
                final String path = (pCookie.getPath() == null) ? "/" : pCookie.getPath();
                normalizedUri = new URI(scheme, domain, path, null);
            } catch (URISyntaxException e) {
                // On a syntax error the original request URI is kept as the key.
                Log.w(TAG, e);
            }
        }
        return normalizedUri;
    }

    public final void loadCookies() {
        // Replaces the whole map, so cookies held only in memory are dropped and the file becomes
        // the single source.
        this.cookies = new HashMap<>();

        final Cryptographer cryptographerInstance = Cryptographer.getInstance();
        final Map<String, ?> cookiesInit = this.cookiePrefs.getAll();

        for (final Map.Entry<String, ?> cookiesElement : cookiesInit.entrySet()) {

            final String decryptedMapKey = cryptographerInstance.decrypt(cookiesElement.getKey());
            // The key was written as "uri|name". A limit of 2 splits only at the first '|', and
            // only the URI part is used; the cookie's name comes from the decoded value.
            final String[] decryptUniteKeys = decryptedMapKey.split("\\|", 2);

            try {
                final URI decodedUri = new URI(decryptUniteKeys[0]);
                // The cast holds as long as only saveCookie writes to this file, since it stores
                // only strings.
                final String decryptedValue = cryptographerInstance.decrypt((String) cookiesElement.getValue());
                final HttpCookie decodedCookie = new SerializableHttpCookie().decode(decryptedValue);

                Set<HttpCookie> targetCookies = this.cookies.get(decodedUri);
                if (targetCookies == null) {
                    targetCookies = new HashSet<>();
                    this.cookies.put(decodedUri, targetCookies);
                }
                targetCookies.add(decodedCookie);

            } catch (URISyntaxException e) {
                Log.w(TAG, e);
            }
        }
    }

    @Override
    public synchronized void add(final URI pUri, final HttpCookie pCookie) {
        final URI fullUri = normalizeUri(pUri, pCookie);
        Set<HttpCookie> targetCookies = this.cookies.get(fullUri);
        if (targetCookies == null) {
            targetCookies = new HashSet<>();
            this.cookies.put(fullUri, targetCookies);
        }
        // Replace an equal cookie that is already stored
        targetCookies.remove(pCookie);
        // HashSet.add keeps an existing equal element, so without the remove above the old value
        // and expiry would stay in memory.
        targetCookies.add(pCookie);
        // The file key is built from the normalized URI, so loadCookies restores the cookie under
        // the same map key.
        saveCookie(fullUri, pCookie);
    }

    public final void saveCookie(final URI pUri, final HttpCookie pCookie) {
        final SharedPreferences.Editor mPrefsEditor = this.cookiePrefs.edit();

        final Cryptographer cryptographerInstance = Cryptographer.getInstance();
        // One entry per URI and cookie name, so saving again overwrites it. removeCookie and
        // removeCookies find the entry only if encrypt gives the same output for the same input.
        final String fullUriCryptigraphed = cryptographerInstance.encrypt(pUri.toString() + "|" + pCookie.getName());
        final String encodedCookie = new SerializableHttpCookie().encode(pCookie);


        mPrefsEditor.putString(fullUriCryptigraphed, cryptographerInstance.encrypt(encodedCookie));

        // apply() queues the write asynchronously, so the file may lag the map briefly.
        mPrefsEditor.apply();
    }

    @Override
    public synchronized List<HttpCookie> get(final URI pUri) {
        // Reading can also modify the store, because findCookies deletes expired matches.
        return findCookies(pUri);
    }


    @Override
    public synchronized List<HttpCookie> getCookies() {
        final List<HttpCookie> retCookies;
        retCookies = new ArrayList<>();
        for (final URI uri : this.cookies.keySet()) {
            final List<HttpCookie> uriCookies = findCookies(uri);
            // Example: with keys example.com/ and example.com/a, findCookies for /a also matches
            // "/", and retainAll keeps only /a's own cookies, so each cookie is listed under its
            // own key once and expired ones are left out.
            uriCookies.retainAll(this.cookies.get(uri));
            retCookies.addAll(uriCookies);
        }
        return retCookies;
    }


    @Override
    public synchronized List<URI> getURIs() {
        return new ArrayList<>(this.cookies.keySet());
    }


    @Override
    public synchronized boolean remove(final URI pUri, final HttpCookie pSelectedCookie) {
        final Set<HttpCookie> targetCookies = this.cookies.get(pUri);

        boolean cookieRemoved = false;
        // No normalization happens here, so pUri must be the stored key as returned by getURIs.
        // The file entry is removed only when the map held the cookie.
        if (targetCookies != null && targetCookies.remove(pSelectedCookie)) {
            cookieRemoved = true;
        }
        if (cookieRemoved) {
            removeCookie(pUri, pSelectedCookie);
        }
        return cookieRemoved;
    }

    @Override
    public synchronized boolean removeAll() {
        if (this.cookies != null) {
            this.cookies.clear();
        }
        clearPrefs();
        // Reports true whether or not anything was stored.
        return true;
    }

    public final boolean isPathMatch(final String pCookiePath, final String pRequestPath) {
        // Examples: cookie path "/a" matches "/a" and "/a/b" but not "/ab"; cookie path "/"
        // matches "/x" through the first-character test.
        return (pRequestPath.equals(pCookiePath) || ((pRequestPath.startsWith(pCookiePath)) && (pRequestPath.charAt(pCookiePath.length() - 1) == '/')) || ((pRequestPath.startsWith(pCookiePath)) && (pRequestPath.substring(pCookiePath.length()).charAt(0) == '/')));
    }

    public final void clearPrefs() {
        this.cookiePrefs.edit().clear().apply();
    }

    public final List<HttpCookie> findCookies(final URI pUri) {
        final List<HttpCookie> foundCookies = new ArrayList<>();
        for (final URI copiedUri : this.cookies.keySet()) {
            // The stored key supplies the domain and cookie path; pUri supplies the request host
            // and path.
            if (domainMatches(copiedUri.getHost(), pUri.getHost()) && isPathMatch(copiedUri.getPath(), pUri.getPath())) {
                foundCookies.addAll(this.cookies.get(copiedUri));
            }
        }

        if (!foundCookies.isEmpty()) {
            final List<HttpCookie> cookiesToRemove = new ArrayList<>();
            final Iterator<HttpCookie> it = foundCookies.iterator();
            HttpCookie selectedCookie;
            while (it.hasNext()) {
                selectedCookie = it.next();
                if (selectedCookie.hasExpired()) {
                    cookiesToRemove.add(selectedCookie);
                    // Expired cookies are dropped from the result here; the block below removes
                    // them from storage.
                    it.remove();
                }
            }
            if (!cookiesToRemove.isEmpty()) {
                // Second pass over the same matching keys. Expired cookies are collected first and
                // removed afterwards, because removing from a set while iterating it would throw
                // ConcurrentModificationException.
                for (final URI copiedUri : this.cookies.keySet()) {
                    if (domainMatches(copiedUri.getHost(), pUri.getHost()) && isPathMatch(copiedUri.getPath(), pUri.getPath())) {
                        final Set<HttpCookie> storedCookies = this.cookies.get(copiedUri);
                        final List<HttpCookie> storedExpired = new ArrayList<>();
                        for (final HttpCookie storedCookie : storedCookies) {
                            if (storedCookie.hasExpired()) {
                                storedExpired.add(storedCookie);
                            }
                        }
                        if (!storedExpired.isEmpty()) {
                            storedCookies.removeAll(storedExpired);
                            removeCookies(copiedUri, storedExpired);
                        }
                    }
                }
            }
        }
        return foundCookies;
    }

    public final boolean domainMatches(final String domain, final String host) {
        // Example: domain "example.com" matches host "api.example.com" and "example.com", but not
        // "badexample.com".
        return (host.equals(domain) || host.endsWith("." + domain));
    }

    public final void removeCookies(final URI pUri, final List<HttpCookie> pSelectedCookie) {
        final SharedPreferences.Editor mPrefsEditor = this.cookiePrefs.edit();

        // All removals go through one editor and one apply, so the file is written once per call.
        for(final HttpCookie cook : pSelectedCookie) {
            final Cryptographer cryptographerInstance = Cryptographer.getInstance();
            final String fullUriCryptigraphed = cryptographerInstance.encrypt(pUri.toString() + "|" + cook.getName());
            mPrefsEditor.remove(fullUriCryptigraphed);
        }

        mPrefsEditor.apply();
    }

    public final void removeCookie(final URI pUri, final HttpCookie pSelectedCookie) {
        final SharedPreferences.Editor mPrefsEditor = this.cookiePrefs.edit();

        final Cryptographer cryptographerInstance = Cryptographer.getInstance();
        final String fullUriCryptigraphed = cryptographerInstance.encrypt(pUri.toString() + "|" + pSelectedCookie.getName());
        mPrefsEditor.remove(fullUriCryptigraphed);

        mPrefsEditor.apply();
    }

}
