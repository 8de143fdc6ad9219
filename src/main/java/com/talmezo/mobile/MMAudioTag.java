/*
 * Records a named tag with user data and a start time in whole seconds, taken when the tag is
 * created.
 */
package com.talmezo.mobile;

public class MMAudioTag {


	public long mStartTime;
	/**
	 * Stays 0 unless a caller assigns it; nothing in this class sets it.
	 */
	public long mStopTime;
	public String mTagName;
	public String mUserData;
	


	public MMAudioTag(String tagName, String userData) {
		super();
		mTagName = tagName;
		mUserData = userData;
		// Integer division drops the milliseconds, so 12345 ms becomes 12.
		mStartTime = (System.currentTimeMillis() / 1000);
		
	}
	
	@Override
	public String toString() {
		return MMAudioTag.class.getName() + "@" + Integer.toHexString(hashCode())  + ":  tagName=" + mTagName + "  userData=" + mUserData + "  startTime=" + mStartTime + "  stopTime=" + mStopTime;
	}
}
