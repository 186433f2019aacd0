/*
 * Holds a list of detail rows, each a set of string fields that can travel between Android
 * components as a Parcelable. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, and CREATOR ties the two together so the platform can rebuild single
 * rows and arrays of rows from a Parcel.
 */
package com.galrifen.trip.client.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import lombok.Data;

@Data
public class PayBillBean {
    private ArrayList<DetailBean> detail;

    @Data
    public static class DetailBean implements Parcelable {
        private String accountAmount;
        private String currency;
        private String createDate;
        private String amount;
        private String operation;
        private String operationDesc;
        private String orderNo;
        private String giftAmount;
        private String type;
        private String typeDesc;

        /**
         * Reads ten strings in the write order, which differs from the declaration order
         * (createDate comes after typeDesc); reordering either side alone would shift every later
         * value into the wrong field.
         */
        protected DetailBean(Parcel in) {
            accountAmount = in.readString();
            amount = in.readString();
            operation = in.readString();
            operationDesc = in.readString();
            orderNo = in.readString();
            type = in.readString();
            typeDesc = in.readString();
            createDate = in.readString();
            currency = in.readString();
            giftAmount = in.readString();
        }


        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(accountAmount);
            parcel.writeString(amount);
            parcel.writeString(operation);
            parcel.writeString(operationDesc);
            parcel.writeString(orderNo);
            parcel.writeString(type);
            parcel.writeString(typeDesc);
            parcel.writeString(createDate);
            parcel.writeString(currency);
            parcel.writeString(giftAmount);

        }

        /**
         * Android looks up this static field by name to unparcel rows; newArray only allocates the
         * array and leaves every slot null.
         */
        public static final Creator<DetailBean> CREATOR = new Creator<DetailBean>() {
            @Override
            public DetailBean createFromParcel(Parcel in) {
                return new DetailBean(in);
            }

            @Override
            public DetailBean[] newArray(int size) {
                return new DetailBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }


    }
}
