/*
 * Holds one payload with a login user id, an encounter id and all scribed notes, each as a String.
 */
package com.cynelix.emobile.pojo.scribe;

public class GetAllScribeNote {
    public String loginUserId;
    public String encounterId;
    /**
     * All notes come as one String, not a list, and encounterId here is a String, unlike the int
     * in GetScribeNote.
     */
    public String allScribedNotes;

    public String getLoginUserId() {
        return loginUserId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public String getEncounterId() {
        return encounterId;
    }

    public void setEncounterId(String encounterId) {
        this.encounterId = encounterId;
    }

    public String getAllScribedNotes() {
        return allScribedNotes;
    }

    public void setAllScribedNotes(String allScribedNotes) {
        this.allScribedNotes = allScribedNotes;
    }
}
