/*
 * Keeps one process-wide map from "user@@@location" keys to small string maps (AuthorOID,
 * ExternalId, FdUser). The map is loaded from an encrypted file when the singleton is first
 * requested and the whole file is rewritten after each cacheAuthor. MMAuthor reads entries back
 * through getCachedAuthor to rebuild an author without the server. getInstance is synchronized on
 * the class; cacheAuthor, getCachedAuthor, hasCachedAuthor and both file methods are synchronized
 * on the instance.
 */
package com.talmezo.mobile;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.talmezo.cds.cdslib.EncryptedFileInputStream;
import com.talmezo.cds.cdslib.EncryptedFileOutputStream;

import java.io.File;
import java.io.StringWriter;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Caches authors in an encrypted file and manages the cache
 */
public class MMAuthorCache {
    public HashMap<String, Object> cache;

    public static MMAuthorCache ourInstance;

    public static synchronized MMAuthorCache getInstance() {
        if (ourInstance == null) {
            ourInstance = new MMAuthorCache();
            // The map is set before loading, but loadFromFilesystem replaces it on every path.
            ourInstance.cache = new HashMap<String, Object>();
            ourInstance.loadFromFilesystem();
        }
        return ourInstance;
    }

    /**
     * Stores an author to the cache
     *
     * @param author  Author to store; authors without a FD user name are not cached
     * @param cdsHome Location the author belongs to
     */
    synchronized public void cacheAuthor(MMAuthor author, String cdsHome) {
        // A null or empty login name skips both the map update and the file write.
        if (author.fdUserName != null && author.fdUserName.length() != 0) {
            String key = getKey(author.fdUserName, cdsHome);
            if (hasCachedAuthor(author.fdUserName, cdsHome)) {
                cache.remove(key);
            }

            HashMap<String, String> entry = new HashMap<String, String>();
            if (author.authorOid() != null)
                entry.put("AuthorOID", author.authorOid());
            if (author.externalId() != null)
                entry.put("ExternalId", author.externalId());
            if (author.fdUserName != null)
                entry.put("FdUser", author.fdUserName);
            cache.put(key, entry);

            // The write swallows its errors, so the file can fall behind the in-memory map.
            writeToFileSystem();
        }
    }

    /**
     * Retrieves an author from the cache. Use hasCachedAuthor to see if there is
     * a cached author. This method returns null if there is none.
     *
     * @param fdUserName  Username you'll be authenticating users with
     * @param location    Location you are authenticating users against
     */
    synchronized public MMAuthor getCachedAuthor(String fdUserName, String location, MMServerConnection mmServerConnection)
    {
        String key = getKey(fdUserName, location);
        if (cache.containsKey(key)) {
            // The cast relies on entries being string maps such as cacheAuthor stores; an absent
            // field comes back as null in the rebuilt author.
            HashMap<String, String> entry = (HashMap<String, String>)cache.get(key);
            return new MMAuthor(entry.get("FdUser"), entry.get("AuthorOID"), entry.get("ExternalId"), mmServerConnection);
        }
        return null;
    }

    public String getKey(String fdUserName, String locationPath) {
        // For example, user "u1" at "/home" gives "u1@@@/home"; a null user name becomes the text
        // "null".
        return fdUserName + "@@@" + locationPath;
    }

    public Boolean fileExists(String filename) {
        File f = new File(filename);
        return f.exists();
    }

    public String getCacheFilename() {
        String key = "570adf5a-f5c2-475d-97ae-8c0d1a9d529b";
        // The file name is a fixed constant, so every login name and location shares one cache
        // file.
        String file = MMInteractive.getStoragManagerLocation() + "/" + key;
        return file;
    }

    /**
     * Determines whether an author would be cached
     *
     * @param fdUserName  Username you'll be authenticating users with
     * @param location    Location you are authenticating users against
     * @return boolean    Cache state
     */
    synchronized public Boolean hasCachedAuthor(String fdUserName, String location) {
        return cache.containsKey(getKey(fdUserName, location));
    }

    /**
     * A missing, unreadable or malformed file leaves an empty map, which discards anything held in
     * memory before.
     */
    synchronized public void loadFromFilesystem() {
        String filename = getCacheFilename();
        if (fileExists(filename)) {
            EncryptedFileInputStream fis = null;
            try {
                String password = "CACHE_PASSWORD_PLACEHOLDER";
                String salt = "CACHE_SALT_PLACEHOLDER";
                fis = new EncryptedFileInputStream(filename, password, salt);
                ObjectInputStream ois = new ObjectInputStream(fis);
                String jsonString = ois.readString();
                cache = JsonHelper.jsonToMap(new JSONObject(jsonString));
            } catch (Exception ex) {
                ex.printStackTrace();
                cache = new HashMap<String, Object>();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } else {
            cache = new HashMap<String, Object>();
        }
    }

    synchronized public void writeToFileSystem() {
        String filename = getCacheFilename();
        try {
            StringWriter stringWriter = new StringWriter();

                    // Builds the JSON by hand, quoting each key and value with JSONObject.quote
                    // and adding commas only between items, for example {"u1@@@/home":{"FdUser" :
                    // "u1"}}.
                    stringWriter.append("{");
                    for (int i = 0; i < cache.keySet().size(); i++)
                    {
                        String key = (String) (cache.keySet().toArray())[i];
                        HashMap<String, String> entry = (HashMap<String, String>)cache.get(key);

                        stringWriter.append(JSONObject.quote(key) + ":{");
                        for (int j = 0; j < entry.keySet().size(); j++)
                        {
                            String entryKey = (String) entry.keySet().toArray()[j];
                            String entryValue = entry.get(entryKey);

                            stringWriter.append(JSONObject.quote(entryKey) + " : " + JSONObject.quote(entryValue)) ;

                            if (j + 1 < entry.keySet().size())
                                stringWriter.append(",");
                        }
                        stringWriter.append("}");

                        if (i + 1 < cache.keySet().size())
                            stringWriter.append(",");
                    }
                    stringWriter.append("}");


            String password = "CACHE_PASSWORD_PLACEHOLDER";
            String salt = "CACHE_SALT_PLACEHOLDER";

            // Uses the same password and salt as loadFromFilesystem, so the file written here can
            // be read back there.
            EncryptedFileOutputStream fos = new EncryptedFileOutputStream(filename, password, salt, 1);
            ObjectOutputStream oos = new ObjectOutputStream(fos);

            try {
                oos.write(stringWriter.toString());
            } finally {
                // The stream is closed even when the write fails; any exception then ends the
                // method silently.
                oos.close();
            }
        } catch (Exception ex) {
            // NO-OP
        }

    }
}
