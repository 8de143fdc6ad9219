package com.talmezo.recognition;

import com.jalmevan.xcalibur.itf.RefObject;

/**
	A class responsible for managing speaker-dependent user profiles.
	
	Speaker manager contains a list of user profiles identified by string names (any profile name can only occur once in the list).
	Profiles can be speaker profiles, domain profiles (representing a domain such as "oncology" or "cardiology"),
	or both. It provides:

	1. A list of already created user profiles.
	
	2. A possibility to create new user profiles.
	
	To reset adaptation data and user words call IUserProfile::resetAcousticAdaptationData() and IRecognizer::removeAddedWords().
	Use ISpeakerManager::saveUserProfile() to save and modify a profile, ISpeakerManager::removeUserProfile()
	to remove a profile, and ISpeakerManager::getUserProfile() to obtain a profile.
*/
public class ISpeakerManager extends RefObject {
	/**
	 * Profile names are unique within the manager. Saving a profile under an existing name is
	 * therefore how a profile is modified.
	 */
	public ISpeakerManager(long addr) {
		super(addr);
	}

	/** List all user profiles including those associated with recognizer
	*/
	public native  String[] listProfiles();

	/**
	 * A profile can be both a speaker and a domain profile, so one name may appear in both lists.
	 */
	public native  String[] listDomainProfiles();
	public native  String[] listSpeakerProfiles();

	/** Check whether profile is a domain user profile */
	public native  boolean isDomainProfile(String profileName);

	/** Check whether profile is a speaker user profile. */
	public native  boolean isSpeakerProfile(String profileName);

	/*! Obtain a user profile by name, optionally within a domain.
	*/
	public native  IUserProfile getUserProfile(String profileName, String domainName);
	/**
	 * Lookup by name alone. The two-argument form looks the name up within domainName.
	 */
	public native  IUserProfile getUserProfile(String profileName);

	// Save a USER PROFILE to the manager so that it can be used
	public native  void saveUserProfile(IUserProfile profile);

	//  Removes a user profile from the manager
	public native  void removeUserProfile(String name);

	}
