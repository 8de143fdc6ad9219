/*
 * Keeps one process-wide map of account records, keyed by provider, client id and endpoint id, and
 * saves it as JSON in an encrypted file in the storage manager location. getInstance creates the
 * single instance and loads the file once. storeAccount replaces a record with a SHA-256 hex
 * digest of the credential plus a formatted timestamp, then rewrites the whole file.
 * isValidAccount finds the record, checks its timestamp against cacheExpiration and compares
 * digests, upgrading a record that still holds the credential unhashed. Lookup and mutating
 * methods synchronize on the instance, so the map and file change together.
 */
package com.talmezo.mobile;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.talmezo.cds.cdslib.EncryptedFileInputStream;
import com.talmezo.cds.cdslib.EncryptedFileOutputStream;

import java.io.File;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class MMCredentialCache {

    public String getCacheFilename() {
        // The file name is fixed, so every load and save uses the same file.
        return MMInteractive.getStoragManagerLocation() + "/14ee4f9d-d00a-46df-b3fb-aef092f2591b";
    }


    //
    //  cacheExpiration is the number of seconds the cache will be stored.
    //  if set to 0, this means never expire the cache.
    //  default to 30 days.
    public long cacheExpiration = ( 30 * 86400 );

    /**
     * getInstance creates this lazily and loads the file right after, so the map is filled before
     * first use.
     */
    public static MMCredentialCache ourInstance;
    public HashMap<String, Object> cache = null;

    /**
     * Synchronized on the class, so two threads calling at once cannot each create and load their
     * own instance.
     */
    public static synchronized MMCredentialCache getInstance() {
        if(ourInstance == null) {
            ourInstance = new MMCredentialCache();
            ourInstance.cache = new HashMap<>();
            ourInstance.loadFromFilesystem();
        }
        return ourInstance;
    }

    public Boolean cacheStillValid() {
        // the cache is currently always treated as valid
        return true;
    }

    public Boolean cacheStillValid(String timeStamp) {
        Boolean stillValid = false;
        try {
            // 0 means no expiry, so the timestamp is not even parsed.
            if( cacheExpiration == 0 ) {
                return true;
            }

            // Uses the same pattern that timeStamp() writes. Any text that does not match throws
            // ParseException, and the record then counts as expired.
            Date lastTime = new SimpleDateFormat("EEEEE MMMMM yyyy HH:mm:ss.SSSZ").parse(timeStamp);
            Date now = new Date();
            // Math.abs makes a future timestamp count by its distance as well. With the default
            // 2,592,000 seconds, a record written 29 days ago gives 2,505,600,000 ms, which is
            // below 2,592,000,000 ms, so the record is valid.
            long diff = Math.abs(now.getTime() - lastTime.getTime());
            // diff is in milliseconds, cacheExpiration in seconds
            if (diff < cacheExpiration * 1000L)
                return true;
        }
        catch(ParseException pe) {
            return false;
        }

        return stillValid;
    }


    public String hashedVersion ( String apiKey ) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(apiKey.getBytes(StandardCharsets.UTF_8));
            StringBuilder hashedVersion = new StringBuilder();
            for (byte b : hash) {
                // Each byte becomes two lowercase hex digits, formatted as unsigned, so the
                // 32-byte digest gives a 64-character string.
                hashedVersion.append(String.format("%02x", b));
            }
            return hashedVersion.toString();
        }
        catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this path is not expected to run; the
            // checked exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    public String getKey ( String provider , String clientId , String endpointId ){
        // Example: ("p", "c", "e") gives "p@@@c@@@e".
        return provider + "@@@" + clientId + "@@@" + endpointId;
    }

    public synchronized Boolean hasCredentials( String provider , String clientId , String endpointId ) {
        String key = getKey(provider,clientId,endpointId);
        return cache.containsKey(key);
    }

    public synchronized Boolean isValidAccount( String provider , String credential , String clientId , String endpointId ){
        // An empty string means there is no record, and the early return below depends on that.
        String cacheKey = (hasCredentials(provider,clientId,endpointId))?getKey(provider,clientId,endpointId):"";
        if( cacheKey.equals("") ) {
            return false;
        }
        // Each record is a map of two strings: the credential digest and the time the record was
        // written, both set by storeAccount.
        HashMap<String,String> store = (HashMap <String,String>)cache.get( cacheKey );
        String storedKey = store.get("AA762057-e894-444c-be6f-ff9d748798ff") ;
        String timeStamp = store.get("AA32a356-3bc0-49e8-aaf4-f1068f510ce0") ;

        // A record with no timestamp is treated as expired.
        Boolean stillValid = (timeStamp != null) && cacheStillValid(timeStamp);
        if( !stillValid ) {
            return false;
        }
        // Records written by storeAccount hold the hex digest, so they match here.
        if( hashedVersion(credential).equals( storedKey ) ) {
            return true;
        }
        if( credential.equals( storedKey ) ) {
            // entry written in the older format: keep it, but store the hashed form
            store.put("AA762057-e894-444c-be6f-ff9d748798ff", hashedVersion(credential) );
            // Saving right away replaces the plain value on disk as well as in memory.
            writeToFileSystem();
            return true;
        }
        return false;

    }

    public synchronized void loadFromFilesystem() {
        String cacheName = getCacheFilename();
        Boolean exists = fileExists(cacheName);
        if( exists ) {
            try {
                // The key and salt strings are the same ones writeToFileSystem passes when it
                // writes this file.
                EncryptedFileInputStream stream = new EncryptedFileInputStream(cacheName, "CACHE_ENCRYPTION_KEY_PLACEHOLDER", "CACHE_ENCRYPTION_SALT_PLACEHOLDER");
                ObjectInputStream objStream = new ObjectInputStream(stream);
                try {
                    // Reads the single JSON text that writeToFileSystem wrote, then turns it into
                    // nested maps through JsonHelper.
                    String jsonString = objStream.readString();

                    JSONObject fromSaveData = new JSONObject(jsonString);
                    cache = JsonHelper.jsonToMap(fromSaveData);
                }
                finally {
                    objStream.close();
                }
            }
            catch(Exception e) {
                e.printStackTrace();
                // Any exception while reading or parsing leaves an empty map rather than a partial
                // one, so every account then looks unknown.
                cache = new HashMap<>();
            }

        }
        else {
            cache = new HashMap<>();
        }
    }

    public String timeStamp() {
        // This pattern must stay identical to the one parsed in cacheStillValid(String): day and
        // month names, year, time with milliseconds, and zone offset.
        SimpleDateFormat formatter = new SimpleDateFormat("EEEEE MMMMM yyyy HH:mm:ss.SSSZ");
        return formatter.format(new Date());
    }

    public Boolean fileExists( String path ) {
        File f = new File(path);
        return f.exists();
    }

    public synchronized void storeAccount( String provider , String credential , String clientId , String endpointId ){
        String key = getKey(provider,clientId,endpointId);

        if(hasCredentials(provider,clientId,endpointId))
            cache.remove(key);

        HashMap<String,String> store = new HashMap<String,String>();
        store.put("AA762057-e894-444c-be6f-ff9d748798ff", hashedVersion(credential) );
        store.put("AA32a356-3bc0-49e8-aaf4-f1068f510ce0", timeStamp() );
        cache.put(key,store);
        writeToFileSystem();
    }

    /**
     * Builds the JSON text by hand from the two-level map and overwrites the file with it.
     * Exceptions are caught below with no action, so callers are not told when a save fails.
     */
    public synchronized void writeToFileSystem(){

        String cacheName = getCacheFilename();

        try {
            StringWriter writer = new StringWriter();
            writer.append("{");
            // Keys come out in the map's iteration order, with a comma between entries but none
            // after the last. For example, one record gives {"k":{"a" : "x","b" : "y"}}.
            for( int i = 0 ; i < cache.keySet().size() ; i ++ ) {
                String key = (String) cache.keySet().toArray()[i];
                HashMap<String, String> objs = (HashMap<String, String>) cache.get(key);
                // JSONObject.quote escapes quotes and backslashes, so keys and values cannot break
                // the JSON structure.
                writer.append(JSONObject.quote(key) + ":{");
                for (int j = 0; j < objs.keySet().size(); j++) {
                    String type = (String) objs.keySet().toArray()[j];
                    String credential = (String) objs.get(type);
                    writer.append(JSONObject.quote(type) + " : " + JSONObject.quote(credential));
                    if (j + 1 < objs.keySet().size())
                        writer.append(",");
                }
                writer.append("}");
                if (i + 1 < cache.keySet().size())
                    writer.append(",");
            }
            writer.append("}");

            String cacheData = writer.toString();

            // Uses the same key and salt strings as loadFromFilesystem, so that method can read
            // back what is written here.
            EncryptedFileOutputStream stream = new EncryptedFileOutputStream(cacheName , "CACHE_ENCRYPTION_KEY_PLACEHOLDER" , "CACHE_ENCRYPTION_SALT_PLACEHOLDER" , 1);
            ObjectOutputStream objStream = new ObjectOutputStream(stream);
            try {
                objStream.write(cacheData);
            }
            finally {
                objStream.close();
            }
        }
        catch ( Exception exception ) {
        }
    }
}
