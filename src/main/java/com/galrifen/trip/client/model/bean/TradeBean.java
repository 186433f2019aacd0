/*
 * Industry entry, an id plus its text, made Parcelable so it can be passed between Android
 * components.
 */
package com.galrifen.trip.client.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

/**
 * @Description:行业类
 */
@Data
public class TradeBean implements Parcelable {

    private int industryId;
    private String industryContent;


    /**
     * Reads the int then the string, the same order writeToParcel writes them; changing one order
     * without the other corrupts both fields.
     */
    protected TradeBean(Parcel in) {
        industryId = in.readInt();
        industryContent = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<TradeBean> CREATOR = new Creator<TradeBean>() {
        @Override
        public TradeBean createFromParcel(Parcel in) {
            return new TradeBean(in);
        }

        @Override
        public TradeBean[] newArray(int size) {
            return new TradeBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(industryId);
        parcel.writeString(industryContent);
    }
}
