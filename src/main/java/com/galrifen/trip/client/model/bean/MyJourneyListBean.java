/*
 * Holds one journey entry's booking date, addresses, price, status and ids, and implements
 * Parcelable so it can be flattened into an Android Parcel. writeToParcel writes the ten fields in
 * a fixed order, and CREATOR rebuilds the bean through the Parcel constructor, which reads them
 * back in that same order.
 */
package com.galrifen.trip.client.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

@Data
public class MyJourneyListBean implements Parcelable {

    private String bookingDate;
    private int status;
    private String bookingStartAddr;
    private String bookingEndAddr;
    private String settlementPrice;
    private int cancelType;
    private String orderId;
    private int productTypeId;
    private String unit;
    private int serviceId;

    /**
     * Leaves every field at its default, null or zero, for direct construction.
     */
    public MyJourneyListBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; one mismatch shifts every later read.
     */
    protected MyJourneyListBean(Parcel in) {
        bookingDate = in.readString();
        status = in.readInt();
        bookingStartAddr = in.readString();
        bookingEndAddr = in.readString();
        settlementPrice = in.readString();
        cancelType = in.readInt();
        orderId = in.readString();
        productTypeId = in.readInt();
        unit = in.readString();
        serviceId = in.readInt();
    }

    /**
     * Lets Android rebuild single instances and typed arrays from a Parcel.
     */
    public static final Creator<MyJourneyListBean> CREATOR = new Creator<MyJourneyListBean>() {
        @Override
        public MyJourneyListBean createFromParcel(Parcel in) {
            return new MyJourneyListBean(in);
        }

        @Override
        public MyJourneyListBean[] newArray(int size) {
            return new MyJourneyListBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A new field needs a write here and a read in the constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bookingDate);
        dest.writeInt(status);
        dest.writeString(bookingStartAddr);
        dest.writeString(bookingEndAddr);
        dest.writeString(settlementPrice);
        dest.writeInt(cancelType);
        dest.writeString(orderId);
        dest.writeInt(productTypeId);
        dest.writeString(unit);
        dest.writeInt(serviceId);
    }
}
