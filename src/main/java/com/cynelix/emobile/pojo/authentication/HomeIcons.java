/*
 * Holds thirteen public string fields, with plain getters and setters, and carries them between
 * Android components as a Parcelable. A Parcel stores values by position with no keys, so
 * writeToParcel and the private Parcel constructor must handle the same fields in the same order,
 * Messages first and h2hCallLogs last. The platform rebuilds an instance through CREATOR, which
 * calls that private constructor. The public no-argument constructor leaves every field null until
 * a setter or a direct assignment fills it.
 */
package com.cynelix.emobile.pojo.authentication;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeIcons implements Parcelable {

    public String Messages;

    public String Search;

    public String logout;

    public String Schedule;

    public String Settings;

    public String Billing;

    public String Administration;

    public String NewPatient;

    public String Labs;

    public String Refills;

    public String Encounters;

    public String reviewPN;

    public String h2hCallLogs;

    public HomeIcons() {

    }

    public String getAdministration() {
        return Administration;
    }

    public String getBilling() {
        return Billing;
    }

    public String getEncounters() {
        return Encounters;
    }

    public String getH2hCallLogs() {
        return h2hCallLogs;
    }

    public String getLabs() {
        return Labs;
    }

    public String getLogout() {
        return logout;
    }

    public String getMessages() {
        return Messages;
    }

    public String getNewPatient() {
        return NewPatient;
    }

    public String getRefills() {
        return Refills;
    }

    public String getReviewPN() {
        return reviewPN;
    }

    public String getSchedule() {
        return Schedule;
    }

    public String getSearch() {
        return Search;
    }

    public String getSettings() {
        return Settings;
    }

    public void setAdministration(String administration) {
        this.Administration = administration;
    }

    public void setBilling(String billing) {
        this.Billing = billing;
    }

    public void setEncounters(String encounters) {
        this.Encounters = encounters;
    }

    public void setLabs(String labs) {
        this.Labs = labs;
    }

    public void setLogout(String logout) {
        this.logout = logout;
    }

    public void setMessages(String messages) {
        this.Messages = messages;
    }

    public void setNewPatient(String newPatient) {
        this.NewPatient = newPatient;
    }

    public void setRefills(String refills) {
        this.Refills = refills;
    }

    public void setReviewPN(String reviewPN) {
        this.reviewPN = reviewPN;
    }

    public void setSchedule(String schedule) {
        this.Schedule = schedule;
    }

    public void setSearch(String search) {
        this.Search = search;
    }

    public void setSettings(String settings) {
        this.Settings = settings;
    }

    /**
     * Returns 0 because no field is a file descriptor, so no special content flags apply.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format. The private constructor reads the same thirteen
        // strings in exactly this sequence, so adding, removing or reordering a line here without
        // the matching change there shifts every later value into the wrong field.
        dest.writeString(Messages);
        dest.writeString(Search);
        dest.writeString(logout);
        dest.writeString(Schedule);
        dest.writeString(Settings);
        dest.writeString(Billing);
        dest.writeString(Administration);
        dest.writeString(NewPatient);
        dest.writeString(Labs);
        dest.writeString(Refills);
        dest.writeString(Encounters);
        // The getter only returns reviewPN, so the value written here is the field itself.
        dest.writeString(getReviewPN());
        dest.writeString(h2hCallLogs);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<HomeIcons> CREATOR = new Parcelable.Creator<HomeIcons>() {
        @Override
        public HomeIcons createFromParcel(Parcel in) {
            return new HomeIcons(in);
        }

        @Override
        public HomeIcons[] newArray(int size) {
            return new HomeIcons[size];
        }
    };

    /**
     * Reads the strings back in the order they were written. writeString accepts null and
     * readString returns it, so null fields come through a round trip as null.
     */
    private HomeIcons(Parcel in) {
        Messages = in.readString();
        Search = in.readString();
        logout = in.readString();
        Schedule = in.readString();
        Settings = in.readString();
        Billing = in.readString();
        Administration = in.readString();
        NewPatient = in.readString();
        Labs = in.readString();
        Refills = in.readString();
        Encounters = in.readString();
        // setReviewPN only assigns the field, so this line has the same effect as the direct
        // assignments around it.
        setReviewPN(in.readString());
        h2hCallLogs = in.readString();
    }
}
