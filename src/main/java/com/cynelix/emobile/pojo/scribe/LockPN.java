package com.cynelix.emobile.pojo.scribe;

/**
 * The response object of lockOrUnlockEncounter; the screen reads only the status beside it.
 */
public class LockPN {
}
