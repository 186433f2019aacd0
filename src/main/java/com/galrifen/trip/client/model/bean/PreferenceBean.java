/*
 * Holds one ride preference option: its id, display text, key and whether the user selected it. It
 * is Parcelable so it can be passed between Android components.
 */
package com.galrifen.trip.client.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

@Data
public class PreferenceBean implements Parcelable {
    private int ridePreferenceId;
    private String ridePreferenceContent;
    private String ridePreferenceContentKey;
    private boolean isSelected;

    /**
     * The field order here must match writeToParcel: id, content, key, then the selection byte.
     */
    protected PreferenceBean(Parcel in) {
        ridePreferenceId = in.readInt();
        ridePreferenceContent = in.readString();
        ridePreferenceContentKey = in.readString();
        // The boolean is sent as one byte. Any nonzero byte reads as selected, which matches the 1
        // or 0 written by writeToParcel.
        isSelected = in.readByte() != 0;
    }

    public static final Creator<PreferenceBean> CREATOR = new Creator<PreferenceBean>() {
        @Override
        public PreferenceBean createFromParcel(Parcel in) {
            return new PreferenceBean(in);
        }

        @Override
        public PreferenceBean[] newArray(int size) {
            return new PreferenceBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ridePreferenceId);
        dest.writeString(ridePreferenceContent);
        dest.writeString(ridePreferenceContentKey);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }
}
