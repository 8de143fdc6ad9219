package com.talmezo.recognition;

import com.jalmevan.xcalibur.base.ObjectOutputStream;
import com.talmezo.base.IProperties;

/**
	The class that manages user-dependent acoustic/linguistic data related to a single user.
	
	A profile contains:
	 1. Feature-related properties, mainly generated from the acoustic adaptation engine.
	 2. User-added words
	 3. Profile name and domain
	 4. User profile to append to		
*/
public class IUserProfile extends IProperties {
	/**
	 * Wraps a native profile. Profiles form a chain: getParentProfile returns null for a root, so
	 * walk the parents until null. Adaptation data is cleared as a whole with
	 * resetAcousticAdaptationData, while added words are removed one at a time with removeWord.
	 */
	public IUserProfile(long addr) {
		super(addr);
	}
	
	/** Returns the name of the speaker associated with the profile, could be null if there is no association 	*/
	public native String getProfileName();
		
	/** Set the name of the speaker associated with the profile.      	*/
	public native void setProfileName(String name);
	

	/** Returns the domain name associated with the profile               	*/
	public native String getDomainName();

	/** Returns true if this profile is a domain user, false otherwise     */
	public native boolean isDomainProfile();

	/** Get profile to append to as a pointer to that profile, null if this is a root profile     */
	public native IUserProfile getParentProfile();
	
	/** Set the profile to append to as a pointer to that profile ,set null if this is a root profile      	*/
	public native void setParentProfile(IUserProfile profile);

	
	/**	 add a new word to the dictionary				  	*/	
	public native void addWord(IWord word);                          
	
	/** Get the list of user-added words               	*/
	public native IWord[] getAddedWords();                             
	
	/**  Remove the given word from the user list*/
    public native void removeWord(IWord word);
	
	/*** True if there is adaptation data in the profile
	 */
	public native boolean hasAcousticAdaptationData();


	/** store all the data belong to this profile to an object output stream        	*/
	public native void saveObject(ObjectOutputStream os);

	/*** Resets the acoustic adaptation data
	 */
	public native void resetAcousticAdaptationData();

}
