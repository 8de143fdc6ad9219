package com.talmezo.cds.interactive;

import com.talmezo.cds.cdslib.ServerConnection;

/** Provides recognizer modes backed by storage, a server connection and a user manager.

    @ingroup Cds
*/
public class RecognizerModeProvider extends IRecognizerModeProvider {

    /**
     * Adopts an existing native handle.
     */
    public RecognizerModeProvider(long ptr) {
        super(ptr);
    }

    /**
     * Storage, server connection and user manager are all passed to the native factory in one
     * call.
     */
    public RecognizerModeProvider(IStorageManager storageLocation,
                                ServerConnection serverConnection,
                                IUserManager userManager) {
        super(RecognizerModeProvider_(storageLocation, serverConnection, userManager));
    }

    /** Returns whether the given recognizer is available in the storage.
            @ingroup Cds
*/
public static native boolean isRecognizerAvailable(IStorageManager storageLocation,
                                                       String language,
                                                       String languageVariant,
                                                       String recognizerName);
    
    
    /** Returns the standard form of a channel name.
            @ingroup Cds
*/
public static native String standardizeChannelName(String inputName);
    
    /** Returns true for any valid variation of the given channel name
            @ingroup Cds
*/
public static native boolean isChannelValid(String language);
    
    /** Returns true if the passed channels are compatible
            @ingroup Cds
*/
public static native boolean isChannelCompatible(String lang1, String lang2);
    
    /** Returns the id of the pending recognizer download task for a particular recognizer configuration
            @ingroup Cds
*/
public static native String getPendingRecognizerDownloadTaskId(String channel, 
                                                                       String region, 
                                                                       String variant,
                                                                       IStorageManager storageLocation);
    
    /**
     * Argument order matches the public constructor.
     */
    public static native long RecognizerModeProvider_(
            IStorageManager storageLocation,
            ServerConnection serverConnection,
            IUserManager userManager);
}
