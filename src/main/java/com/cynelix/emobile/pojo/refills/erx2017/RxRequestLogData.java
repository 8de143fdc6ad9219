/*
 * Groups a DataFromPrescriberOrderNo object with a script version, a message id and an encounter
 * id, and parcels them in that order. Only getMessageId passes its field through
 * AppUtils.defaultIfEmpty with ""; the other getters return raw values.
 */
package com.cynelix.emobile.pojo.refills.erx2017;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.AppUtils;

public class RxRequestLogData implements Parcelable {
    public DataFromPrescriberOrderNo dataFromPrescriberOrderNo;
    public String scriptVersion;
    public String messageId;
    public int encounterId;

    /**
     * The nested object comes first and is read with its own class loader. Its parcel code
     * therefore determines where the scriptVersion read begins.
     */
    public RxRequestLogData(Parcel in) {
        dataFromPrescriberOrderNo = in.readParcelable(DataFromPrescriberOrderNo.class.getClassLoader());
        scriptVersion = in.readString();
        messageId = in.readString();
        encounterId = in.readInt();
    }

    public DataFromPrescriberOrderNo getDataFromPrescriberOrderNo() {
        return dataFromPrescriberOrderNo;
    }

    public int getEncounterId() {
        return encounterId;
    }

    public String getMessageId() {
        return AppUtils.defaultIfEmpty(messageId, "");
    }

    public String getScriptVersion() {
        return scriptVersion;
    }

    public static final Creator<RxRequestLogData> CREATOR = new Creator<RxRequestLogData>() {
        @Override
        public RxRequestLogData createFromParcel(Parcel in) {
            return new RxRequestLogData(in);
        }

        @Override
        public RxRequestLogData[] newArray(int size) {
            return new RxRequestLogData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(dataFromPrescriberOrderNo, flags);
        dest.writeString(scriptVersion);
        dest.writeString(messageId);
        // encounterId is the last entry and is written as an int, matching the constructor's final
        // readInt.
        dest.writeInt(encounterId);
    }
}
