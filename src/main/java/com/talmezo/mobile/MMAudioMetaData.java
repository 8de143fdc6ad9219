/*
 * Holds a session id and an audio channel name as plain public fields, with a readable toString.
 */
package com.talmezo.mobile;

public class MMAudioMetaData {

	public String sessionId;
	public String audioChannel;
	
		
	@Override
	public String toString() {
		return MMAudioMetaData.class.getName() + "@" + Integer.toHexString(hashCode())  + ":  sessionID=" + sessionId + "  audioChannel=" + audioChannel;
	}
}
