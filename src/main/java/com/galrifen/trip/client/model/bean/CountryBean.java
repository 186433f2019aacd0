package com.galrifen.trip.client.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

@Data
public class CountryBean implements Parcelable {

    private String name;
    /**
     * Digits of the dialling code, without "+".
     */
    private String telPrefix;
    /**
     * 1 = recommended (listed again at the top).
     */
    private int status;
    private String fieldPinyinIndexBy;

    public CountryBean() {
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected CountryBean(Parcel in) {
        name = in.readString();
        telPrefix = in.readString();
        status = in.readInt();
        fieldPinyinIndexBy = in.readString();
    }

    public static final Creator<CountryBean> CREATOR = new Creator<CountryBean>() {
        @Override
        public CountryBean createFromParcel(Parcel in) {
            return new CountryBean(in);
        }

        @Override
        public CountryBean[] newArray(int size) {
            return new CountryBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(telPrefix);
        dest.writeInt(status);
        dest.writeString(fieldPinyinIndexBy);
    }

    /**
     * The list is indexed by the country name.
     */
    public String getFieldIndexBy() {
        return name;
    }

    public void setFieldIndexBy(String indexField) {
        this.name = indexField;
    }
}
