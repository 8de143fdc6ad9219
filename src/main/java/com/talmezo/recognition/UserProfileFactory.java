package com.talmezo.recognition;

import com.jalmevan.xcalibur.base.ObjectInputStream;
import com.jalmevan.xcalibur.itf.RefObject;

/**
	Loads and merges user profiles.
*/
public final class UserProfileFactory extends RefObject {
	/**
	 * loadObject restores a saved profile. mergeAdaptationData merges the adaptation data of
	 * source into target, so the order of the arguments matters.
	 */
	public UserProfileFactory(long addr) {
		super(addr);
	}

   // Load a user profile from the object input stream.
	public static native IUserProfile loadObject(ObjectInputStream stream);
	
	/*! Appends the source profile to the target profile by merging the
	 * adaptation data
	 * @param target - IUserProfile target of merge
	 * @param source - IUserProfile that is to be merged
	 */
	public static native void mergeAdaptationData(IUserProfile target, IUserProfile source);

	
}
