/*
 * Stand-in for the AMap search SDK's input Tip (no search service here): a named place with its
 * point, district and adcode, parcelable so it can travel in Intents and Bundles.
 */
package com.amap.api.services.help;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;

public class Tip implements Parcelable {
    private String name;
    private LatLonPoint point;
    private String district;
    private String adcode;
    private String address;

    public Tip() {
    }

    protected Tip(Parcel in) {
        name = in.readString();
        point = in.readParcelable(LatLonPoint.class.getClassLoader());
        district = in.readString();
        adcode = in.readString();
        address = in.readString();
    }

    public static final Creator<Tip> CREATOR = new Creator<Tip>() {
        @Override
        public Tip createFromParcel(Parcel in) {
            return new Tip(in);
        }

        @Override
        public Tip[] newArray(int size) {
            return new Tip[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    /** Spelled as in the SDK. */
    public void setPostion(LatLonPoint point) {
        this.point = point;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only these five fields are written, in the order the Parcel constructor reads them back;
        // the SDK's Tip also carries a poi id and a type code, which this stub lacks.
        dest.writeString(name);
        dest.writeParcelable(point, flags);
        dest.writeString(district);
        dest.writeString(adcode);
        dest.writeString(address);
    }

    @Override
    public String toString() {
        return "name:" + name + " district:" + district + " adcode:" + adcode;
    }
}
