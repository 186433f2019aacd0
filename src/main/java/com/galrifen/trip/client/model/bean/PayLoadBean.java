/*
 * Carries an order id and an int status between Android components as a Parcelable, written and
 * read as a string and then an int in matching order.
 */
package com.galrifen.trip.client.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

/**
 * 支付结果参数
 */
@Data
public class PayLoadBean implements Parcelable {

    /**
     * 订单id
     */
    private String orderId;
    private int status;

    /**
     * Lombok generates no constructor when explicit ones exist, so this empty one is the only
     * public way to create a fresh instance.
     */
    public PayLoadBean() {
    }

    protected PayLoadBean(Parcel in) {
        orderId = in.readString();
        status = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(orderId);
        parcel.writeInt(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PayLoadBean> CREATOR = new Creator<PayLoadBean>() {
        @Override
        public PayLoadBean createFromParcel(Parcel in) {
            return new PayLoadBean(in);
        }

        @Override
        public PayLoadBean[] newArray(int size) {
            return new PayLoadBean[size];
        }
    };
}
