/*
 * Bundles the previous-diagnosis list and the problem list with two message strings, and passes
 * them through Android Parcels. Each list is written element by element through its element type's
 * writeToParcel and rebuilt through that type's CREATOR, so changing the parcel layout of
 * PreviousDx or ProblemList changes this layout too. Getters hand back the stored lists
 * themselves.
 */
package com.cynelix.emobile.pojo.scribe.problemlist;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ProblemListAndPrevDx implements Parcelable{
    public String nkpMessage;
    public List<PreviousDx> previousDxList;
    public List<ProblemList> problemList;
    public String shouldCallIcdSupplementDetail;

    public ProblemListAndPrevDx(Parcel in) {
        nkpMessage = in.readString();
        // createTypedArrayList returns null when writeTypedList was given null, so a missing list
        // stays null after the round trip instead of becoming empty.
        previousDxList = in.createTypedArrayList(PreviousDx.CREATOR);
        // The problem list must be read after the previous-diagnosis list because writeToParcel
        // writes them in that order.
        problemList = in.createTypedArrayList(ProblemList.CREATOR);
        shouldCallIcdSupplementDetail = in.readString();
    }

    public static final Creator<ProblemListAndPrevDx> CREATOR = new Creator<ProblemListAndPrevDx>() {
        @Override
        public ProblemListAndPrevDx createFromParcel(Parcel in) {
            return new ProblemListAndPrevDx(in);
        }

        @Override
        public ProblemListAndPrevDx[] newArray(int size) {
            return new ProblemListAndPrevDx[size];
        }
    };

    public String getNkpMessage() {
        return nkpMessage;
    }

    public List<PreviousDx> getPreviousDxList() {
        return previousDxList;
    }

    public List<ProblemList> getProblemList() {
        return problemList;
    }

    public String getShouldCallIcdSupplementDetail() {
        return shouldCallIcdSupplementDetail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nkpMessage);
        // Writes a length and then each PreviousDx through its own writeToParcel, which the
        // constructor reads back with PreviousDx.CREATOR.
        dest.writeTypedList(previousDxList);
        dest.writeTypedList(problemList);
        dest.writeString(shouldCallIcdSupplementDetail);
    }
}
