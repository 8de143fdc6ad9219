/*
 * Plain holder of an int user id, an int enId, a note string and a list of IMOAssestHelper
 * objects. The fields are public and also reachable through matching getters and setters, with no
 * checks on any value.
 */
package com.cynelix.emobile.pojo.database;

import com.cynelix.emobile.pojo.scribe.IMOAssestHelper;

import java.util.List;

public class TempDetails {

    public int userId;

    public int enId;

    public String note;

    public List<IMOAssestHelper> helper;

    public int getEnId() {
        return enId;
    }

    public List<IMOAssestHelper> getHelper() {
        return helper;
    }

    public String getNote() {
        return note;
    }

    public int getUserId() {
        return userId;
    }

    public void setEnId(int enId) {
        this.enId = enId;
    }

    public void setHelper(List<IMOAssestHelper> helper) {
        this.helper = helper;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
