/*
 * Holds a list of payment-channel entries, and each entry can be written to and rebuilt from an
 * Android Parcel so it can be passed between components. Lombok generates the accessors, equality
 * and constructors. The Parcel read constructor and writeToParcel must use the same field order
 * and types, because Parcel values are read back in the order they were written.
 */
package com.galrifen.trip.client.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
public class ChoosePayWayListBean {

    private ArrayList<DetailBean> detail;

    @AllArgsConstructor
    @NoArgsConstructor
    @Data
    public static class DetailBean implements Parcelable {

        private String channelId;
        private String payName;
        private String payNameDesc;
        private String sortNo;
        private int useStatus;
        private String lastUsed;
        private String iconUrl;
        private String signNo;

        /**
         * Reads the fields in exactly the order writeToParcel writes them. If either side is
         * reordered, every later value lands in the wrong field.
         */
        protected DetailBean(Parcel in) {
            channelId = in.readString();
            payName = in.readString();
            payNameDesc = in.readString();
            sortNo = in.readString();
            useStatus = in.readInt();
            lastUsed = in.readString();
            iconUrl = in.readString();
            signNo = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(channelId);
            dest.writeString(payName);
            dest.writeString(payNameDesc);
            dest.writeString(sortNo);
            // useStatus is the only int field, so it uses writeInt here and must match the readInt
            // call in the read constructor.
            dest.writeInt(useStatus);
            dest.writeString(lastUsed);
            dest.writeString(iconUrl);
            dest.writeString(signNo);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Lets Android rebuild entries and arrays of entries from a Parcel, using the read
         * constructor for each entry.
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

        // Returns 0 when the channel id is empty or not a number.
        public int getIntegerChannelId() {
            if (TextUtils.isEmpty(getChannelId())) {
                return 0;
            }
            // Stays 0 if parsing throws. For example, "7" gives 7, while "12a" ends in the empty
            // catch and gives 0.
            int i = 0;
            try {
                i = Integer.parseInt(getChannelId());
            } catch (NumberFormatException e) {
            }
            return i;
        }

    }
}
