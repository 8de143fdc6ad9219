package com.talmezo.recognition;

import com.jalmevan.xcalibur.itf.RefObject;

/**
 * A manager comes either from a recognizer or from a top-level domain directory.
 */
public final class SpeakerManagerFactory extends RefObject {
    public SpeakerManagerFactory(long addr) {
            super(addr);
    }

    /**
      Constructor. Initializes the manager object from the recognizer.
		@param recognizer recognizer whose profiles are managed
		@return manager
    */
	public static native ISpeakerManager construct(IRecognizer recognizer);

    /**
      Construct manager from a directory.
      @param domainDirectoryName top-level directory
      @return speaker manager object.
     */
 	public static native ISpeakerManager construct(String domainDirectoryName);
    /**
     * Directory-based form that is also given a user profile.
     */
    public static native ISpeakerManager construct(String domainDirectoryName, IUserProfile userProfile);
}
